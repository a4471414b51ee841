/*
 * Expanded working-hours panel: the view inflates a child layout holding many hour-row TextViews,
 * and its companion offers a static setter per row plus a generic visibility setter. Nothing is
 * read from XML attributes, so each row keeps the text its layout defines until a setter writes
 * it. The setters are independent of each other, so callers may fill any subset of rows in any
 * order.
 */
package lv.bite.manabite.features.customersupport.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lt.bite.manobite.R

class CustomerSupportRetailStoreWorkingHoursExpandedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    init {
        // Inflation attaches the child layout under this LinearLayout. The AttributeSet goes only
        // to the superclass, since this view reads no custom attributes.
        inflate(context, R.layout.layout_customer_support_retail_store_working_hours_expanded, this)
    }

    /**
     * Companion members take the target view as their first argument instead of using this, so
     * each call works on whichever instance is passed in.
     */
    companion object {
        @JvmStatic
        fun setHoursRow1(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_one).text = text
        }

        /**
         * Rows are addressed by number only through the method name, and the id each setter writes
         * is fixed in its body. Adding a row therefore means both a new id in the layout and a new
         * setter here.
         */
        @JvmStatic
        fun setHoursRow2(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_two).text = text
        }

        @JvmStatic
        fun setHoursRow3(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_three).text = text
        }

        @JvmStatic
        fun setHoursRow4(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_four).text = text
        }

        @JvmStatic
        fun setHoursRow5(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_five).text = text
        }

        @JvmStatic
        fun setHoursRow6(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_six).text = text
        }

        @JvmStatic
        fun setHoursRow7(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_seven).text = text
        }

        @JvmStatic
        fun setHoursRow8(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_eight).text = text
        }

        @JvmStatic
        fun setHoursRow9(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_nine).text = text
        }

        @JvmStatic
        fun setHoursRow10(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_ten).text = text
        }

        @JvmStatic
        fun setHoursRow11(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_eleven).text = text
        }

        @JvmStatic
        fun setHoursRow12(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours).text = text
        }

        @JvmStatic
        fun setHoursRow13(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_thirteen).text = text
        }

        @JvmStatic
        fun setHoursRow14(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_fourteen).text = text
        }

        @JvmStatic
        fun setHoursRow15(defaultInputWithImage: CustomerSupportRetailStoreWorkingHoursExpandedButton, text: String?) {
            defaultInputWithImage.findViewById<TextView>(R.id.customer_support_button_tv_hours_row_fifteen).text = text
        }

        /**
         * Applies to any View passed in, not only this class, so callers can show or hide the
         * whole panel or a single child. The Int is expected to be View.VISIBLE, View.INVISIBLE or
         * View.GONE and is not checked here.
         */
        @JvmStatic
        fun setViewVisibility(view: View, visibility: Int) {
            view.visibility = visibility
        }
    }
}
