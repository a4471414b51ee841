/*
 * Inflates a header with a title and an expand icon into itself; binding adapters set the title
 * and, for the expanded state, rotate the icon and show or hide every child after the header.
 */
package lv.bite.manabite.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import lt.bite.manobite.R

class DefaultExpandableLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var titleView: TextView? = null
    private var expandIcon: ImageView? = null
    private var rootLayout: LinearLayout? = null

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot adds the header before any children declared in XML, so it
        // is child 0.
        val view = layoutInflater.inflate(R.layout.layout_default_expandable, this, true)
        expandIcon = view.findViewById(R.id.l_default_expandable_iv_expand)
        titleView = view.findViewById(R.id.l_default_expandable_tv_title)
        rootLayout = view.findViewById(R.id.l_default_expandable_cl_root)
    }

    companion object {
        @JvmStatic
        @BindingAdapter("app:l_default_expandable_title")
        fun setTitle(layout: DefaultExpandableLayout, title: String?) {
            layout.titleView?.text = title
        }

        @JvmStatic
        @BindingAdapter("app:l_default_expandable_expanded")
        fun setExpanded(layout: DefaultExpandableLayout, expanded: Boolean?) {
            // Null is treated as collapsed: icon at 0 degrees and all children from index 1 set to
            // GONE; with only the header present nothing is hidden.
            layout.expandIcon?.rotation = if (expanded == true) 180F else 0F
            if (layout.childCount > 1) {
                for (i in 1 until layout.childCount) {
                    layout.getChildAt(i).visibility = if (expanded == true) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
