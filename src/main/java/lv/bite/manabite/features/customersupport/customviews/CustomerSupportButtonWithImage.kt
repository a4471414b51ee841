/*
 * Compound view that inflates its own child layout and fills the image and primary title from XML
 * attributes at construction. The one static setter writes a different view, the secondary title,
 * so the primary title stays as set from XML.
 */
package lv.bite.manabite.features.customersupport.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lt.bite.manobite.R

class CustomerSupportButtonWithImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_customer_support_button_with_image, this)

        val ivPlaceholderStartImage = findViewById<ImageView>(
            R.id.customer_support_button_iv_placeholder_image
        )

        val tvTitle = findViewById<TextView>(
            R.id.customer_support_button_tv_title
        )

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomerSupportButtonWithImage)

        ivPlaceholderStartImage.setImageResource(attributes.getResourceId(0, 0))
        // Index 1 is read as a string; an absent attribute gives null, which TextView shows as
        // blank text.
        tvTitle.text = attributes.getString(1)

        attributes.recycle()
    }

    companion object {
        @JvmStatic
        fun setTitleText(defaultInputWithImage: CustomerSupportButtonWithImage, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_secondary_title).text = text
        }
    }
}
