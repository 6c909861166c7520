package com.ralterix.bc.data.local

import androidx.annotation.Keep

// 考试记录的数据模型，包含考试结果和用时信息
@Keep
data class ExamRecord(
    val answerRecord: AnswerRecord, // 本次考试的答题记录
    val finishedAt: Long,        // 考试完成的时间戳
    val durationSeconds: Int      // 考试用时（秒）
)
