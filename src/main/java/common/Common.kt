/*
 * Holds the shared accent colors and the answer check used by practice, exam and question display.
 * Because the comparison uses sets, answer order is ignored: an answer of [2, 0] matches a
 * selection of {0, 2}.
 */
package common

import androidx.compose.ui.graphics.Color
import com.ralterix.bc.data.model.QuestionItem

object AppColors {
    val primary = Color(0xFF0076FF)
    val warning = Color(0xFFE5484D)
}

/** 所选选项与正确答案完全一致才算答对 */
fun isAnswerCorrect(question: QuestionItem, selectedOptions: Set<Int>): Boolean =
    selectedOptions == question.answer.toSet()
