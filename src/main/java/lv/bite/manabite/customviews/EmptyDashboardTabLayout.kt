/*
 * Inflates a layout holding a single text view into itself and exposes its text through a getter,
 * a setter and a binding adapter that accepts null.
 */
package lv.bite.manabite.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import lt.bite.manobite.R

class EmptyDashboardTabLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var textView: TextView? = null

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.layout_empty_dashboard_tab, this, true)
        textView = view.findViewById(R.id.l_empty_dashboard_tab_text)
    }

    fun getText(): String {
        // Falls back to an empty string when the text view was not found.
        return textView?.text?.toString() ?: ""
    }

    fun setText(value: String) {
        textView?.text = value
    }

    companion object {
        @JvmStatic
        @BindingAdapter("app:l_empty_dashboard_tab_text")
        fun setText(layout: EmptyDashboardTabLayout, text: String?) {
            // Unlike setText(String), this accepts null from a binding expression.
            layout.textView?.text = text
        }
    }
}
