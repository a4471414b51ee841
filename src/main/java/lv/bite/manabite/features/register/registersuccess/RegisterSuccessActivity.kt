/*
 * Runs the screen shown after a registration succeeds. onCreate casts the shared view model and
 * binding, underlines the description text, then subscribes to the view model's back, login,
 * hyperlink and resend-success events. Back is passed to the back dispatcher, login opens
 * LoginActivity, and a resend success shows its message. The hyperlink opens a URL looked up in
 * the view data texts and reports an outbound-link analytics event. A link without a valid URL and
 * a lost connection each show a general error chosen by message key.
 */
package lv.bite.manabite.features.register.registersuccess

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import app.analytics.OutboundLinkClickEvent
import app.binding.BillingAccountBinding
import app.di.factory.RegisterViewModel
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.login.LoginActivity
import lt.bite.manobite.R

class RegisterSuccessActivity : BaseViewModelActivity() {
    /**
     * Set in initializeViews, which onCreate calls before any observer is registered; every
     * observer and onConnectionLost read these fields.
     */
    private lateinit var registerSuccessViewModel: RegisterViewModel
    private lateinit var registerSuccessViewDataBinding: BillingAccountBinding

    private fun observeBackClicks() {
        getLogger().debug("RegisterSuccessActivity", "getAndObserveOnBackClickEvent()")

        this.registerSuccessViewModel.getOnBackButtonClickEvent().observe(this) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeHyperlinkClicks() {
        getLogger().debug("RegisterSuccessActivity", "getAndObserveOnHyperlinkClickEvent()")

        this.registerSuccessViewModel.getOnHyperlinkClickEvent().observe(this) {
            // The URL is read from the view data texts at click time under REGISTRATION_LINK_URL;
            // a missing entry gives null, fails isValidUrl and takes the error path.
            val registrationLinkUrl = this.registerSuccessViewModel.viewData.value?.texts?.get(REGISTRATION_LINK_URL) as String?

            if (URLUtil.isValidUrl(registrationLinkUrl)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(registrationLinkUrl))
                this.startActivity(intent)
                // A URL that passed isValidUrl is non-null, so the empty fallback only satisfies
                // the nullable type; the analytics event is sent after the browser intent is
                // started.
                this.sendLinkAnalytics(registrationLinkUrl ?: "")
            } else {
                this.registerSuccessViewModel.showGeneralError(GENERAL_MESSAGE_ACTION_FAILED)
            }
        }
    }

    private fun observeLoginClicks() {
        getLogger().debug("RegisterSuccessActivity", "getAndObserveOnLoginClickEvent()")

        this.registerSuccessViewModel.getOnLoginClickEvent().observe(this) {
            this.openActivity(Intent(this@RegisterSuccessActivity, LoginActivity::class.java), true)
        }
    }

    private fun observeResendSuccess() {
        getLogger().debug("RegisterSuccessActivity", "getAndObserveOnResendSuccessEvent()")

        // A null message still triggers showGeneralSuccess, with an empty string in its place.
        this.registerSuccessViewModel.getOnResendSuccessEvent().observe(this) { message ->
            this.registerSuccessViewModel.showGeneralSuccess(message ?: "")
        }
    }

    private fun initializeViews() {
        getLogger().debug("RegisterSuccessActivity", "initialize()")

        // Get view model and binding
        this.registerSuccessViewModel = this.getViewModel() as RegisterViewModel
        this.registerSuccessViewDataBinding = this.getViewDataBinding() as BillingAccountBinding

        // Paint underline in clickable link
        val paintFlags = this.registerSuccessViewDataBinding.descriptionText.paintFlags
        // OR-ing adds the underline flag while keeping any paint flags the text view already had.
        this.registerSuccessViewDataBinding.descriptionText.paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun sendLinkAnalytics(webUrl: String) {
        getLogger().debug("RegisterSuccessActivity", "sendAnalytics(), url=$webUrl")

        val analyticsEvent = OutboundLinkClickEvent(webUrl)
        this.analyticsEventHandler.handleEvent(analyticsEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLogger().debug("RegisterSuccessActivity", "onCreate()")

        // initializeViews must come first because each observe method dereferences the lateinit
        // view model.
        this.initializeViews()
        this.observeBackClicks()
        this.observeLoginClicks()
        this.observeHyperlinkClicks()
        this.observeResendSuccess()
    }

    override fun getViewModelClass(): Class<*> {
        return RegisterViewModel::class.java
    }

    override fun onConnectionLost() {
        getLogger().debug("RegisterSuccessActivity", "internetConnectionLost()")
        this.registerSuccessViewModel.showGeneralError(GENERAL_MESSAGE_INTERNET_LOST)
    }

    override fun usesDataBinding(): Boolean {
        return true;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_success
    }

    override fun getScreenName(): String {
        return "RegisterSuccessActivity"
    }

    companion object {
        private const val REGISTRATION_LINK_URL = "registration_link_url"
        /**
         * Both are message keys passed to showGeneralError rather than display text.
         */
        private const val GENERAL_MESSAGE_ACTION_FAILED = "general_message_action_failed"
        private const val GENERAL_MESSAGE_INTERNET_LOST = "general_message_internet_lost"
    }
}
