/*
 * Tests the wrong-question tab against a saved subject-one record. It checks the figures shown,
 * the per-subject auto-remove switch, clearing with confirmation, and practising wrong questions
 * with the switch on and off. The fixture has three wrong ids, two of type 1 and one of type 3.
 */
package com.ralterix.bc

import android.view.View
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AnswerRecordPrefs
import app.prefs.AutoRemovePrefs
import com.ralterix.bc.data.local.AnswerRecord
import com.ralterix.bc.data.model.loadQuestions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import res.R

@RunWith(AndroidJUnit4::class)
class WrongBookTest : AppTest() {
    private val wrongOfSubjectOne = AnswerRecord(
        subjectType = 1, totalQuestions = 10, doneQuestions = 5, correctCount = 2, wrongCount = 3,
        wrongQuestionIds = listOf("1-01", "1-02", "1-08"),
        wrongQuestionTypes = mapOf("1-01" to 1, "1-02" to 1, "1-08" to 3)
    )

    @Test
    fun wrongBookShowsEachSubjectsFiguresAndReadsThemAgain() {
        AnswerRecordPrefs.saveRecord(wrongOfSubjectOne)
        openTab(R.id.navigation_tab_2)
        // 3题 is the wrong count and 5题 the done count, and 60% matches 3 wrong of 5 done. Type 1
        // shows as 单选题 and type 3 as 判断题.
        shows("3题")
        shows("5题")
        shows("60%")
        shows("单选题答错2次")
        shows("判断题答错1次")
        // No wrong question has type 2, so no 多选题 line appears.
        rule.onNodeWithText("多选题", substring = true).assertDoesNotExist()
        tap("科目四")
        shows("暂无错题，继续保持～")

        openTab(R.id.navigation_tab_1)
        tap("科目四")
        tap("顺序练习")
        answer(loadQuestions(rule.activity, 4)[0], correct = false)
        tap("〈 返回")
        openTab(R.id.navigation_tab_2)
        shows("单选题答错1次")
        // One wrong answer in subject four gives one wrong of one done, which is 100%.
        shows("100%")
    }

    @Test
    fun autoRemoveSwitchIsKeptPerSubject() {
        openTab(R.id.navigation_tab_2)
        // The switch starts off, and turning it on is stored for subject one only.
        rule.onNode(isToggleable()).assertIsOff().performClick()
        assertTrue(AutoRemovePrefs.isAutoRemove(1))
        tap("科目四")
        rule.onNode(isToggleable()).assertIsOff()
        tap("科目一")
        rule.onNode(isToggleable()).assertIsOn()
        assertFalse(AutoRemovePrefs.isAutoRemove(4))
    }

    @Test
    fun clearingWrongQuestionsNeedsConfirmation() {
        AnswerRecordPrefs.saveRecord(wrongOfSubjectOne)
        openTab(R.id.navigation_tab_2)
        tap("清空错题")
        shows("确认清空科目一错题？")
        tap("取消")
        // Cancel leaves the record exactly as saved.
        assertEquals(wrongOfSubjectOne, AnswerRecordPrefs.getRecord(1))
        tap("清空错题")
        tap("确认")
        val record = AnswerRecordPrefs.getRecord(1)
        // Clearing turns wrong answers into right ones: 2 correct plus 3 wrong gives 5 correct and
        // 0 wrong.
        assertEquals(listOf(5, 0), listOf(record.correctCount, record.wrongCount))
        assertEquals(emptyList<String>(), record.wrongQuestionIds)
        assertEquals(emptyMap<String, Int>(), record.wrongQuestionTypes)
        shows("暂无错题，继续保持～")
    }

    @Test
    fun wrongPracticeOfATypeRemovesRightAnswersWhenSwitchedOn() {
        AnswerRecordPrefs.saveRecord(wrongOfSubjectOne)
        openTab(R.id.navigation_tab_2)
        rule.onNode(isToggleable()).performClick()
        tap("单选题答错2次")
        val screen = launchStarted()
        // Only the two type-1 wrongs are practised. The right answer removes 1-01, and the wrong
        // one keeps 1-02.
        shows("1/2")
        val bank = loadQuestions(rule.activity, 1)
        answer(bank[0], correct = true)
        tap("下一题")
        answer(bank[1], correct = false)
        returnFrom(screen)

        assertEquals(listOf("1-02", "1-08"), AnswerRecordPrefs.getRecord(1).wrongQuestionIds)
        shows("单选题答错1次")
    }

    @Test
    fun wrongPracticeKeepsRightAnswersWhenSwitchedOff() {
        AnswerRecordPrefs.saveRecord(wrongOfSubjectOne)
        openTab(R.id.navigation_tab_2)
        tap("开始练习")
        val screen = launchStarted()
        shows("1/3")
        answer(loadQuestions(rule.activity, 1)[0], correct = true)
        returnFrom(screen)
        assertEquals(wrongOfSubjectOne.wrongQuestionIds, AnswerRecordPrefs.getRecord(1).wrongQuestionIds)
        // With the switch off the ids stay, while the shown count rises from 5题 to 6题.
        shows("6题")
    }

    @Test
    fun profileTabShowsItsPage() {
        openTab(R.id.navigation_tab_3)
        shows("我的")
    }

    /**
     * Works the same as tapping a bottom-nav item, then waits so the tab's content is composed.
     */
    private fun openTab(id: Int) {
        rule.activity.findViewById<View>(id).performClick()
        rule.waitForIdle()
    }
}
