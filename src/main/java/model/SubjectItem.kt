/*
 * Holds the fixed item lists for subject two and subject three. Their sizes, five and thirteen,
 * are what SubjectCommonPage uses to pick its layout and header text.
 */
package model

import res.R

/**
 * iconType holds a drawable resource id, one of the ic_ ids that SubjectCard swaps for its
 * artwork. As a data class, two items with equal fields are equal.
 */
data class SubjectItem(val iconType: Int, val title: String, val subtitle: String)

// 科目二：五项必考项目
val subjectTwoItems = listOf(
    SubjectItem(R.drawable.ic_daoche, "倒车入库", "看准点位，一把入库"),
    SubjectItem(R.drawable.ic_cefang, "侧方停车", "车身平行，不压边线"),
    SubjectItem(R.drawable.ic_podao, "坡道定点停车和起步", "定点停稳，起步不溜车"),
    SubjectItem(R.drawable.ic_zhijiao, "直角转弯", "车头对齐，打满方向"),
    SubjectItem(R.drawable.ic_quxian, "曲线行驶", "车速平稳，车轮不压线")
)

// 科目三：十三项路考项目
val subjectThreeItems = listOf(
    SubjectItem(R.drawable.ic_shangche, "上车准备", "绕车一周，检查安全"),
    SubjectItem(R.drawable.ic_qibu, "起步", "开灯观察，平稳起步"),
    SubjectItem(R.drawable.ic_zhixian, "直线行驶", "目视远方，方向微调"),
    SubjectItem(R.drawable.ic_jiajiandang, "加减挡位操作", "车速与挡位相匹配"),
    SubjectItem(R.drawable.ic_biandao, "变更车道", "提前开灯，观察后方"),
    SubjectItem(R.drawable.ic_chaoche, "超车", "左侧超车，保持间距"),
    SubjectItem(R.drawable.ic_zhixing, "直行通过路口", "减速观察，确认安全"),
    SubjectItem(R.drawable.ic_zuozhuan, "路口左转弯", "开左转灯，转大弯"),
    SubjectItem(R.drawable.ic_youzhuan, "路口右转弯", "开右转灯，转小弯"),
    SubjectItem(R.drawable.ic_guodao, "通过人行横道", "减速慢行，礼让行人"),
    SubjectItem(R.drawable.ic_diaotou, "掉头", "开左转灯，确认无车"),
    SubjectItem(R.drawable.ic_huiche, "会车", "减速靠右，保持距离"),
    SubjectItem(R.drawable.ic_tingche, "靠边停车", "开右转灯，距边线30厘米内")
)
