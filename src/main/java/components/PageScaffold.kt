/*
 * Provides the page frame used by the practice and exam screens: a white Material Scaffold whose
 * top bar is usually TopBar. PageScaffold passes Scaffold's inner padding straight to the content,
 * so callers must apply that padding to keep their content below the bar.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ThemeColors

/** 页面骨架：顶部标题栏，内容区拿到标题栏让出的内边距 */
@Composable
fun PageScaffold(topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    Scaffold(topBar = topBar, backgroundColor = Color.White) { padding -> content(padding) }
}

/** 带返回按钮的标题栏 */
@Composable
fun TopBar(title: String, onBack: () -> Unit) {
    // The box has a fixed 50dp height. The back label sits at the start, and the title is centered
    // across the full width regardless of the label's size.
    Box(modifier = Modifier.fillMaxWidth().height(50.dp)) {
        Text(
            text = "〈 返回",
            color = ThemeColors.primaryColor(),
            fontSize = 15.sp,
            modifier = Modifier.align(Alignment.CenterStart).clickable { onBack() }.padding(horizontal = 16.dp, vertical = 12.dp)
        )
        Text(text = title, color = ThemeColors.textColor(), fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.align(Alignment.Center))
    }
}
