/*
 * Asks for the number of days until the subject's exam in an alert dialog with a numeric text
 * field. The text is local state seeded from selectedDays and is parsed only when confirm is
 * tapped. Dismissing the dialog or tapping cancel calls onDismiss without passing a value.
 */
package exam.component

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import theme.ThemeColors

/** 设置距离考试的天数：只有整数天数才会交给 onConfirm */
@Composable
fun ExamDaysPickerDialog(subjectType: Int, selectedDays: Int, onConfirm: (Int) -> Unit, onDismiss: () -> Unit) {
    // A stored value of zero or less starts the field empty instead of showing it.
    var text by remember { mutableStateOf(if (selectedDays > 0) selectedDays.toString() else "") }
    // Confirm trims and parses the text: " 7 " passes 7, and 0 is accepted. Non-numeric or
    // negative input calls neither onConfirm nor onDismiss. The number keyboard only sets the
    // input type, so the text is checked here anyway.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("距离${if (subjectType == 1) "科目一" else "科目四"}考试天数") },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = { Text("天数") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
        },
        confirmButton = {
            TextButton(onClick = { text.trim().toIntOrNull()?.takeIf { it >= 0 }?.let(onConfirm) }) {
                Text("确定", color = ThemeColors.primaryColor())
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消", color = ThemeColors.textColor()) }
        }
    )
}
