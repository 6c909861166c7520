/*
 * Keeps practice state in process memory only. It holds a subject that starts at 1 and is set
 * solely through recordSubject, and per-subject question lists that questionsOf returns, empty
 * when none was recorded.
 */
package com.ralterix.bc.practice

import com.ralterix.bc.data.model.QuestionItem

/**
 * Hands the chosen subject and its questions to QuestionTypeActivity, whose Intent carries only
 * extra_subject_type.
 */
object PracticeNavigator {
    var subjectType = 1
        private set
    private val questionsBySubject = mutableMapOf<Int, List<QuestionItem>>()

    fun recordSubject(subjectType: Int, questions: List<QuestionItem>) {
        this.subjectType = subjectType
    }

    fun recordQuestions(subjectType: Int, questions: List<QuestionItem>) {
        questionsBySubject[subjectType] = questions
    }

    fun questionsOf(subjectType: Int): List<QuestionItem> = questionsBySubject[subjectType].orEmpty()
}
