/*
 * Runs one practice session over a given question list and saves every answer as soon as it is
 * given. PracticeScreen keeps the current index, the selected options and an answered flag as
 * local Compose state. Taps from QuestionContent go through the local answer function, which locks
 * the question and passes the result to recordAnswer. recordAnswer reads the subject's stored
 * record from AnswerRecordPrefs, updates the counters and wrong-question lists, and writes the
 * whole record back. The next button clears the selection and the answered flag before moving on.
 */
package com.ralterix.bc.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AnswerRecordPrefs
import com.ralterix.bc.data.model.QuestionItem
import common.AppColors
import common.isAnswerCorrect
import components.PageScaffold
import components.QuestionContent
import components.TopBar
import theme.ThemeColors

/**
 * 练习页：顺序、随机、题型和错题练习共用。每答一题都写入该科目的答题记录；
 * 顺序练习（sequential）同时记下做到的位置，removeOnCorrect 时答对的题移出错题。
 */
@Composable
fun PracticeScreen(
    title: String,
    subjectType: Int,
    questions: List<QuestionItem>,
    totalQuestions: Int,
    startIndex: Int = 0,
    sequential: Boolean = false,
    removeOnCorrect: Boolean = false,
    onBack: () -> Unit
) {
    // Clamps the start position into the list. With 10 questions, a startIndex of 15 becomes 9.
    // With an empty list the range is 0..0, so the index is 0 and getOrNull below yields null.
    var currentIndex by remember { mutableStateOf(startIndex.coerceIn(0, maxOf(questions.lastIndex, 0))) }
    var selectedOptions by remember { mutableStateOf(setOf<Int>()) }
    var answered by remember { mutableStateOf(false) }
    val question = questions.getOrNull(currentIndex)

    fun answer(options: Set<Int>) {
        // The answered check makes each question count only once. After the first answer, further
        // taps reach here and return without writing another record.
        if (question == null || answered) return
        selectedOptions = options
        answered = true
        // Only sequential practice saves a resume position: the question after this one, capped at
        // the last. Answering index 3 of 10 saves 4, and answering index 9 saves 9. Other modes
        // pass null, so the stored position is kept.
        val nextIndex = if (sequential) minOf(currentIndex + 1, questions.lastIndex) else null
        recordAnswer(subjectType, totalQuestions, question, isAnswerCorrect(question, options), nextIndex, removeOnCorrect)
    }

    PageScaffold(topBar = { TopBar(title = title, onBack = onBack) }) { padding ->
        if (question == null) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(text = "暂无题目", color = ThemeColors.hintColor(), fontSize = 15.sp)
            }
            // Returning here keeps the question layout below from running without a question.
            return@PageScaffold
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "${currentIndex + 1}/${questions.size}", color = ThemeColors.hintColor(), fontSize = 13.sp)
            QuestionContent(
                question = question,
                selectedOptions = selectedOptions,
                answered = answered,
                onOptionSelected = { index ->
                    // 多选题先勾选再确认，其他题型点选即作答
                    if (!answered && question.type == 2) {
                        // Toggling only changes the selection. Nothing is recorded until
                        // onConfirmMultiple calls answer with the whole set.
                        selectedOptions = if (index in selectedOptions) selectedOptions - index else selectedOptions + index
                    } else {
                        // A multiple-choice tap after answering also lands here, and answer then
                        // returns at once.
                        answer(setOf(index))
                    }
                },
                onConfirmMultiple = { answer(selectedOptions) },
                timerRunning = false,
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())
            )
            // The button does not wait for an answer, so a question can be skipped and nothing is
            // recorded for it. On the last question the button leaves through onBack.
            val isLast = currentIndex >= questions.lastIndex
            Text(
                text = if (isLast) "完成练习" else "下一题",
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().background(AppColors.primary, RoundedCornerShape(8.dp)).clickable {
                    if (isLast) onBack() else {
                        currentIndex++
                        selectedOptions = emptySet()
                        // Clearing the selection and the answered flag lets the next question be
                        // answered and recorded.
                        answered = false
                    }
                }.padding(12.dp)
            )
        }
    }
}

/** 写入一次作答：已做、答对或答错加一，答错的题记入错题（题目 id 与题型） */
private fun recordAnswer(subjectType: Int, totalQuestions: Int, question: QuestionItem, correct: Boolean, lastQuestionIndex: Int?, removeOnCorrect: Boolean) {
    // This is a read-modify-write of the whole stored record. totalQuestions is overwritten with
    // the caller's count on every answer.
    val record = AnswerRecordPrefs.getRecord(subjectType)
    var wrongIds = record.wrongQuestionIds
    var wrongTypes = record.wrongQuestionTypes
    if (!correct) {
        // An id is added only when it is absent, so wrong ids stay unique. The entry pairing the
        // id with its type is added again on every wrong answer.
        if (question.id !in wrongIds) wrongIds = wrongIds + question.id
        wrongTypes = wrongTypes + (question.id to question.type)
    } else if (removeOnCorrect) {
        // A correct answer clears the question from both wrong lists only when removeOnCorrect is
        // set. Otherwise an earlier mistake stays recorded.
        wrongIds = wrongIds - question.id
        wrongTypes = wrongTypes - question.id
    }
    // doneQuestions counts answers, not distinct questions. Answering the same question in two
    // sessions adds 2.
    AnswerRecordPrefs.saveRecord(
        record.copy(
            totalQuestions = totalQuestions,
            doneQuestions = record.doneQuestions + 1,
            correctCount = record.correctCount + if (correct) 1 else 0,
            wrongCount = record.wrongCount + if (correct) 0 else 1,
            lastQuestionIndex = lastQuestionIndex ?: record.lastQuestionIndex,
            wrongQuestionIds = wrongIds,
            wrongQuestionTypes = wrongTypes
        )
    )
}
