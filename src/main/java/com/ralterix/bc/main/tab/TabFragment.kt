package com.ralterix.bc.main.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * A bottom tab. DriveMainActivity shows a tab seen before again instead of adding it, so newInstance()
 * hands out one instance of each tab until it is destroyed.
 */
abstract class TabFragment : Fragment() {

    /**
     * hide() and show() leave a tab resumed; pausing a hidden tab and resuming it when shown again
     * lets its screen re-read the stored records on resume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        parentFragmentManager.beginTransaction()
            .setMaxLifecycle(this, if (hidden) Lifecycle.State.STARTED else Lifecycle.State.RESUMED)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instances[javaClass] === this) instances.remove(javaClass)
    }

    companion object {
        private val instances = mutableMapOf<Class<out TabFragment>, TabFragment>()

        fun <T : TabFragment> instanceOf(type: Class<T>, create: () -> T): T = type.cast(instances.getOrPut(type, create))
    }
}
