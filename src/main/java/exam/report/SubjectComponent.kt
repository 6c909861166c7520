/*
 * Renders a subject's item list as a scrolling page: a blue header card followed by rows of item
 * cards. SubjectCommonPage picks the layout from the item count alone and passes that choice down
 * as isFeatured. SubjectCard swaps each item's stored icon id for the card artwork and forwards
 * taps to the page's optional callback. The 1-based number each card shows comes from looking the
 * item up in the full list, not from its place in the row.
 */
package exam.report

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import res.R
import coil.compose.AsyncImage
import model.SubjectItem

/**
 * Draws one tappable item card. index is shown only when isFeatured is false, and a null onClick
 * leaves the card clickable but doing nothing on tap.
 */
@Composable
private fun SubjectCard(item: SubjectItem, index: Int, isFeatured: Boolean, modifier: Modifier, onClick: ((SubjectItem) -> Unit)?) {

    // 将科目字段中的“旧图标”映射为“新图标”
    val iconRes = when (item.iconType) {
        // Example: an item built with R.drawable.ic_daoche is drawn with zxjk_reverse. Ids not
        // listed here reach else and are drawn unchanged, so any drawable id still loads.
        R.drawable.ic_daoche -> R.drawable.zxjk_reverse
        R.drawable.ic_cefang -> R.drawable.zxjk_side
        R.drawable.ic_podao -> R.drawable.zxjk_slope
        R.drawable.ic_zhijiao -> R.drawable.zxjk_corner
        R.drawable.ic_quxian -> R.drawable.zxjk_curve
        R.drawable.ic_shangche -> R.drawable.zxjk_prepare
        R.drawable.ic_qibu -> R.drawable.zxjk_start
        R.drawable.ic_zhixian -> R.drawable.zxjk_straight
        R.drawable.ic_jiajiandang -> R.drawable.zxjk_gear
        R.drawable.ic_biandao -> R.drawable.zxjk_lane
        R.drawable.ic_chaoche -> R.drawable.zxjk_overtake
        R.drawable.ic_zhixing -> R.drawable.zxjk_crossroad
        R.drawable.ic_zuozhuan -> R.drawable.zxjk_left
        R.drawable.ic_youzhuan -> R.drawable.zxjk_right
        R.drawable.ic_guodao -> R.drawable.zxjk_pedestrian
        R.drawable.ic_diaotou -> R.drawable.zxjk_uturn
        R.drawable.ic_huiche -> R.drawable.zxjk_meeting
        R.drawable.ic_tingche -> R.drawable.zxjk_parking
        else -> item.iconType
    }

    // The shadow comes before the background so it draws behind the white rounded shape. Padding
    // comes after clickable, so the padded area also takes clicks.
    Row(
        modifier = modifier
            .shadow(
                elevation = 3.dp,
                shape = RoundedCornerShape(16.dp)
            )
            .background(Color.White, RoundedCornerShape(16.dp))
            .clickable { onClick?.invoke(item) }
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A featured card shows its icon on the left and the enter arrow on the right. Other cards
        // show only the icon, on the right.
        if (isFeatured) {
            // Fixed 78 by 64 dp box; ContentScale.Fit keeps the whole icon visible inside it
            // without cropping.
            AsyncImage(
                model = iconRes,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(width = 78.dp, height = 64.dp)
            )
        }
        // The weight gives the text column all the width the images leave, so long titles wrap
        // instead of pushing the images off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The number badge appears only in the two-column layout.
            if (!isFeatured) {
                // index arrives 1-based from the page, so the first card reads 1 and the
                // thirteenth reads 13.
                Text(
                    text = index.toString(),
                    modifier = Modifier.background(Color(0xFFEAF6FF), CircleShape)
                        .padding(horizontal = 7.dp, vertical = 2.dp),
                    color = Color(0xFF0789FF),
                    fontSize = 12.sp
                )
            }
            // Title and subtitle set no line limit, so long text makes the card taller rather than
            // being cut off.
            Text(text = item.title, color = Color(0xFF091329), fontWeight = FontWeight.SemiBold, fontSize = if (isFeatured) 17.sp else 14.sp)
            Text(text = item.subtitle, color = Color(0xFF65768B), fontSize = 11.sp)
        }
        // The trailing image changes role with the layout: a 26 dp arrow on featured cards, and
        // the 44 dp item icon otherwise.
        AsyncImage(
            model = if (isFeatured) R.drawable.zxjk_enter else iconRes,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(if (isFeatured) 26.dp else 44.dp)
        )
    }
}

/**
 * onItemClick defaults to null, and then the cards still take taps but do nothing.
 */
@Composable
fun SubjectCommonPage(title: String, items: List<SubjectItem>, onItemClick: ((SubjectItem) -> Unit)? = null) {
    // Layout depends only on the count: exactly 5 items gives one featured card per row, and any
    // other count, including 0 or 13, gives numbered cards two per row.
    val isFive = items.size == 5

    // One lazy list holds both the header and the card rows, so the header scrolls away with the
    // items.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The header is a single fixed item placed before all the rows.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFE2F2FF), RoundedCornerShape(18.dp))
                    .padding(18.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // The header wording follows the same five-item check as the layout.
                            append(if (isFive) "五项完整 " else "十三项完整 ")
                            withStyle(SpanStyle(color = Color(0xFF0076FF))) { append("分步要点") }
                        },
                        color = Color(0xFF091329),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 20.sp
                    )
                    Text(text = if (isFive) "专项突破 · 易错提醒" else "掌握点位技巧，轻松通过考试", color = Color(0xFF536988), fontSize = 11.sp)
                }
                // The header image is always the curve icon, whatever the items are.
                AsyncImage(
                    model = R.drawable.zxjk_curve,
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(100.dp)
                )
            }
        }

        // With 13 items, chunked(2) gives 7 rows, and the last row holds one card that fills the
        // whole width, because it is the only weighted child.
        val chunks = items.chunked(if (isFive) 1 else 2)
        // Each chunk becomes one lazy item, so five items give five single-card rows after the
        // header.
        items(chunks) { rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // indexOf compares by data-class equality and returns the first match, so two
                // equal items would both show the lower number. It also scans the whole list once
                // for every card.
                rowItems.forEach { item ->
                    SubjectCard(item =  item, index = items.indexOf(item) + 1, isFeatured = isFive, modifier = Modifier.weight(1f), onClick = onItemClick)
                }
            }
        }
    }
}
