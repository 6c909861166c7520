/*
 * Builds the pre-exam screen: a centered column with a title, a tappable subtitle and two
 * full-width buttons. Each user action goes straight to the caller's callback, and no state is
 * kept here. introTips supplies the fixed rule text as one newline-separated string.
 */
package intro

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.AppColors
import theme.ThemeColors

/** 考试规则 */
fun introTips(): String = "考试时间45分钟，时间到自动交卷\n满分100分，90分及格\n每题作答后才能进入下一题，可随时交卷"

/** 考前说明页：标题、规则，开始与退出 */
@Composable
fun IntroScreen(title: String, subtitle: String, startText: String, exitText: String, onStart: () -> Unit, onGuide: () -> Unit, onExit: () -> Unit) {
    // spacedBy with CenterVertically keeps the 18 dp gaps and centers the whole group vertically
    // when there is spare room.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF0F6FE)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, color = ThemeColors.textColor(), fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        // The subtitle doubles as the link to the guide: tapping it calls onGuide.
        Text(text = subtitle, color = ThemeColors.hintColor(), fontSize = 14.sp, textAlign = TextAlign.Center, modifier = Modifier.clickable { onGuide() })
        IntroButton(startText, AppColors.primary, Color.White, onStart)
        // This is the same button with its colors swapped, so exit reads as the secondary action.
        IntroButton(exitText, Color.White, AppColors.primary, onExit)
    }
}

@Composable
private fun IntroButton(text: String, background: Color, textColor: Color, onClick: () -> Unit) {
    // Padding comes after background and clickable, so the filled, tappable area includes the 12
    // dp around the label.
    Text(
        text = text,
        color = textColor,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().background(background, RoundedCornerShape(8.dp)).clickable { onClick() }.padding(12.dp)
    )
}
