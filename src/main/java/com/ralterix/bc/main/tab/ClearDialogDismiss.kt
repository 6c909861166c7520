/*
 * Hides the dialog by setting the shared flag false, running nothing else.
 */
package com.ralterix.bc.main.tab

import androidx.compose.runtime.MutableState

class ClearDialogDismiss(private val dialogShown: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        dialogShown.value = false
    }
}
