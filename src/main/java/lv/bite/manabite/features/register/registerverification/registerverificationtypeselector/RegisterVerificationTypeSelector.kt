/*
 * Shows the registration verification methods as pairs of a label and an image button and
 * highlights the selected one. The constructor inflates the layout, keeps references to all ten
 * views and applies the initial visibility. Data binding drives it through the static adapters in
 * the companion: the selected type is set with MSISDN as the default, Smart-ID is switched on or
 * off, and clicks are wired to an InverseBindingListener. A click maps the view id to a type,
 * updates the highlight, tells the binding to read the value back through
 * getRegisterVerificationType, and then notifies the optional select listener. E-signature is
 * hidden on LV-flavour builds, Smart-ID stays hidden until it is enabled, and labels are refreshed
 * when translations update.
 */
package lv.bite.manabite.features.register.registerverification.registerverificationtypeselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener
import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import lt.bite.manobite.R
import registration.OnRegisterVerificationTypeSelectListener
import registration.RegisterVerificationType
import translations.Translations
import translations.TranslationsUpdateListener

class RegisterVerificationTypeSelector : ConstraintLayout, TranslationsUpdateListener {

    /**
     * The ten view fields are nullable and filled once in the constructor; every later access uses
     * safe calls, so a view missing from the layout is skipped without an error.
     */
    private var msisdnText: AppCompatTextView? = null
    private var zenraVanText: AppCompatTextView? = null
    private var banklinkText: AppCompatTextView? = null
    private var esignatureText: AppCompatTextView? = null
    private var smartIdText: AppCompatTextView? = null

    private var msisdnButton: ImageButton? = null
    private var zenraVanButton: ImageButton? = null
    private var banklinkButton: ImageButton? = null
    private var esignatureButton: ImageButton? = null
    private var smartIdButton: ImageButton? = null

    /**
     * Stays null until the first selection is set; the early return in the setter compares against
     * this value.
     */
    private var registerVerificationType: RegisterVerificationType? = null
    /**
     * Defaults to false, so Smart-ID is hidden until setSmartIdEnabled passes true.
     */
    private var isSmartIdEnabled: Boolean = false
    private var listener: OnRegisterVerificationTypeSelectListener? = null

