/*
 * Keeps days_<subject> ints in a private preferences file of its own, apart from the answer
 * records; init must run before either accessor, since prefs is lateinit.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * 各科目距离考试的天数，0 表示未设置
 */
object SubjectDaysPrefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("subject_days", Context.MODE_PRIVATE)
    }

    fun getSubjectDays(subjectType: Int): Int = prefs.getInt("days_$subjectType", 0)

    fun setSubjectDays(subjectType: Int, days: Int) {
        prefs.edit().putInt("days_$subjectType", days).apply()
    }
}
