/*
 * Keeps per-subject practice progress in one private SharedPreferences file: a Gson-encoded
 * AnswerRecord under record_<subject> and an ExamRecord array under exam_<subject>. init must run
 * first, since prefs is lateinit and AutoRemovePrefs also uses it. Writes use apply(), so later
 * reads in the process see them at once while the disk write runs in the background.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ralterix.bc.data.local.AnswerRecord
import com.ralterix.bc.data.local.ExamRecord

/**
 * 答题记录缓存：每个科目一条 AnswerRecord，以及该科目的模拟考试记录，均以 JSON 保存
 */
object AnswerRecordPrefs {
    internal lateinit var prefs: SharedPreferences
    private val gson = Gson()

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("answer_record", Context.MODE_PRIVATE)
    }

    /** 没有保存过时返回该科目的空记录 */
    fun getRecord(subjectType: Int): AnswerRecord =
        prefs.getString("record_$subjectType", null)?.let { gson.fromJson(it, AnswerRecord::class.java) }
            ?: AnswerRecord(subjectType = subjectType)

    fun saveRecord(record: AnswerRecord) {
        prefs.edit().putString("record_${record.subjectType}", gson.toJson(record)).apply()
    }

    fun clearRecord(subjectType: Int) {
        prefs.edit().remove("record_$subjectType").apply()
    }

    /** 清空错题：答错的题计入答对，错题列表清空 */
    fun addWrongCountToCorrect(subjectType: Int) {
        // Read, change and write back: for example 8 correct and 3 wrong are saved as 11 and 0,
        // and a subject with nothing stored still gets a record written.
        val record = getRecord(subjectType)
        saveRecord(
            record.copy(
                correctCount = record.correctCount + record.wrongCount,
                wrongCount = 0,
                wrongQuestionIds = emptyList(),
                wrongQuestionTypes = emptyMap()
            )
        )
    }

    fun saveExamRecord(answerRecord: AnswerRecord, durationSeconds: Int) {
        // Reads the whole array, appends one entry stamped with the current time and rewrites it
        // all, so entries keep completion order and only grow here.
        val records = getExamRecords(answerRecord.subjectType) + ExamRecord(answerRecord, System.currentTimeMillis(), durationSeconds)
        prefs.edit().putString("exam_${answerRecord.subjectType}", gson.toJson(records)).apply()
    }

    /** 按完成先后排列，最早的在前 */
    fun getExamRecords(subjectType: Int): List<ExamRecord> =
        prefs.getString("exam_$subjectType", null)?.let { gson.fromJson(it, Array<ExamRecord>::class.java).toList() }
            ?: emptyList()
}
