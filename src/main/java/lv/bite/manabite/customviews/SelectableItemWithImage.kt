/*
 * Shows an icon, a text and a selection image from one inflated layout. At construction, styled
 * attributes set the icon and whether the selection image is shown. The text is set afterwards
 * through the static setItemText.
 */
package lv.bite.manabite.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import lt.bite.manobite.R

class SelectableItemWithImage(context: Context, attributeSet: AttributeSet?)
    : ConstraintLayout(context, attributeSet) {

    /**
     * These views are nullable, so if the layout lacks one of these ids, that view stays null and
     * every later use of it does nothing.
     */
    private var iconView: ImageView? = null
    private var textView: TextView? = null
    private var selectView: ImageView? = null

    init {
        // Inflate layout
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.layout_selectable_item_with_image, this, true)
        iconView = v.findViewById(R.id.l_selectable_item_with_image_iv_icon)
        textView = v.findViewById(R.id.l_selectable_item_with_image_tv_text)
        selectView = v.findViewById(R.id.l_selectable_item_with_image_iv_select)
        // Attributes are applied after the lookups so that the views they configure already exist.
        setAttributes(attributeSet)
    }

    private fun setAttributes(attributeSet: AttributeSet?) {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.SelectableItemWithImage)
        val indexCount = a.indexCount
        for (i in 0 until indexCount) {
            val attr = a.getIndex(i)
            when (attr) {
                // Index 0 sets the icon from a resource id, which reads as 0 when the attribute
                // has no resource value.
                0 -> iconView?.setImageResource(a.getResourceId(attr, 0))
                // The selection image stays visible unless the attribute is false; GONE also frees
                // its space, and unknown indices only log a warning.
                1 -> selectView?.visibility = if (a.getBoolean(attr, true)) VISIBLE else GONE
                else -> Log.w(
                    "SelectableItemWithImage",
                    "Unknown attribute for ${SelectableItemWithImage::class.java}: $attr")
            }
        }
        a.recycle()
    }

    companion object {
        @JvmStatic
        fun setItemText(selectableItemWithImage: SelectableItemWithImage, text: String?) {
            selectableItemWithImage.textView?.text = text
        }
    }
}
