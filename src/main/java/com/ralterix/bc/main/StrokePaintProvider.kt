/*
 * Function object; each call returns a new anti-aliased, stroke-only Paint with a fixed color and
 * 5-pixel width.
 */
package com.ralterix.bc.main

import android.graphics.Paint

object StrokePaintProvider : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            this.isAntiAlias = true
            this.color = android.graphics.Color.parseColor("#FFE3F1F7")     //画边框颜色
            this.strokeWidth = 5f           //画边框宽度
            this.style = Paint.Style.STROKE
        }
    }
}
