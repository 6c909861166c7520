/*
 * Fixed color constants; each ThemeColors function returns the same value on every call.
 */
package theme

import androidx.compose.ui.graphics.Color

object ThemeColors {
    fun textColor() = Color(0xFF091329)

    fun primaryColor() = Color(0xFF0076FF)

    fun hintColor() = Color(0xFF637A99)
}

object AppColors {
    val confirmText = Color(0xFF0076FF)
}
