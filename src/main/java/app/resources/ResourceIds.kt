package app.resources

import res.R

/** Drawable ids named by the screens, each a placeholder image in res/drawable. */
object ResourceIds {
    val ic_daoche = R.drawable.ic_daoche
    val zxjk_reverse = R.drawable.zxjk_reverse
    val ic_cefang = R.drawable.ic_cefang
    val zxjk_side = R.drawable.zxjk_side
    val ic_podao = R.drawable.ic_podao
    val zxjk_slope = R.drawable.zxjk_slope
    val ic_zhijiao = R.drawable.ic_zhijiao
    val zxjk_corner = R.drawable.zxjk_corner
    val ic_quxian = R.drawable.ic_quxian
    val zxjk_curve = R.drawable.zxjk_curve
    val ic_shangche = R.drawable.ic_shangche
    val zxjk_prepare = R.drawable.zxjk_prepare
    val ic_qibu = R.drawable.ic_qibu
    val zxjk_start = R.drawable.zxjk_start
    val ic_zhixian = R.drawable.ic_zhixian
    val zxjk_straight = R.drawable.zxjk_straight
    val ic_jiajiandang = R.drawable.ic_jiajiandang
    val zxjk_gear = R.drawable.zxjk_gear
    val ic_biandao = R.drawable.ic_biandao
    val zxjk_lane = R.drawable.zxjk_lane
    val ic_chaoche = R.drawable.ic_chaoche
    val zxjk_overtake = R.drawable.zxjk_overtake
    val ic_zhixing = R.drawable.ic_zhixing
    val zxjk_crossroad = R.drawable.zxjk_crossroad
    val ic_zuozhuan = R.drawable.ic_zuozhuan
    val zxjk_left = R.drawable.zxjk_left
    val ic_youzhuan = R.drawable.ic_youzhuan
    val zxjk_right = R.drawable.zxjk_right
    val ic_guodao = R.drawable.ic_guodao
    val zxjk_pedestrian = R.drawable.zxjk_pedestrian
    val ic_diaotou = R.drawable.ic_diaotou
    val zxjk_uturn = R.drawable.zxjk_uturn
    val ic_huiche = R.drawable.ic_huiche
    val zxjk_meeting = R.drawable.zxjk_meeting
    val ic_tingche = R.drawable.ic_tingche
    val zxjk_parking = R.drawable.zxjk_parking
    val zxjk_enter = R.drawable.zxjk_enter
}
