/*
 * Renders one question and reports taps upward without holding any state. The caller owns the
 * selection and the answered flag and decides what a tap means. Options are lettered from A by
 * index and colored by selection and, once the answer may be shown, by correctness. A confirm
 * button appears only for an unanswered type-2 question, and the verdict line appears only when
 * showAnswer is true.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralterix.bc.data.model.QuestionItem
import common.AppColors
import common.isAnswerCorrect
import theme.ThemeColors

/**
 * 一道题：题型、题干、可点选的选项；多选题作答前有确认按钮。
 * 作答后标出对错，考试计时中（timerRunning）不显示答案。
 */
@Composable
fun QuestionContent(
    question: QuestionItem,
    selectedOptions: Set<Int>,
    answered: Boolean,
    onOptionSelected: (Int) -> Unit,
    onConfirmMultiple: () -> Unit,
    timerRunning: Boolean,
    modifier: Modifier
) {
    // The exam passes timerRunning as true, so during an exam neither the colors nor the verdict
    // reveal the answer, even after answering.
    val showAnswer = answered && !timerRunning
    // Any type other than 1 or 2 gets the 判断题 label.
    val typeName = when (question.type) { 1 -> "单选题"; 2 -> "多选题"; else -> "判断题" }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = "【$typeName】${question.question}", color = ThemeColors.textColor(), fontSize = 17.sp, fontWeight = FontWeight.Medium)
        question.options.forEachIndexed { index, option ->
            val background = when {
                showAnswer && index in question.answer -> Color(0xFFD7F5E3)
                showAnswer && index in selectedOptions -> Color(0xFFFFE1E1)
                index in selectedOptions -> Color(0xFFD6E9FF)
                else -> Color.White
            }
            Text(
                text = "${'A' + index}. $option",
                color = ThemeColors.textColor(),
                fontSize = 15.sp,
                modifier = Modifier.fillMaxWidth().background(background, RoundedCornerShape(10.dp))
                    .clickable { onOptionSelected(index) }.padding(14.dp)
            )
        }
        // Once the question is answered the button disappears, so it cannot be confirmed twice
        // from here.
        if (question.type == 2 && !answered) {
            Text(
                text = "确认答案",
                color = Color.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().background(if (selectedOptions.isEmpty()) Color.Gray else AppColors.primary, RoundedCornerShape(8.dp))
                    .clickable(enabled = selectedOptions.isNotEmpty()) { onConfirmMultiple() }.padding(12.dp)
            )
        }
        if (showAnswer) {
            val correct = isAnswerCorrect(question, selectedOptions)
            Text(
                text = if (correct) "回答正确" else "回答错误，正确答案：${question.answer.sorted().joinToString("") { "${'A' + it}" }}",
                color = if (correct) Color(0xFF188F83) else AppColors.warning,
                fontSize = 15.sp
            )
        }
    }
}
