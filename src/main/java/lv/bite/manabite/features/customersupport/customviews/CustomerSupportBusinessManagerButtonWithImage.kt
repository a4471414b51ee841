/*
 * Compound view that inflates a fixed child layout into itself and sets its leading image once, at
 * construction, from an XML attribute. The static setters write the title and sub-label texts
 * later.
 */
package lv.bite.manabite.features.customersupport.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lt.bite.manobite.R

class CustomerSupportBusinessManagerButtonWithImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_customer_support_business_manager_button_with_image, this)

        val ivPlaceholderStartImage = findViewById<ImageView>(
            R.id.customer_support_business_manager_button_iv_placeholder_image
        )

        // Index 0 of this styleable holds the image reference; when the attribute is absent,
        // getResourceId returns the given default of 0. The array is recycled only after that
        // read, since a recycled TypedArray must not be read.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomerSupportBusinessManagerButtonWithImage)

        ivPlaceholderStartImage.setImageResource(attributes.getResourceId(0, 0))

        attributes.recycle()
    }

    companion object {
        @JvmStatic
        fun setLabelText(defaultInputWithImage: CustomerSupportBusinessManagerButtonWithImage, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_business_manager_button_tv_title).text = text
        }

        @JvmStatic
        fun setSubLabelText(defaultInputWithImage: CustomerSupportBusinessManagerButtonWithImage, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_business_manager_button_tv_sub_label).text = text
        }
    }
}
