/*
 * Builds the wrong-question session once in onCreate and shows PracticeScreen. It loads the
 * subject's bank, keeps the questions whose ids are in the stored wrong list and, if a type was
 * given, only those of that type. The subject defaults to 1, and type 0 means all types.
 */
package com.ralterix.bc.practice.wrong

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.prefs.AnswerRecordPrefs
import app.prefs.AutoRemovePrefs
import com.ralterix.bc.data.model.loadQuestions
import com.ralterix.bc.practice.PracticeScreen

/**
 * 错题练习：wrong_subject_type 科目的错题，带 wrong_question_type 时只练该题型；
 * 开启自动移除时，答对的题移出错题
 */
class WrongPracticeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val subjectType = intent.getIntExtra("wrong_subject_type", 1)
        val questionType = intent.getIntExtra("wrong_question_type", 0)
        val bank = loadQuestions(this, subjectType)
        val wrongIds = AnswerRecordPrefs.getRecord(subjectType).wrongQuestionIds
        // The filter runs once per onCreate, so answers given during the session do not change the
        // list shown.
        val questions = bank.filter { it.id in wrongIds && (questionType == 0 || it.type == questionType) }
        val removeOnCorrect = AutoRemovePrefs.isAutoRemove(subjectType)
        setContent {
            PracticeScreen("错题练习", subjectType, questions, bank.size, removeOnCorrect = removeOnCorrect) { finish() }
        }
    }
}
