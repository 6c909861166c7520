/*
 * Defines the question model and loads one subject's bank by parsing all of assets/questions.json
 * with Gson. The file is an object keyed by subject number as text, and @Keep preserves the field
 * names Gson matches. Each call re-reads the file, and an absent key yields an empty list.
 */
package com.ralterix.bc.data.model

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// 题目数据模型：type 1=单选题，2=多选题，3=判断题；answer 为正确选项的下标
@Keep
data class QuestionItem(
    val id: String,
    val type: Int,
    val question: String,
    val options: List<String>,
    val answer: List<Int>
)

/**
 * 读取 assets/questions.json 中某一科目（1 或 4）的题库
 */
fun loadQuestions(context: Context, subjectType: Int): List<QuestionItem> {
    val json = context.assets.open("questions.json").bufferedReader().use { it.readText() }
    val bank: Map<String, List<QuestionItem>> = Gson().fromJson(json, object : TypeToken<Map<String, List<QuestionItem>>>() {}.type)
    return bank[subjectType.toString()].orEmpty()
}
