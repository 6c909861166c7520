/*
 * Stores auto_remove_<subject> booleans, false when never set; either call throws if
 * AnswerRecordPrefs.init has not run.
 */
package app.prefs

/**
 * 答对后自动移除错题的开关，按科目保存在 AnswerRecordPrefs.init 打开的缓存中
 */
object AutoRemovePrefs {
    fun isAutoRemove(subjectType: Int): Boolean = AnswerRecordPrefs.prefs.getBoolean("auto_remove_$subjectType", false)

    fun setAutoRemove(subjectType: Int, value: Boolean) {
        AnswerRecordPrefs.prefs.edit().putBoolean("auto_remove_$subjectType", value).apply()
    }
}
