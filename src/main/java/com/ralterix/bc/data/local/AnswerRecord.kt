package com.ralterix.bc.data.local

import androidx.annotation.Keep

// 章节答题记录的数据模型
@Keep
data class AnswerRecord(
    val subjectType: Int = 1,
    val totalQuestions: Int = 0,
    val doneQuestions: Int = 0,
    val correctCount: Int = 0,
    val wrongCount: Int = 0,
    val lastQuestionIndex: Int = 0, // 记录当前做到了第几题
    val wrongQuestionIds: List<String> = emptyList(),               //用来存储错题的 ID 列表
    val wrongQuestionTypes: Map<String, Int> = emptyMap()          //用来存储错题的类型，键是题目 ID，值是题目类型
)
