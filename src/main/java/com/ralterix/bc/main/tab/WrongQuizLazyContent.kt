package com.ralterix.bc.main.tab

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ralterix.bc.data.local.AnswerRecord
import app.prefs.AutoRemovePrefs

/**
 * Totals and record are fixed at construction; the three states are read again inside each item.
 */
class WrongQuizLazyContent(
    private val subjectType: MutableState<Int>,
    private val dialogShown: MutableState<Boolean>,
    private val wrongCount: MutableState<Int>,
    private val totalCount: Int,
    private val correctCount: Int,
    private val wrongTypeCount: Int,
    private val record: AnswerRecord
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            val type = getSubjectType(subjectType)
            // dialogShown carries the auto-remove switch value passed below.
            val showDialog = isDialogShown(dialogShown)
            // Choosing a subject loads its saved auto-remove setting and bumps wrongCount by one;
            // toggling saves the setting under the current subject.
            SubjectAndSetting(
                subjectType = type,
                autoRemove = showDialog,
                onSubjectChange = { subject: Int ->
                    setSubjectType(subjectType, subject)
                    setDialogShown(dialogShown, AutoRemovePrefs.isAutoRemove(subject))
                    val count = getWrongCount(wrongCount)
                    setWrongCount(wrongCount, count + 1)
                },
                onAutoChange = { checked: Boolean ->
                    setDialogShown(dialogShown, checked)
                    AutoRemovePrefs.setAutoRemove(getSubjectType(subjectType), checked)
                },
                onClearWrong = { clearWrongQuestions(subjectType, wrongCount) }
            )
        }
        lazyColumn.item {
            val type = getSubjectType(subjectType)
            WrongSummaryCard(
                wrongsCount = totalCount,
                doneCount = correctCount,
                wrongRate = wrongTypeCount,
                subjectType = type
            )
        }
        // Category stats come from the record captured at construction.
        lazyColumn.item {
            val type = getSubjectType(subjectType)
            WrongCategoryCard(
                subjectType = type,
                wrongTypes = record.wrongQuestionTypes
            )
        }
    }
}
