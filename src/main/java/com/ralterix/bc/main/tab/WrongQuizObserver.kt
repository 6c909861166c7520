package com.ralterix.bc.main.tab

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Bumps the counter each time the screen is resumed so the content reloads.
class WrongQuizObserver(private val refreshCount: MutableState<Int>) : LifecycleEventObserver {
    /**
     * Only ON_RESUME changes the state; each resume adds exactly one, and other lifecycle events
     * leave it untouched.
     */
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            refreshCount.value++
        }
    }
}
