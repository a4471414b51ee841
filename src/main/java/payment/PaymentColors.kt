/*
 * Maps an active flag to the primary or inactive color resource, then resolves that color against
 * a view's context and applies it to text or background.
 */
package payment

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import lt.bite.manobite.R

@ColorRes
fun Boolean.colorForState(): Int {
    return if (this) R.color.colorPrimary else R.color.default_color_inactive
}

fun setTextColorForState(textView: TextView, active: Boolean) {
    textView.setTextColor(ContextCompat.getColor(textView.context, active.colorForState()))
}

fun setBackgroundColorForState(view: View, active: Boolean) {
    view.setBackgroundColor(ContextCompat.getColor(view.context, active.colorForState()))
}
