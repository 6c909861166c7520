/*
 * Fills a lazy list with three items in fixed order: the subject and auto-remove controls, a
 * summary card and a card of wrong question types. Subject, auto-remove and refreshCount are
 * shared MutableState, so changes made in the first item reach the caller.
 */
package com.ralterix.bc.main.tab

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ralterix.bc.data.local.AnswerRecord
import app.prefs.AnswerRecordPrefs
import app.prefs.AutoRemovePrefs

/**
 * The counts, rate and record are plain values fixed at construction, unlike the three
 * MutableState fields.
 */
class WrongQuizLazyContent(
    private val subjectType: MutableState<Int>,
    private val autoRemove: MutableState<Boolean>,
    private val refreshCount: MutableState<Int>,
    private val allWrongCount: Int,
    private val doneCount: Int,
    private val wrongRate: Int,
    private val record: AnswerRecord
) : (LazyListScope) -> Unit {
    /**
     * The later items read subjectType.value inside their composable lambdas, so they recompose
     * when the subject changes.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            // Choosing a subject loads its saved auto-remove setting and bumps refreshCount by one;
            // toggling saves the setting under the current subject.
            SubjectAndSetting(
                subjectType = subjectType.value,
                autoRemove = autoRemove.value,
                onSubjectChange = { subject: Int ->
                    subjectType.value = subject
                    autoRemove.value = AutoRemovePrefs.isAutoRemove(subject)
                    refreshCount.value++
                },
                onAutoChange = { checked: Boolean ->
                    autoRemove.value = checked
                    AutoRemovePrefs.setAutoRemove(subjectType.value, checked)
                },
                onClearWrong = { clearWrongQuestions(subjectType, refreshCount) }
            )
        }
        lazyColumn.item {
            WrongSummaryCard(
                wrongsCount = allWrongCount,
                doneCount = doneCount,
                wrongRate = wrongRate,
                subjectType = subjectType.value
            )
        }
        lazyColumn.item {
            WrongCategoryCard(
                subjectType = subjectType.value,
                wrongTypes = record.wrongQuestionTypes
            )
        }
    }
}

/** 清空错题，与错题集的“清空错题”相同，并让计数加一以重新读取记录 */
fun clearWrongQuestions(subjectType: MutableState<Int>, refreshCount: MutableState<Int>) {
    // Updating the saved record comes before the bump, so anything reacting to refreshCount reads
    // the updated counts.
    AnswerRecordPrefs.addWrongCountToCorrect(subjectType.value)
    refreshCount.value++
}
