package lv.bite.manabite.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The app's default loading indicator: an indeterminate progress bar that the bindings show and
 * hide.
 */
class DefaultLoader(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
