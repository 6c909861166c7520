/*
 * Runs the supplied confirm action first, then hides the dialog through the shared flag.
 */
package com.ralterix.bc.main.tab

import androidx.compose.runtime.MutableState

class ClearDialogConfirm(
    private val onConfirm: () -> Unit,
    private val dialogShown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onConfirm()
        dialogShown.value = false
    }
}
