/*
 * Holds shared composable lambdas for the clear-wrong dialog: two button labels and a title.
 */
package com.ralterix.bc.main.tab

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppColors

object WrongQuizSingletons {
    /**
     * Kept as vals in an object, so each lambda is created once and the same instance is passed on
     * every use.
     */
    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "确认", color = AppColors.confirmText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "取消", color = Color.Gray, fontSize = 15.sp)
    }

    /**
     * Title text with no RowScope receiver.
     */
    val clearWrongLambda: @Composable () -> Unit = {
        Text(text = "清空错题", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}
