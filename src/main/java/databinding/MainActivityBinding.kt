/*
 * Inflates main_activity and exposes its root view and bottom navigation view, in the same shape
 * as a generated view binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import res.R

/**
 * View binding of res/layout/main_activity.xml, written by hand: nothing generates it under Maven.
 */
class MainActivityBinding private constructor(val root: View) {
    /**
     * requireViewById throws while the binding is being built if the layout has no
     * bottom_nav_view, so a missing id fails at inflate time rather than at first use.
     */
    val bottomNavView: BottomNavigationView = ViewCompat.requireViewById(root, R.id.bottom_nav_view)

    companion object {
        // The layout is inflated with a null parent and attachToRoot false, so the returned root
        // is not attached to any view yet.
        fun inflate(inflater: LayoutInflater): MainActivityBinding =
            MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false))
    }
}
