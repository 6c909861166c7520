/*
 * Drives the practice modes of subject one and checks what they save. It covers sequential
 * practice and its resume point, resetting, random practice, and practice by question type in a
 * separate activity.
 */
package com.ralterix.bc

import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AnswerRecordPrefs
import com.ralterix.bc.data.model.QuestionItem
import com.ralterix.bc.data.model.loadQuestions
import com.ralterix.bc.practice.type.QuestionTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PracticeTest : AppTest() {
    /**
     * This is lazy because rule.activity exists only once the rule has launched the activity.
     */
    private val bank by lazy { loadQuestions(rule.activity, 1) }

    @Test
    fun sequentialPracticeRecordsAnswersAndResumes() {
        tap("顺序练习")
        shows("1/10")
        answer(bank[0], correct = false)
        // bank[0]'s right answer is C, so the wrong pick was A.
        shows("回答错误，正确答案：C")
        tap("下一题")
        answer(bank[1], correct = true)
        shows("回答正确")
        tap("〈 返回")

        val record = AnswerRecordPrefs.getRecord(1)
        // The record shows total 10, done 2, one right, one wrong, and lastQuestionIndex 2, so the
        // next run opens at 3/10.
        assertEquals(listOf(10, 2, 1, 1, 2), listOf(record.totalQuestions, record.doneQuestions, record.correctCount, record.wrongCount, record.lastQuestionIndex))
        assertEquals(listOf("1-01"), record.wrongQuestionIds)
        assertEquals(mapOf("1-01" to 1), record.wrongQuestionTypes)
        shows("已做 2 / 10 题")
        // 50% is 1 right out of 2 done.
        shows("50%")
        tap("顺序练习")
        shows("3/10")
    }

    @Test
    fun practiseAgainClearsTheRecordAndStartsFromTheFirst() {
        tap("顺序练习")
        answer(bank[0], correct = false)
        tap("〈 返回")
        tap("重新练习")
        shows("1/10")
        assertEquals(0, AnswerRecordPrefs.getRecord(1).doneQuestions)
        tap("〈 返回")
        shows("已做 0 / 10 题")
    }

    @Test
    fun randomPracticeRecordsWithoutMovingTheSequentialPlace() {
        tap("随机练习")
        shows("1/10")
        val shown = bank.single { rule.onAllNodesWithText(it.question, substring = true).fetchSemanticsNodes().isNotEmpty() }
        answer(shown, correct = true)
        tap("〈 返回")
        val record = AnswerRecordPrefs.getRecord(1)
        // lastQuestionIndex stays 0: random answers are counted but do not move the sequential
        // place.
        assertEquals(listOf(1, 1, 0), listOf(record.doneQuestions, record.correctCount, record.lastQuestionIndex))
    }

    @Test
    fun typePracticeOffersEachTypeAndRecordsItsAnswers() {
        tap("题型练习")
        val screen = launchStarted()
        screen.onActivity { assertEquals(QuestionTypeActivity::class.java, it.javaClass) }
        shows("4题 →")
        // The type counts 4, 3 and 3 add up to the 10 questions.
        assertEquals(2, rule.onAllNodesWithText("3题 →").fetchSemanticsNodes().size)
        tap("多选题")
        shows("1/3")
        val multiple: QuestionItem = bank.first { it.type == 2 }
        // Choosing only the first correct option makes the multiple-choice answer wrong, since its
        // full answer is ABD.
        tap("${'A' + multiple.answer[0]}. ${multiple.options[multiple.answer[0]]}")
        tap("确认答案")
        shows("回答错误，正确答案：ABD")
        returnFrom(screen)

        assertEquals(mapOf(multiple.id to 2), AnswerRecordPrefs.getRecord(1).wrongQuestionTypes)
        shows("已做 1 / 10 题")
    }
}
