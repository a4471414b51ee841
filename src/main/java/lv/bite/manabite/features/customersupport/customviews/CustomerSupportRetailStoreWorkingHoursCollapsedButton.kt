/*
 * Collapsed working-hours row that inflates its own child layout and reads no attributes, so its
 * title and hours texts come only from the two static setters.
 */
package lv.bite.manabite.features.customersupport.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import lt.bite.manobite.R

class CustomerSupportRetailStoreWorkingHoursCollapsedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_customer_support_retail_store_working_hours_collapsed, this)
    }

    companion object {
        @JvmStatic
        fun setTitleText(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursCollapsedButton, text: String?) {
            // Each setter finds its TextView by id on every call, searching only inside the passed
            // view's own hierarchy.
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_title).text = text
        }

        @JvmStatic
        fun setHoursText(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursCollapsedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours).text = text
        }
    }
}
