/*
 * Draws the title row shared by the profile and wrong-question tabs: a full-width 52dp box with
 * 20dp side padding, its text aligned to the start and centred vertically, in the colour
 * ThemeColors.textColor() returns.
 */
package com.ralterix.bc.main.tab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ThemeColors
import viewmodel.WeatherViewModel

/** 标签页顶部标题栏 */
@Composable
fun TitleBar(weatherViewModel: WeatherViewModel, title: String) {
    Box(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 20.dp), contentAlignment = Alignment.CenterStart) {
        Text(text = title, color = ThemeColors.textColor(), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }
}
