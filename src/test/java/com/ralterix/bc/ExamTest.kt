/*
 * Runs the subject exams end to end: a timed exam from intro to result, the automatic hand-in when
 * time is up, and the report built from saved exam records.
 */
package com.ralterix.bc

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AnswerRecordPrefs
import com.ralterix.bc.data.local.AnswerRecord
import com.ralterix.bc.data.model.loadQuestions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExamTest : AppTest() {

    @Test
    fun timedExamRunsFromIntroToResultAndSavesIt() {
        val bank = loadQuestions(rule.activity, 1)
        tap("限时考试")
        shows("科目一 模拟考试")
        tap("开始考试")
        shows("0/10")
        // The clock starts at 45:00, so 5 s later it reads 44:55.
        rule.mainClock.advanceTimeBy(5_000)
        shows("44:55")
        tap("下一题")
        // Tapping next without an answer stays on the same question, still at 0/10 done.
        shows("0/10")
        bank.forEachIndexed { index, question ->
            answer(question, correct = index != 0)
            rule.onNodeWithText("回答", substring = true).assertDoesNotExist()
            tap(if (index < bank.lastIndex) "下一题" else "提交试卷")
        }
        shows("90分")
        shows("考试合格")
        val saved = AnswerRecordPrefs.getExamRecords(1).single()
        assertEquals(listOf(10, 10, 9, 1), with(saved.answerRecord) { listOf(totalQuestions, doneQuestions, correctCount, wrongCount) })

        tap("重新考试")
        shows("0/10")
        tap("交卷")
        shows("0分")
        shows("考试不合格（90分合格）")
        assertEquals(2, AnswerRecordPrefs.getExamRecords(1).size)
        tap("退出")
        shows("模拟考试报告")
    }

    @Test
    fun timeUpHandsTheExamIn() {
        tap("限时考试")
        tap("开始考试")
        // 2,700,000 ms is 45 minutes, the full time, stored as 2700 seconds.
        rule.mainClock.advanceTimeBy(2_700_000)
        shows("考试结束")
        assertEquals(2700, AnswerRecordPrefs.getExamRecords(1).single().durationSeconds)
    }

    @Test
    fun reportShowsTheLatestExamsOfTheSubject() {
        listOf(6, 8).forEachIndexed { index, correct ->
            AnswerRecordPrefs.saveExamRecord(AnswerRecord(subjectType = 4, totalQuestions = 10, doneQuestions = 10, correctCount = correct), 125 + index)
        }
        tap("科目四")
        shows("80%")
        shows("2分6秒")
        shows("60分")
        shows("答对 8 / 10 题")
        tap("科目一")
        shows("暂无考试记录")
    }
}
