/*
 * Shows the home tab as a Compose screen that switches between a subject page and the practice
 * screen opened from it. The fragment increments a snapshot counter in every onResume. The screen
 * wraps the subject page in key(resumeCount), so each resume composes that page anew and it reads
 * the stored records afresh. The chosen subject and the open practice survive configuration
 * changes through rememberSaveable, while the question list is rebuilt from assets. Subjects 1 and
 * 4 have question banks and practice entries; 2 and 3 show fixed item lists.
 */
package com.ralterix.bc.main.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AnswerRecordPrefs
import com.ralterix.bc.data.model.loadQuestions
import com.ralterix.bc.practice.PracticeScreen
import com.ralterix.bc.viewmodel.subjectFourTips
import com.ralterix.bc.viewmodel.subjectOneTips
import exam.ExamPracticeScreen
import exam.report.SubjectCommonPage
import exam.report.SubjectTheoryPage
import model.subjectThreeItems
import model.subjectTwoItems
import theme.ThemeColors

/**
 * 首页标签：选择科目一至科目四；科目一、四是题库练习，科目二、三是项目要点
 */
class DriveHomeFragment : TabFragment() {
    // Bumped on every resume, so the page reads the stored records again after practice.
    private var resumeCount by mutableIntStateOf(0)

    /**
     * setContent reads resumeCount, which is snapshot state, so each increment recomposes the
     * screen in place instead of recreating the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { DriveHomeScreen(resumeCount) } }

    override fun onResume() {
        super.onResume()
        // Also runs when a hidden tab is shown again, since TabFragment holds hidden tabs at
        // STARTED and lifts them back to RESUMED.
        resumeCount++
    }

    companion object {
        fun newInstance(): DriveHomeFragment = DriveHomeFragment()
    }
}

@Composable
private fun DriveHomeScreen(resumeCount: Int) {
    val context = LocalContext.current
    var subjectType by rememberSaveable { mutableStateOf(1) }
    // null shows the subject page; otherwise the practice opened from it
    var practice by rememberSaveable { mutableStateOf<String?>(null) }
    // Keyed on subjectType, so questions.json is parsed once per subject switch rather than on
    // every recomposition; subjects 2 and 3 get an empty list without opening assets.
    val questions = remember(subjectType) { if (subjectType == 1 || subjectType == 4) loadQuestions(context, subjectType) else emptyList() }
    // The practice string is both the branch and the screen title. Sequential practice starts at
    // the stored lastQuestionIndex, which is read on each recomposition. Random practice keeps one
    // shuffled order only while it stays composed, so leaving and reopening it shuffles again.
    // Each screen's close callback sets practice to null, which falls to the subject page.
    when (practice) {
        "顺序练习" -> PracticeScreen("顺序练习", subjectType, questions, questions.size, AnswerRecordPrefs.getRecord(subjectType).lastQuestionIndex, sequential = true) { practice = null }
        "随机练习" -> PracticeScreen("随机练习", subjectType, remember { questions.shuffled() }, questions.size) { practice = null }
        "限时考试" -> ExamPracticeScreen(subjectType, questions) { practice = null }
        else -> Column(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFFD9F7FB), Color(0xFFF2FAFF))))) {
            // Labels get equal weight, and tapping the label at index i selects subject i + 1, so
            // the third label selects 3.
            Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 10.dp).background(Color(0xFFDFF3FC), RoundedCornerShape(22.dp))) {
                listOf("科目一", "科目二", "科目三", "科目四").forEachIndexed { index, name ->
                    val selected = subjectType == index + 1
                    Text(
                        text = name,
                        color = if (selected) ThemeColors.primaryColor() else ThemeColors.textColor(),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(1f).background(if (selected) Color.White else Color.Transparent, RoundedCornerShape(20.dp))
                            .clickable { subjectType = index + 1 }.padding(vertical = 9.dp)
                    )
                }
            }
            // A new resumeCount drops everything the subject page remembered and composes it from
            // scratch.
            key(resumeCount) {
                // Any subject other than 1, 2 or 4 falls through to the 科目三 page.
                when (subjectType) {
                    1, 4 -> SubjectTheoryPage(
                        title = if (subjectType == 1) "科目一" else "科目四",
                        questions = questions,
                        subjectType = subjectType,
                        theoryItems = if (subjectType == 1) subjectOneTips else subjectFourTips,
                        onSequentialClick = { practice = "顺序练习" },
                        onExamClick = { practice = "限时考试" },
                        onRandomClick = { practice = "随机练习" }
                    )
                    2 -> SubjectCommonPage("科目二", subjectTwoItems)
                    else -> SubjectCommonPage("科目三", subjectThreeItems)
                }
            }
        }
    }
}
