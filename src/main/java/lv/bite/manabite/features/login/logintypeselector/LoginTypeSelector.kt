/*
 * Custom ConstraintLayout that shows a row of login-method options, each a text label paired with
 * an image button, and highlights the one selected. The views are looked up once in init, and
 * every later access uses safe calls, so any view missing from the layout is skipped. The static
 * helpers in the companion object push a selection in, toggle Smart-ID visibility and wire clicks.
 * A click updates the highlight, notifies the optional OnLoginTypeSelectListener and then fires
 * the InverseBindingListener, which can read the new value back through getLoginType. The labels
 * are filled from translations delivered through onTranslationsUpdated.
 */
package lv.bite.manabite.features.login.logintypeselector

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
import app.auth.LoginMethod
import app.auth.OnLoginTypeSelectListener
import lt.bite.manobite.BuildConfig
import translations.Translations
import translations.TranslationsUpdateListener
import lt.bite.manobite.R

class LoginTypeSelector(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), TranslationsUpdateListener {

    private var emailText: AppCompatTextView? = null
    private var bankLinkText: AppCompatTextView? = null
    private var socialText: AppCompatTextView? = null
    private var eSignatureText: AppCompatTextView? = null
    private var smartIdText: AppCompatTextView? = null
    private var emailButton: ImageButton? = null
    private var bankLinkButton: ImageButton? = null
    private var socialButton: ImageButton? = null
    private var eSignatureButton: ImageButton? = null
    private var smartIdButton: ImageButton? = null

    /**
     * Stays null until the first setLoginType call, so getLoginType returns null before any
     * selection.
     */
    private var currentLoginType: LoginMethod? = null

    fun getLoginType(): LoginMethod? = currentLoginType

