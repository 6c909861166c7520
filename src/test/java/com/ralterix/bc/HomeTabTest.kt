/*
 * Covers the home tab's subject pages: per-subject figures and tips, the exam-date dialog and
 * where it stores the days, the tip dialog, and the item lists of subjects two and three.
 */
package com.ralterix.bc

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prefs.AnswerRecordPrefs
import app.prefs.SubjectDaysPrefs
import com.ralterix.bc.data.local.AnswerRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(AndroidJUnit4::class)
class HomeTabTest : AppTest() {

    @Test
    fun theorySubjectShowsItsBankRecordAndTips() {
        AnswerRecordPrefs.saveRecord(AnswerRecord(subjectType = 4, doneQuestions = 4, correctCount = 3, wrongCount = 1))
        tap("科目四")
        // From the saved record, 4 of 10 done shows 40%, and 3 right of 4 done shows 75%.
        shows("已做 4 / 10 题")
        shows("40%")
        shows("75%")
        shows("距离科目四考试")
        shows("暂无考试记录")
        scrollTo("科目四考点记忆法")
        listOf("灯光使用", "安全车速", "特殊路况", "ABS").forEach { shows(it) }
        // A tip heading outside subject four's set must be absent from this page.
        rule.onNodeWithText("交规口诀").assertDoesNotExist()
    }

    @Test
    fun examDateIsStoredPerSubjectOnConfirmOnly() {
        tap("设置考期")
        rule.onNode(hasSetTextAction()).performTextReplacement("30")
        tap("确定")
        shows("30")
        // The shown date is today plus the 30 days entered.
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 30) }.time
        shows(SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date))
        assertEquals(30, SubjectDaysPrefs.getSubjectDays(1))
        // Only subject one, the current subject, got the days; subject four stays at 0.
        assertEquals(0, SubjectDaysPrefs.getSubjectDays(4))

        tap("30")
        rule.onNode(hasSetTextAction()).performTextReplacement("三十")
        tap("确定")
        // The non-numeric 三十 leaves the dialog open, and Cancel then drops the typed 7.
        shows("取消")
        rule.onNode(hasSetTextAction()).performTextReplacement("7")
        tap("取消")
        rule.onNodeWithText("取消").assertDoesNotExist()
        assertEquals(30, SubjectDaysPrefs.getSubjectDays(1))
    }

    @Test
    fun tipOpensItsTextAndCloses() {
        scrollTo("信号灯")
        tap("信号灯")
        shows("红灯停，绿灯行，黄灯亮时已越过停止线的可以继续通行。")
        tap("知道了")
        rule.onNodeWithText("红灯停", substring = true).assertDoesNotExist()
    }

    @Test
    fun subjectsTwoAndThreeShowTheirItems() {
        tap("科目二")
        shows("五项完整 分步要点")
        listOf("倒车入库", "侧方停车", "坡道定点停车和起步", "直角转弯", "曲线行驶").forEach { scrollTo(it) }
        tap("科目三")
        shows("十三项完整 分步要点")
        scrollTo("靠边停车")
        // The last card's badge reads 13, the 1-based index of 靠边停车.
        shows("13")
    }
}
