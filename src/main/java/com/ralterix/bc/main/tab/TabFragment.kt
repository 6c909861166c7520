/*
 * Turns hide and show into lifecycle changes for every tab. Each onHiddenChanged commits its own
 * transaction on the parent manager, capping the tab at STARTED when hidden and at RESUMED when
 * shown, so subclasses can refresh from onResume.
 */
package com.ralterix.bc.main.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * A bottom tab. DriveMainActivity keeps one fragment of each tab and shows a tab seen before again
 * instead of adding it.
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
}
