package com.ralterix.bc.res

import res.R

/** Drawable ids named by the screens, each a placeholder image in res/drawable. */
object ResourceIds2 {
    val ic_tip1 = R.drawable.ic_tip1
    val ic_tip2 = R.drawable.ic_tip2
    val ic_tip3 = R.drawable.ic_tip3
    val ic_tip4 = R.drawable.ic_tip4
    val ic_tip5 = R.drawable.ic_tip5
    val ic_tip6 = R.drawable.ic_tip6
    val ic_tip7 = R.drawable.ic_tip7
    val ic_tip8 = R.drawable.ic_tip8
    val ic_tip9 = R.drawable.ic_tip9
    val zxjk_book = R.drawable.zxjk_book
    val zxjk_calendar = R.drawable.zxjk_calendar
    val zxjk_exam = R.drawable.zxjk_exam
    val zxjk_four_abs = R.drawable.zxjk_four_abs
    val zxjk_four_light = R.drawable.zxjk_four_light
    val zxjk_four_road = R.drawable.zxjk_four_road
    val zxjk_four_speed = R.drawable.zxjk_four_speed
    val zxjk_random = R.drawable.zxjk_random
    val zxjk_refresh = R.drawable.zxjk_refresh
    val zxjk_road = R.drawable.zxjk_road
    val zxjk_tip_gesture = R.drawable.zxjk_tip_gesture
    val zxjk_tip_light = R.drawable.zxjk_tip_light
    val zxjk_tip_rule = R.drawable.zxjk_tip_rule
    val zxjk_tip_score = R.drawable.zxjk_tip_score
    val zxjk_tip_speed = R.drawable.zxjk_tip_speed
    val zxjk_type = R.drawable.zxjk_type
    val zxjk_wheel = R.drawable.zxjk_wheel
}
