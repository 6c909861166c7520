/*
 * Shows one memorization tip in a dialog with its title and body; tapping outside and the single
 * 知道了 button both call the same onDismiss.
 */
package exam.component

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.ralterix.bc.viewmodel.MemorizationTip
import theme.ThemeColors

/** 考点记忆卡详情 */
@Composable
fun TipDialog(tip: MemorizationTip, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(tip.title) },
        text = { Text(tip.content, color = ThemeColors.textColor()) },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("知道了", color = ThemeColors.primaryColor()) }
        }
    )
}
