/*
 * Shows text in a short-duration Android toast on the given context.
 */
package util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
