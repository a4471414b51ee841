/*
 * Progress bar whose indeterminate drawable is tinted with colorPrimary at creation.
 */
package lv.bite.manabite.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import lt.bite.manobite.R

class GreenLoaderProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        // SRC_IN keeps the drawable's shape and transparency but replaces its colors with that one
        // color.
        indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, R.color.colorPrimary), BlendModeCompat.SRC_IN)
    }
}
