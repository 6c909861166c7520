/*
 * Renders a card that summarizes exam records. The left column shows the latest record's score,
 * rate, duration, the previous record's score and a correct/total tip. The right column draws a
 * line chart of up to the last five records on a Canvas. Every percentage comes from
 * calculateCorrectRate, so the score, rate, previous score and chart labels all share its
 * truncated integer value. When the list is empty, each value falls back to "--" and a placeholder
 * text replaces the chart.
 */
package exam.report

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralterix.bc.data.local.ExamRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 考试报告概览卡：左侧展示最近一次模拟考试的成绩，右侧用折线图展示最近几次考试的正确率趋势。
 *
 * 暂无考试记录时，提示完成限时考试后生成报告。
 *
 * @param records 历史考试记录，取最后 5 条展示
 */
@Composable
fun ExamReportCard(records: List<ExamRecord>) {
    // The last element is treated as the latest, so callers must pass records ordered oldest to
    // newest; takeLast keeps that order for the chart's left-to-right axis.
    val recentRecords = records.takeLast(5)
    val latestRecord = recentRecords.lastOrNull()
    // This is the second-to-last of the kept records, or null when there is only one record, in
    // which case "上次" shows "--".
    val previousRecord = recentRecords.dropLast(1).lastOrNull()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "模拟考试报告",
                color = Color(0xFF091329),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Row(verticalAlignment = Alignment.Bottom) {
                // This shows the same number as the rate item below: for example, 17 of 20 correct
                // gives 85 here and "85%" there.
                val displayedCorrectRate = latestRecord?.let { calculateCorrectRate(it).toString() } ?: "--"
                Text(
                    text = displayedCorrectRate,
                    color = Color(0xFF0076FF),
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "分",
                    color = Color(0xFF0076FF),
                    fontSize = 16.sp,
                    modifier = Modifier.padding(bottom = 6.dp)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                val displayedRateValue = latestRecord?.let { calculateCorrectRate(it).toString() + "%" } ?: "--"
                ReportValue("正确率", displayedRateValue)
                // Minutes and seconds are split by integer division and remainder without padding,
                // so 125 seconds shows as "2分5秒".
                val displayedTimeText = latestRecord?.let { "${it.durationSeconds / 60}分${it.durationSeconds % 60}秒" } ?: "--"
                ReportValue("用时", displayedTimeText)
                val displayedPreviousScore = previousRecord?.let { calculateCorrectRate(it).toString() + "分" } ?: "--"
                ReportValue("上次", displayedPreviousScore)
            }
            // latestRecord is a local val, so the null check smart-casts it in the else branch.
            val displayedTip = if (latestRecord == null) {
                "完成限时考试后生成报告"
            } else {
                "答对 ${latestRecord.answerRecord.correctCount} / ${latestRecord.answerRecord.totalQuestions} 题"
            }

            Text(
                text = displayedTip,
                color = Color(0xFF536988),
                fontSize = 10.sp
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "正确率趋势",
                color = Color(0xFF091329),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The empty case never reaches the Canvas, so the chart code below always has at least
            // one point.
            if (recentRecords.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "暂无考试记录",
                        color = Color(0xFF536988),
                        fontSize = 12.sp
                    )
                }
            } else {
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(110.dp)
                ) {
                    // The margins leave room for the right-aligned axis labels on the left, value
                    // labels above points at the top, and date labels along the bottom.
                    val chartLeft = 22.dp.toPx()
                    val chartRight = size.width - 12.dp.toPx()
                    val chartTop = 20.dp.toPx()
                    val chartBottom = size.height - 18.dp.toPx()
                    val lineColor = Color(0xFF0789FF)

                    val labelPaint = Paint(
                        Paint.ANTI_ALIAS_FLAG
                    ).apply {
                        color = Color(0xFF637A99).toArgb()
                        textSize = 8.sp.toPx()
                        textAlign = Paint.Align.RIGHT
                    }
                    // This gives six dashed grid lines at 0, 20, …, 100; score 0 maps to
                    // chartBottom and 100 to chartTop, so 40 sits 40% of the plot height above the
                    // bottom.
                    for (score in 0..100 step 20) {
                        val y = chartBottom - (chartBottom - chartTop) * score / 100f
                        drawLine(
                            color = Color(0xFFE0EDF5),
                            start = Offset(chartLeft, y),
                            end = Offset(chartRight, y),
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(5.dp.toPx(), 3.dp.toPx())
                            )
                        )
                        // The text is drawn through the platform canvas with the right-aligned
                        // Paint, so each label ends 4dp left of the axis; the 3dp shift lowers it
                        // to sit roughly level with its grid line.
                        drawContext.canvas.nativeCanvas.drawText(
                            score.toString(),
                            chartLeft - 4.dp.toPx(),
                            y + 3.dp.toPx(),
                            labelPaint
                        )
                    }
                    drawLine(
                        color = Color(0xFFB7CBE1),
                        start = Offset(chartLeft, chartTop),
                        end = Offset(chartLeft, chartBottom)
                    )
                    drawLine(
                        color = Color(0xFFB7CBE1),
                        start = Offset(chartLeft, chartBottom),
                        end = Offset(chartRight, chartBottom)
                    )
                    // Points are spread evenly across the plot width; with five records, index 2
                    // lands at chartLeft plus 2/4 of the width, the midpoint.
                    val points = recentRecords.mapIndexed { index, record ->
                        val x = if (recentRecords.size == 1) {
                            (chartLeft + chartRight) / 2
                        } else {
                            // A single record takes the centered branch above, which keeps size -
                            // 1 from being zero here.
                            chartLeft + (chartRight - chartLeft) * index / (recentRecords.size - 1)
                        }
                        // coerceIn keeps the point inside the plot even if a rate falls outside
                        // 0–100, as it would when correctCount exceeds totalQuestions.
                        val y = chartBottom - (chartBottom - chartTop) * calculateCorrectRate(record).coerceIn(0, 100) / 100f
                        Offset(x, y)
                    }
                    // The fill and connecting segments need at least two points; a single record
                    // is drawn only as a dot with its labels.
                    if (points.size > 1) {
                        // The path drops to chartBottom at both ends before closing, so the
                        // translucent fill covers only the area under the line.
                        val areaPath = Path().apply {
                            moveTo(points.first().x, chartBottom)
                            points.forEach { lineTo(it.x, it.y) }
                            lineTo(points.last().x, chartBottom)
                            close()
                        }
                        drawPath(areaPath, color = lineColor.copy(alpha = 0.1f))
                        points.zipWithNext().forEach { (start, end) ->
                            drawLine(lineColor, start, end, strokeWidth = 1.5.dp.toPx())
                        }
                    }

                    // The same Paint is reused for the point labels, so this switch to centered
                    // text must come after the grid-label loop.
                    labelPaint.textAlign = Paint.Align.CENTER
                    // The "M.d" pattern renders March 7 as "3.7"; finishedAt is passed to
                    // Date(long), i.e. epoch milliseconds.
                    val dateFormat = SimpleDateFormat("M.d", Locale.CHINA)
                    points.forEachIndexed { index, point ->
                        drawCircle(lineColor, radius = 2.5.dp.toPx(), center = point)
                        // One Paint serves both labels, so its color is set before each draw: blue
                        // for the rate, then grey for the date.
                        labelPaint.color = lineColor.toArgb()
                        drawContext.canvas.nativeCanvas.drawText(
                            calculateCorrectRate(recentRecords[index]).toString(),
                            point.x,
                            point.y - 6.dp.toPx(),
                            labelPaint
                        )
                        labelPaint.color = Color(0xFF637A99).toArgb()
                        // The date sits at a fixed height inside the bottom margin, regardless of
                        // the point's y.
                        drawContext.canvas.nativeCanvas.drawText(
                            dateFormat.format(Date(recentRecords[index].finishedAt)),
                            point.x,
                            size.height - 3.dp.toPx(),
                            labelPaint
                        )
                    }
                }
            }
        }
    }
}

/**
 * 报告卡中的一项指标（标签在上、数值在下）。
 *
 * @param label 指标名称
 * @param value 指标数值展示文本
 */
@Composable
private fun ReportValue(label: String, value: String) {
    // The label and value are stacked and centered on each other; the three items are spread
    // across the left column by the caller's SpaceBetween row.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label,
            color = Color(0xFF637A99),
            fontSize = 10.sp
        )
        // maxLines = 1 keeps long values such as durations from wrapping and pushing the row
        // taller.
        Text(
            text = value,
            color = Color(0xFF091329),
            fontSize = 11.sp,
            maxLines = 1
        )
    }
}

/**
 * 计算考试记录的正确率（整百分比），无题目时为 0。
 *
 * @param record 考试记录
 * @return 正确率
 */
private fun calculateCorrectRate(record: ExamRecord): Int {
    // Integer division truncates rather than rounds, so 2 of 3 correct gives 66; the zero-question
    // guard avoids dividing by zero.
    return if (record.answerRecord.totalQuestions > 0) {
        record.answerRecord.correctCount * 100 / record.answerRecord.totalQuestions
    } else {
        0
    }
}
