/*
 * Drives the email registration screen. Once the view exists, it casts the shared view model and
 * binding and styles the password input from the social network data in its arguments. It then
 * observes view state and the legal-link click events. View state updates the strength indicator
 * and the error messages of three inputs. Terms and privacy clicks look up a URL by key in the
 * view state's texts and either open it in a browser or show a general error. newInstance stores
 * the social network data under the same key that applySocialNetworkStyle reads back.
 */
package lv.bite.manabite.features.register.email

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.URLUtil
import app.auth.email.EmailRegisterViewModel
import app.binding.AbstractPasswordSetupBinding
import app.register.SocialNetworkData
import app.validation.PasswordStrengthChecker
import auth.model.SocialNetwork
import lv.bite.manabite.base.BaseViewModelFragment
import lt.bite.manobite.R

class EmailRegisterFragment : BaseViewModelFragment() {
    /**
     * Both fields are lateinit and are set only in bindViewModels, so any method that touches them
     * before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    private lateinit var emailRegisterViewModel: EmailRegisterViewModel
    private lateinit var emailRegisterViewDataBinding: AbstractPasswordSetupBinding

    private fun bindViewModels() {
        emailRegisterViewModel = getViewModel() as EmailRegisterViewModel
        emailRegisterViewDataBinding = getViewDataBinding() as AbstractPasswordSetupBinding
    }

    /**
     * textKey is a key into the texts map of the current email view state, not a URL. If the
     * state, the map or the entry is absent, url is null, URLUtil.isValidUrl returns false and a
     * general error is shown instead of opening a browser. An entry that is not a String fails the
     * cast with ClassCastException.
     */
    private fun openLegalUrl (textKey: String) {
        val url = this.emailRegisterViewModel.getEmailViewLiveData().value?.texts?.get(textKey) as String?

        if (URLUtil.isValidUrl(url)) {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
        } else {
            this.emailRegisterViewModel.showGeneralError()
        }
    }

    /**
     * A missing arguments bundle or key yields null, which skips the view model update and falls
     * into the else branch. That branch resets colour and drawables to null and uses the plain
     * email icon. For example, GOOGLE data sets the Google colour, border and placeholder
     * background but leaves the placeholder image as it was.
     */
    private fun applySocialNetworkStyle() {
        val socialNetworkData = arguments?.getSerializable(ARG_SOCIAL_NETWORK_DATA) as SocialNetworkData?

        if (socialNetworkData != null) {
            this.emailRegisterViewModel.setSocialNetworkData(socialNetworkData)
        }

        when (socialNetworkData?.socialNetwork) {
            SocialNetwork.FACEBOOK -> {
                this.emailRegisterViewDataBinding.passwordInput.textColorRes = R.color.f_email_register_fragment_facebook
                this.emailRegisterViewDataBinding.passwordInput.borderDrawableRes = R.drawable.bg_default_input_with_image_border_facebook
                this.emailRegisterViewDataBinding.passwordInput.placeholderBackgroundDrawableRes = R.drawable.bg_default_input_with_image_placeholder_facebook
            }

            SocialNetwork.GOOGLE -> {
                this.emailRegisterViewDataBinding.passwordInput.textColorRes = R.color.f_email_register_fragment_google
                this.emailRegisterViewDataBinding.passwordInput.borderDrawableRes = R.drawable.bg_default_input_with_image_border_google
                this.emailRegisterViewDataBinding.passwordInput.placeholderBackgroundDrawableRes = R.drawable.bg_default_input_with_image_placeholder_google
            }

            else -> {
                this.emailRegisterViewDataBinding.passwordInput.textColorRes = null
                this.emailRegisterViewDataBinding.passwordInput.borderDrawableRes = null
                this.emailRegisterViewDataBinding.passwordInput.placeholderBackgroundDrawableRes = null
                this.emailRegisterViewDataBinding.passwordInput.setPlaceholderImage(R.drawable.ic_email_input)
            }
        }
    }

    private fun observeLegalLinks() {
        // Lets link spans inside errorText respond to taps; without a movement method the links
        // are drawn but cannot be clicked.
        this.emailRegisterViewDataBinding.errorText.movementMethod = LinkMovementMethod.getInstance()

        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // registered fresh on the next onViewCreated instead of piling up.
        this.emailRegisterViewModel.getTermsClickEvent().observe(viewLifecycleOwner) {
            openLegalUrl(TERMS_AND_CONDITIONS_URL)
        }

        this.emailRegisterViewModel.getPrivacyPolicyClickEvent().observe(viewLifecycleOwner) {
            openLegalUrl(PRIVACY_POLICY_URL)
        }
    }

    private fun observeViewState() {
        this.emailRegisterViewModel.getEmailViewLiveData().observe(viewLifecycleOwner) { viewData ->
            val emailRegisterDataBinding = this.emailRegisterViewDataBinding

            // UNSET leaves the strength indicator and the repeat-password error untouched. Any
            // other value is forwarded, including null when the whole view state is null.
            if (viewData?.passwordStrength !== PasswordStrengthChecker.Companion.Strength.UNSET) {
                emailRegisterDataBinding.strengthLayout.onPasswordStrengthChanged(viewData?.passwordStrength)

                if(viewData?.passwordStrength === PasswordStrengthChecker.Companion.Strength.WEAK) {
                    emailRegisterDataBinding.repeatPasswordInput.showErrorMessage("")
                } else {
                    // Clear any existing errors when valid password is detected
                    emailRegisterDataBinding.repeatPasswordInput.clearError()
                }
            }

            if (viewData?.emailError?.isVisible == true) {
                emailRegisterDataBinding.passwordInput.showErrorMessage(viewData.emailError?.message ?: "")
            } else {
                emailRegisterDataBinding.passwordInput.clearError()
            }

            if (viewData?.repeatPasswordError?.isVisible == true) {
                emailRegisterDataBinding.emailInput.showErrorMessage(viewData.repeatPasswordError?.message ?: "")
            } else {
                emailRegisterDataBinding.emailInput.clearError()
            }
        }
    }

    /**
     * bindViewModels must run first because every later step reads the lateinit fields; the style
     * is then applied before any observer is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.bindViewModels()
        this.applySocialNetworkStyle()
        this.observeViewState()
        this.observeLegalLinks()
    }

    companion object {
        private const val ARG_SOCIAL_NETWORK_DATA = "ARG_SOCIAL_NETWORK_DATA"
        /**
         * These constants are keys into the view state's texts map that openLegalUrl resolves to
         * URLs; they are not URLs themselves.
         */
        private const val TERMS_AND_CONDITIONS_URL = "registration_email_terms_and_conditions_url"
        private const val PRIVACY_POLICY_URL = "registration_email_privacy_policy_url"

        /**
         * Stores the data under ARG_SOCIAL_NETWORK_DATA, the key applySocialNetworkStyle reads
         * back. A fragment built with the plain constructor has no arguments and gets the default
         * email styling.
         */
        fun newInstance(socialNetworkData: SocialNetworkData): EmailRegisterFragment {
            val arguments = Bundle()
            arguments.putSerializable(ARG_SOCIAL_NETWORK_DATA, socialNetworkData)
            val fragment = EmailRegisterFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getViewModelClass(): Class<*> {
        return EmailRegisterViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true;
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_email_register
    }

    fun clearViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