    fun setLoginType(loginType: LoginMethod) {
        // A repeated call with the already-current method returns here without touching any view.
        if (currentLoginType == loginType) return
        currentLoginType = loginType

        // Every option is first reset to the inactive colour and normal icon, so at most one
        // option ends up highlighted after the when below.
        emailText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        bankLinkText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        socialText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        eSignatureText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))
        smartIdText?.setTextColor(ContextCompat.getColor(context, R.color.default_color_inactive))

        emailButton?.setImageResource(R.drawable.ic_email_normal)
        bankLinkButton?.setImageResource(R.drawable.ic_banklink_normal)
        socialButton?.setImageResource(R.drawable.ic_social_media_normal)
        eSignatureButton?.setImageResource(R.drawable.ic_esignature_normal)
        smartIdButton?.setImageResource(R.drawable.ic_smartid_normal)

        // Any LoginMethod value not listed falls to the empty else branch. currentLoginType still
        // stores it, but every option stays inactive.
        when (loginType) {
            LoginMethod.EMAIL -> {
                emailText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                emailButton?.setImageResource(R.drawable.ic_email_selected)
            }
            LoginMethod.BANKLINK -> {
                bankLinkText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                bankLinkButton?.setImageResource(R.drawable.ic_banklink_selected)
            }
            LoginMethod.SOCIAL -> {
                socialText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                socialButton?.setImageResource(R.drawable.ic_social_media_selected)
            }
            LoginMethod.ESIGNATURE -> {
                eSignatureText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                eSignatureButton?.setImageResource(R.drawable.ic_esignature_selected)
            }
            LoginMethod.SMARTID -> {
                smartIdText?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                smartIdButton?.setImageResource(R.drawable.ic_smartid_selected)
            }
            else -> {}
        }
    }

    /**
     * Invoked only from the click handler built in bindClickListeners, never by setLoginType, so
     * programmatic selections do not notify it.
     */
    private var onLoginTypeSelectListener: OnLoginTypeSelectListener? = null
    /**
     * Starts false, so the Smart-ID option is hidden from construction until
     * setIsSmartIdEnabled(true) is called.
     */
    private var smartIdEnabled = false

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the layout's children are added to this view, so the lookups
        // below search this selector's own children.
        val view = inflater.inflate(R.layout.layout_login_type_selector, this, true)

        emailText = view.findViewById(R.id.l_login_type_selector_tv_email)
        bankLinkText = view.findViewById(R.id.l_login_type_selector_tv_banklink)
        socialText = view.findViewById(R.id.l_login_type_selector_tv_social)
        eSignatureText = view.findViewById(R.id.l_login_type_selector_tv_esignature)
        smartIdText = view.findViewById(R.id.l_login_type_selector_tv_smartid)

        emailButton = view.findViewById(R.id.l_login_type_selector_ibtn_email)
        bankLinkButton = view.findViewById(R.id.l_login_type_selector_ibtn_banklink)
        socialButton = view.findViewById(R.id.l_login_type_selector_ibtn_social)
        eSignatureButton = view.findViewById(R.id.l_login_type_selector_ibtn_esignature)
        smartIdButton = view.findViewById(R.id.l_login_type_selector_ibtn_smartid)

        // Hide options depending on the country flavor
        hideForFlavor()
        // Runs while smartIdEnabled is still false, so both Smart-ID views start GONE.
        updateSmartIdVisibility()
    }

    private fun hideForFlavor() {
        // The e-signature option is hidden only when the LV flavor name is a substring of
        // the build flavor.
        if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
            // Applied only once at construction, so nothing later in this class shows the
            // e-signature option again.
            eSignatureButton?.visibility = GONE
            eSignatureText?.visibility = GONE
        }
    }

    private fun updateSmartIdVisibility() {
        // GONE also removes the views from layout measurement rather than just making them
        // invisible.
        smartIdButton?.visibility = if (smartIdEnabled) View.VISIBLE else View.GONE
        smartIdText?.visibility = if (smartIdEnabled) View.VISIBLE else View.GONE
    }

    override fun onTranslationsUpdated(translations: Translations?) {
        // A null Translations or a null lookup result sets the label to an empty string.
        emailText?.text = translations?.get("login_method_email") as String? ?: ""
        bankLinkText?.text = translations?.get("login_method_banklink") as String? ?: ""
        socialText?.text = translations?.get("login_method_social") as String? ?: ""
        eSignatureText?.text = translations?.get("login_method_esignature") as String? ?: ""
        smartIdText?.text = translations?.get("login_method_smartid") as String? ?: ""
    }

    /**
     * May be called at any time after construction. Both Smart-ID views are re-evaluated
     * immediately.
     */
    fun setIsSmartIdEnabled(enabled: Boolean) {
        smartIdEnabled = enabled
        updateSmartIdVisibility()
    }

    fun setOnLoginTypeSelectListener(onLoginTypeSelectListener: OnLoginTypeSelectListener) {
        this.onLoginTypeSelectListener = onLoginTypeSelectListener
    }

    companion object {
        @JvmStatic
        fun applyLoginType(loginTypeSelector: LoginTypeSelector, loginMethod: LoginMethod?) {
            // A null bound value is treated as EMAIL, so the selector always shows a highlighted
            // option after this call.
            loginTypeSelector.setLoginType(loginMethod ?: LoginMethod.EMAIL)
        }

        @JvmStatic
        fun applySmartIdEnabled(view: LoginTypeSelector, enabled: Boolean) {
            view.setIsSmartIdEnabled(enabled)
        }

        @JvmStatic
        fun bindClickListeners(selector: LoginTypeSelector?, selectedCallback: InverseBindingListener?) {
            // When no callback is given, nothing happens and no click listeners are installed.
            selectedCallback?.also {

                // A single handler is shared by all ten views and maps the clicked view's id to a
                // method. For example, tapping either the bank-link text or its button yields
                // BANKLINK. Email ids have no explicit case and reach EMAIL through else, as does
                // any unrecognised id or a null view.
                val clickHandler = { view: View? ->
                    val selectedMethod = when (view?.id) {
                        R.id.l_login_type_selector_tv_banklink,
                            R.id.l_login_type_selector_ibtn_banklink -> LoginMethod.BANKLINK
                        R.id.l_login_type_selector_tv_social,
                            R.id.l_login_type_selector_ibtn_social -> LoginMethod.SOCIAL
                        R.id.l_login_type_selector_tv_esignature,
                            R.id.l_login_type_selector_ibtn_esignature -> LoginMethod.ESIGNATURE
                        R.id.l_login_type_selector_tv_smartid,
                            R.id.l_login_type_selector_ibtn_smartid -> LoginMethod.SMARTID
                        else -> LoginMethod.EMAIL
                    }
                    selector?.setLoginType(selectedMethod)
                    selector?.onLoginTypeSelectListener?.onLoginTypeSelected()
                    it.onChange()
                }
                // Both the text and the button of each option get the same handler, so either can
                // be tapped. Calling this again replaces the listeners set earlier.
                selector?.emailText?.setOnClickListener(clickHandler)
                selector?.bankLinkText?.setOnClickListener(clickHandler)
                selector?.socialText?.setOnClickListener(clickHandler)
                selector?.eSignatureText?.setOnClickListener(clickHandler)
                selector?.smartIdText?.setOnClickListener(clickHandler)
                selector?.emailButton?.setOnClickListener(clickHandler)
                selector?.bankLinkButton?.setOnClickListener(clickHandler)
                selector?.socialButton?.setOnClickListener(clickHandler)
                selector?.eSignatureButton?.setOnClickListener(clickHandler)
                selector?.smartIdButton?.setOnClickListener(clickHandler)
            }
        }
    }
}
