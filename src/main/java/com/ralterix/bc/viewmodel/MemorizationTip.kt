/*
 * Holds the fixed memorization tips for the two subjects as plain lists. Each MemorizationTip
 * pairs a title and a drawable resource id with the text revealed when the tip is opened.
 */
package com.ralterix.bc.viewmodel

import res.R

// 考点记忆法：标题、卡片图标和点开后显示的口诀
data class MemorizationTip(val title: String, val imageRes: Int, val content: String)

/**
 * These top-level vals are built once, when the file's class is first loaded, and are shared by
 * every reader.
 */
val subjectOneTips = listOf(
    MemorizationTip("交规口诀", R.drawable.ic_tip1, "右侧通行，各行其道；让行先看标志标线，无标志时让右方来车。"),
    MemorizationTip("信号灯", R.drawable.ic_tip2, "红灯停，绿灯行，黄灯亮时已越过停止线的可以继续通行。"),
    MemorizationTip("记分规则", R.drawable.ic_tip3, "一个记分周期为12个月，满分12分；记满12分须参加学习和考试。"),
    MemorizationTip("限速规定", R.drawable.ic_tip4, "无中心线的城市道路限速30公里/小时，公路限速40公里/小时；高速公路最高120公里/小时。"),
    MemorizationTip("交警手势", R.drawable.ic_tip5, "左臂向前上方伸出掌心向前为停止；右臂向右平伸并向左摆动为直行。")
)

val subjectFourTips = listOf(
    MemorizationTip("灯光使用", R.drawable.ic_tip6, "夜间会车150米外改用近光灯；雾天开启雾灯和危险报警闪光灯。"),
    MemorizationTip("安全车速", R.drawable.ic_tip7, "雨雪雾天能见度小于50米时，车速不超过20公里/小时，尽快驶离高速公路。"),
    MemorizationTip("特殊路况", R.drawable.ic_tip8, "涉水低速通过，出水后轻踩刹车；山路弯道减速鸣号，靠右行驶。"),
    MemorizationTip("ABS", R.drawable.ic_tip9, "装有ABS的车辆紧急制动时用力踩住制动踏板，不要松抬，同时控制方向。")
)
