package com.ralterix.bc.main.tab

import androidx.compose.runtime.MutableState
import app.prefs.AnswerRecordPrefs

// State helpers of WrongQuizLazyContent, WrongQuizObserver and the clear dialog's actions.

fun getSubjectType(state: MutableState<Int>): Int = state.value

fun setSubjectType(state: MutableState<Int>, subjectType: Int) {
    state.value = subjectType
}

fun isDialogShown(state: MutableState<Boolean>): Boolean = state.value

fun setDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

fun getWrongCount(state: MutableState<Int>): Int = state.value

fun setWrongCount(state: MutableState<Int>, count: Int) {
    state.value = count
}

fun setFlag(state: MutableState<Boolean>, flag: Boolean) {
    state.value = flag
}

/** 清空错题，与错题集的“清空错题”相同，并让计数加一以重新读取记录 */
fun clearWrongQuestions(subjectType: MutableState<Int>, wrongCount: MutableState<Int>) {
    AnswerRecordPrefs.addWrongCountToCorrect(subjectType.value)
    wrongCount.value++
}