    /**
     * Only the XML-inflation constructor exists; passing attachToRoot = true adds the inflated
     * layout as children of this ConstraintLayout.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view =
            inflater.inflate(R.layout.layout_register_verification_type_selector, this, true)

        msisdnText =
            view.findViewById(R.id.l_register_verification_type_selector_tv_msisdn)
        zenraVanText =
            view.findViewById(R.id.l_register_verification_type_selector_tv_bite_id)
        banklinkText =
            view.findViewById(R.id.l_register_verification_type_selector_tv_banklink)
        esignatureText =
            view.findViewById(R.id.l_register_verification_type_selector_tv_esignature)
        smartIdText =
            view.findViewById(R.id.l_register_verification_type_selector_tv_smartid)
        msisdnButton =
            view.findViewById(R.id.l_register_verification_type_selector_ibtn_msisdn)
        zenraVanButton =
            view.findViewById(R.id.l_register_verification_type_selector_ibtn_bite_id)
        banklinkButton =
            view.findViewById(R.id.l_register_verification_type_selector_ibtn_banklink)
        esignatureButton =
            view.findViewById(R.id.l_register_verification_type_selector_ibtn_esignature)
        smartIdButton =
            view.findViewById(R.id.l_register_verification_type_selector_ibtn_smartid)

        // Runs after all views are looked up; at this point isSmartIdEnabled is still false, so
        // Smart-ID always starts out hidden.
        hideUnavailableOptions()
        updateSmartIdVisibility()

    }

    private fun hideUnavailableOptions() {
        // A substring check, so every flavour whose name contains the LV flavour name hides the
        // e-signature option.
        if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
            esignatureButton?.visibility = View.GONE
            esignatureText?.visibility = View.GONE
        }
    }

    private fun updateSmartIdVisibility() {
        // GONE removes the views from layout, so the remaining options take up the freed space.
        smartIdButton?.visibility = if (isSmartIdEnabled) View.VISIBLE else View.GONE
        smartIdText?.visibility = if (isSmartIdEnabled) View.VISIBLE else View.GONE
    }

    override fun onTranslationsUpdated(translations: Translations?) {
        // A missing key or a null translations object clears the label to null; a value that is
        // not a String makes the cast throw ClassCastException.
        msisdnText?.text = translations?.get("verification_msisdn_method") as String?
        zenraVanText?.text = translations?.get("verification_zenravan_title") as String?
        banklinkText?.text = translations?.get("verification_banklink_title") as String?
        esignatureText?.text = translations?.get("verification_esignature_title") as String?
        smartIdText?.text = translations?.get("verification_smartid_title") as String?
    }

    fun getRegisterVerificationType() = registerVerificationType

    fun setRegisterVerificationType(registerVerificationType: RegisterVerificationType) {

        // Setting the same type again returns at once, which skips redrawing and keeps a two-way
        // binding write-back from repeating the work.
        if (this.registerVerificationType == registerVerificationType) {
            return
        }
        this.registerVerificationType = registerVerificationType

        // Every option is reset to the inactive colour and normal icon before the chosen one is
        // highlighted, so exactly one option appears selected at a time.
        msisdnText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        zenraVanText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        banklinkText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        esignatureText?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.default_color_inactive
            )
        )
        smartIdText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))

        msisdnButton?.setImageResource(R.drawable.ic_msisdn_normal)
        zenraVanButton?.setImageResource(R.drawable.ic_bite_id_normal)
        banklinkButton?.setImageResource(R.drawable.ic_banklink_normal)
        esignatureButton?.setImageResource(R.drawable.ic_esignature_normal)
        smartIdButton?.setImageResource(R.drawable.ic_smartid_normal)

        when (registerVerificationType) {
            RegisterVerificationType.MSISDN -> {
                msisdnText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                msisdnButton?.setImageResource(R.drawable.ic_msisdn_seleced)
            }

            RegisterVerificationType.ZENRAVAN -> {
                zenraVanText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                zenraVanButton?.setImageResource(R.drawable.ic_bite_id_selected)
            }

            RegisterVerificationType.BANKLINK -> {
                banklinkText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                banklinkButton?.setImageResource(R.drawable.ic_banklink_selected)
            }

            RegisterVerificationType.ESIGNATURE -> {
                esignatureText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                esignatureButton?.setImageResource(R.drawable.ic_esignature_selected)
            }

            RegisterVerificationType.SMARTID -> {
                smartIdText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                smartIdButton?.setImageResource(R.drawable.ic_smartid_selected)
            }
        }
    }

    fun setIsSmartIdEnabled(isSmartIdEnabled: Boolean) {
        this.isSmartIdEnabled = isSmartIdEnabled
        updateSmartIdVisibility()
    }

    fun setOnRegisterVerificationTypeSelectListener(
        onRegisterVerificationTypeSelectListener: OnRegisterVerificationTypeSelectListener
    ) {
        this.listener = onRegisterVerificationTypeSelectListener
    }

    companion object {

        @JvmStatic
        fun setRegisterVerificationType(
            registerVerificationTypeSelector: RegisterVerificationTypeSelector,
            registerVerificationType: RegisterVerificationType?
        ) {
            // A null value from binding becomes MSISDN; for example, a model with no type yet
            // shows MSISDN highlighted, and the getter returns MSISDN from then on.
            registerVerificationTypeSelector.setRegisterVerificationType(
                registerVerificationType ?: RegisterVerificationType.MSISDN
            )
        }

        @JvmStatic
        fun setSmartIdEnabled(view: RegisterVerificationTypeSelector, smartIdEnabled: Boolean?) {
            // Only an explicit true enables Smart-ID; null and false both hide it.
            view.setIsSmartIdEnabled(smartIdEnabled == true)
        }

        /**
         * Both the label and the button of an option map to the same type. An unknown view id or a
         * null selector falls back to MSISDN.
         */
        private fun handleTypeClick(
            selector: RegisterVerificationTypeSelector?,
            verificationType: InverseBindingListener,
            w: View?
        ) {
            val type =
                if (selector != null) {
                    when (w?.id) {
                        R.id.l_register_verification_type_selector_tv_msisdn,
                        R.id.l_register_verification_type_selector_ibtn_msisdn -> RegisterVerificationType.MSISDN

                        R.id.l_register_verification_type_selector_tv_bite_id,
                        R.id.l_register_verification_type_selector_ibtn_bite_id -> RegisterVerificationType.ZENRAVAN

                        R.id.l_register_verification_type_selector_tv_banklink,
                        R.id.l_register_verification_type_selector_ibtn_banklink -> RegisterVerificationType.BANKLINK

                        R.id.l_register_verification_type_selector_tv_esignature,
                        R.id.l_register_verification_type_selector_ibtn_esignature -> RegisterVerificationType.ESIGNATURE

                        R.id.l_register_verification_type_selector_tv_smartid,
                        R.id.l_register_verification_type_selector_ibtn_smartid -> RegisterVerificationType.SMARTID

                        else -> RegisterVerificationType.MSISDN
                    }
                } else {
                    RegisterVerificationType.MSISDN
                }

            // The new type is stored before onChange so that when the binding calls
            // getRegisterVerificationType it already reads the clicked value.
            selector?.setRegisterVerificationType(type)
            verificationType.onChange()

            // The optional listener is notified last, after the binding has taken the new value.
            selector?.listener?.onRegisterVerificationTypeSelected()
        }

        @JvmStatic
        fun bindClickListeners(selector: RegisterVerificationTypeSelector?, verificationType: InverseBindingListener?) {
            // When no InverseBindingListener is given, no click handlers are attached to any of
            // the views.
            verificationType?.let {
                val onClickListener =
                    View.OnClickListener { w -> handleTypeClick(selector, it, w) }
                selector?.msisdnText?.setOnClickListener(onClickListener)
                selector?.zenraVanText?.setOnClickListener(onClickListener)
                selector?.banklinkText?.setOnClickListener(onClickListener)
                selector?.esignatureText?.setOnClickListener(onClickListener)
                selector?.smartIdText?.setOnClickListener(onClickListener)
                selector?.msisdnButton?.setOnClickListener(onClickListener)
                selector?.zenraVanButton?.setOnClickListener(onClickListener)
                selector?.banklinkButton?.setOnClickListener(onClickListener)
                selector?.esignatureButton?.setOnClickListener(onClickListener)
                selector?.smartIdButton?.setOnClickListener(onClickListener)
            }
        }

    }

}
