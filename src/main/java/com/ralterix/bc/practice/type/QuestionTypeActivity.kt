/*
 * Shows a per-type list for one subject and, once a type is picked, a practice session over only
 * those questions inside the same activity. The subject comes from the intent, falling back to
 * PracticeNavigator.subjectType, and the bank comes from PracticeNavigator.questionsOf. A saveable
 * questionType value switches between the two views: 0 shows the list, and 1 to 3 show
 * PracticeScreen with the matching filter and name.
 */
package com.ralterix.bc.practice.type

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralterix.bc.practice.PracticeNavigator
import com.ralterix.bc.practice.PracticeScreen
import components.PageScaffold
import components.TopBar
import theme.ThemeColors

/**
 * 题型练习：列出单选题、多选题、判断题及题数，选中后只练该题型
 */
class QuestionTypeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val subjectType = intent.getIntExtra("extra_subject_type", PracticeNavigator.subjectType)
        val questions = PracticeNavigator.questionsOf(subjectType)
        // Position i in this list names type i + 1, which is why questionType - 1 picks the title
        // below.
        val typeNames = listOf("单选题", "多选题", "判断题")
        setContent {
            // rememberSaveable keeps the chosen type across configuration changes, so a rotation
            // stays in the session.
            var questionType by rememberSaveable { mutableStateOf(0) }
            if (questionType != 0) {
                // In a session, system back returns to the type list instead of finishing the
                // activity. PracticeScreen's own back and finish actions do the same through the
                // trailing lambda.
                BackHandler { questionType = 0 }
                // totalQuestions is the size of the whole bank, not the filtered list, so the
                // stored record keeps the subject's full count. sequential stays false, so no
                // resume position is saved.
                PracticeScreen(typeNames[questionType - 1], subjectType, questions.filter { it.type == questionType }, questions.size) { questionType = 0 }
                return@setContent
            }
            PageScaffold(topBar = { TopBar(title = "题型练习", onBack = { finish() }) }) { padding ->
                Column(modifier = Modifier.padding(padding).padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    typeNames.forEachIndexed { index, name ->
                        val count = questions.count { it.type == index + 1 }
                        // A type with no questions gets a row that cannot be clicked, so a session
                        // never opens on an empty list from here.
                        Row(
                            modifier = Modifier.fillMaxWidth().background(Color(0xFFF0F6FE), RoundedCornerShape(12.dp))
                                .clickable(enabled = count > 0) { questionType = index + 1 }.padding(18.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(text = name, color = ThemeColors.textColor(), fontSize = 16.sp)
                            Text(text = "${count}题 →", color = ThemeColors.primaryColor(), fontSize = 14.sp)
                        }
                    }
                }
            }
        }
    }
}
