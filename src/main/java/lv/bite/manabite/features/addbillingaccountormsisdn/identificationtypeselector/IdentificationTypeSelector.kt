/*
 * A compound view that shows two identification options, each as a label and an image button, and
 * remembers the selected type. Its layout is inflated into itself at construction, and translation
 * updates fill the labels. Selecting a type resets both options to inactive, then highlights the
 * chosen one. Two static extension functions serve callers: one sets a type with a ZENRAVAN
 * default, the other wires taps. A tap updates the selection, notifies the listener and then
 * signals an InverseBindingListener, so a two-way binding can read the new value back.
 */
package lv.bite.manabite.features.addbillingaccountormsisdn.identificationtypeselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener
import identification.IdentificationType
import identification.OnIdentificationTypeSelectListener
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener

class IdentificationTypeSelector(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    TranslationsUpdateListener {

    private var msisdnButton: ImageButton? = null
    private var zenraVanButton: ImageButton? = null
    private var msisdnTextView: AppCompatTextView? = null
    private var zenraVanTextView: AppCompatTextView? = null

    private var identificationTypeSelectListener: OnIdentificationTypeSelectListener? = null

    /**
     * Null until setIdentificationType first runs, and the getter returns that null.
     */
    private var selectedIdentificationTypeField: IdentificationType? = null

    fun getIdentificationType(): IdentificationType? = selectedIdentificationTypeField

    fun setIdentificationType(identificationType: IdentificationType) {
        // Setting the same type again does nothing, so colours and images are redrawn only on a
        // change.
        if (selectedIdentificationTypeField == identificationType) return
        selectedIdentificationTypeField = identificationType

        // Both options are reset first. A type other than MSISDN or ZENRAVAN leaves both shown as
        // inactive.
        msisdnTextView?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        zenraVanTextView?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))

        msisdnButton?.setImageResource(R.drawable.ic_msisdn_normal)
        zenraVanButton?.setImageResource(R.drawable.ic_bite_id_normal)

        if (identificationType == IdentificationType.MSISDN) {
            msisdnTextView?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            msisdnButton?.setImageResource(R.drawable.ic_msisdn_seleced)
        } else if (identificationType == IdentificationType.ZENRAVAN) {
            zenraVanTextView?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            zenraVanButton?.setImageResource(R.drawable.ic_bite_id_selected)
        }
    }

    fun setOnIdentificationTypeSelectListener(onIdentificationTypeSelectListener: OnIdentificationTypeSelectListener) {
        identificationTypeSelectListener = onIdentificationTypeSelectListener
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the null field
     * defaults above run before these lookups fill them in.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated views become children of this layout.
        val view = inflater.inflate(R.layout.layout_identification_type_selector, this, true)
        msisdnTextView = view.findViewById(R.id.l_identification_type_selector_tv_msisdn)
        zenraVanTextView = view.findViewById(R.id.l_identification_type_selector_tv_bite_id)
        msisdnButton = view.findViewById(R.id.l_identification_type_selector_ibtn_msisdn)
        zenraVanButton = view.findViewById(R.id.l_identification_type_selector_ibtn_bite_id)
    }

    override fun onTranslationsUpdated(translations: Translations?) {
        // With null translations or a missing key, the label falls back to an empty string.
        msisdnTextView?.text = translations?.get("verification_msisdn_method") ?: ""
        zenraVanTextView?.text = translations?.get("verification_zenravan_title") ?: ""
    }

    companion object {
        @JvmStatic
        fun IdentificationTypeSelector.setTypeOrDefault(type: IdentificationType?) {
            // Null falls back to ZENRAVAN, the same default the activity uses when choosing its
            // fragment.
            setIdentificationType(type ?: IdentificationType.ZENRAVAN)
        }

        // Any tap updates the selection, then notifies the select listener and data binding
        @JvmStatic
        fun IdentificationTypeSelector?.bindClickListeners(lcl: InverseBindingListener?) {
            // Without a listener, no click handlers are attached and taps on the options do
            // nothing.
            if (lcl != null) {
                val onViewClick: (v: View?) -> Unit = {
                    var identificationType = IdentificationType.MSISDN
                    if (it?.id == R.id.l_identification_type_selector_tv_msisdn || it?.id == R.id.l_identification_type_selector_ibtn_msisdn) {
                        identificationType = IdentificationType.MSISDN
                    }
                    if (it?.id == R.id.l_identification_type_selector_tv_bite_id || it?.id == R.id.l_identification_type_selector_ibtn_bite_id) {
                        identificationType = IdentificationType.ZENRAVAN
                    }
                    this?.setIdentificationType(identificationType)
                    this?.identificationTypeSelectListener?.onIdentificationTypeSelected()
                    lcl.onChange()
                }

                // The label and the button of each option share one handler, so tapping either one
                // selects that option.
                this?.msisdnTextView?.setOnClickListener { onViewClick(it) }
                this?.zenraVanTextView?.setOnClickListener { onViewClick(it) }
                this?.msisdnButton?.setOnClickListener { onViewClick(it) }
                this?.zenraVanButton?.setOnClickListener { onViewClick(it) }
            }
        }
    }
}
