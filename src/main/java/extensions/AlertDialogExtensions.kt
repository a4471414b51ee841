/*
 * Replaces the dialog builder's title with a centered, bold, black 18sp TextView and returns the
 * same builder for chaining.
 */
package extensions

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import lt.bite.manobite.R

fun AlertDialog.Builder.setBoldTitle(title: String?): AlertDialog.Builder {
    val titleView = TextView(context)
    titleView.text = title
    titleView.setTypeface(null, Typeface.BOLD)
    titleView.setTextColor(Color.BLACK)
    titleView.gravity = Gravity.CENTER
    // The padding comes from a dimension resource, is converted to whole pixels, and is applied
    // equally to all four sides.
    val standardPadding = titleView.resources.getDimensionPixelSize(R.dimen.alert_dialog_title_padding)
    titleView.setPadding(standardPadding, standardPadding, standardPadding, standardPadding)
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
    setCustomTitle(titleView)
    return this
}
