/*
 * Shows the end-of-exam summary from the counts it is given and only reports button taps; the
 * caller's lambdas handle restarting and exiting. The score is computed here from total and
 * correctCount, and the pass decision compares that score with the caller's threshold.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.AppColors
import theme.ThemeColors

/** 考试结果：百分制得分、是否合格、答对/答错/未答题数，重新考试或退出 */
@Composable
fun ResultScreen(total: Int, correctCount: Int, wrongCount: Int, title: String, scorePassThreshold: Int, onRestart: () -> Unit, onExit: () -> Unit) {
    // This is an integer percentage rounded down: 89 correct of 100 gives 89, and 45 of 50 gives
    // 90. A zero total scores 0 instead of dividing by zero.
    val score = if (total > 0) correctCount * 100 / total else 0
    // The threshold is inclusive, so a score equal to it passes.
    val passed = score >= scorePassThreshold
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, color = ThemeColors.textColor(), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        Text(text = "${score}分", color = if (passed) AppColors.primary else AppColors.warning, fontSize = 40.sp, fontWeight = FontWeight.Bold)
        Text(text = if (passed) "考试合格" else "考试不合格（${scorePassThreshold}分合格）", color = ThemeColors.textColor(), fontSize = 16.sp)
        // The unanswered count is derived here, not passed in. A total of 100 with 80 correct and
        // 5 wrong shows 15 unanswered.
        Text(text = "答对 $correctCount 题  答错 $wrongCount 题  未答 ${total - correctCount - wrongCount} 题", color = ThemeColors.hintColor(), fontSize = 14.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ResultButton("重新考试", onRestart)
            ResultButton("退出", onExit)
        }
    }
}

/**
 * Both result buttons share this style. Because padding comes after clickable, the whole padded
 * area can be tapped.
 */
@Composable
private fun ResultButton(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = Color.White,
        fontSize = 15.sp,
        modifier = Modifier.background(AppColors.primary, RoundedCornerShape(8.dp)).clickable { onClick() }.padding(horizontal = 24.dp, vertical = 10.dp)
    )
}
