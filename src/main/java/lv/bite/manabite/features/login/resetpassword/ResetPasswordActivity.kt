/*
 * Drives the screen where a user sets a new password. It takes the view model and binding from the
 * base activity, then observes the view data and the back and password-changed events, and shows
 * strength, match state and instruction text on the bound views. The last path segment of the
 * launching intent's data URI is stored as the view data's hash. When the password-changed event
 * fires, it opens the login screen with a success message key.
 */
package lv.bite.manabite.features.login.resetpassword

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import analytics.AnalyticsEvent
import app.binding.ResetPasswordBindingBase
import app.format.TextFormatter
import app.validation.PasswordStrengthChecker
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.login.LoginActivity
import resetpassword.ResetPasswordViewData
import resetpassword.ResetPasswordViewModel

class ResetPasswordActivity : BaseViewModelActivity() {
    private lateinit var resetPasswordViewModel: ResetPasswordViewModel
    private lateinit var resetPasswordViewDataBinding: ResetPasswordBindingBase
    /**
     * Lateinit and not assigned here, so it must be set before view data with a non-empty texts
     * map arrives, or setInstructionsText throws.
     */
    lateinit var stringFormatUtils: TextFormatter

    private fun getAndObserveViewLiveData() {
        logger.debug("ResetPasswordActivity", "getAndObserveViewLiveData()")
        resetPasswordViewModel.getViewData().observe(this) { onViewDataChanged(it) }
    }

    /**
     * Strength updates skip the UNSET value, so the indicator keeps its last state. The match
     * state is handled only once the view model has set it, and the instructions are refreshed on
     * every update whose texts map is not empty.
     */
    private fun onViewDataChanged(viewData: ResetPasswordViewData?) {
        if (viewData?.passwordStrength != PasswordStrengthChecker.Companion.Strength.UNSET) {
            resetPasswordViewDataBinding.passwordStrengthIndicator.onPasswordStrengthChanged(viewData?.passwordStrength)
        }
        viewData?.passwordMatch?.let { handlePasswordMatch(it, viewData.isStrengthValid()) }
        if (viewData?.texts?.isNotEmpty()!!) setInstructionsText()
    }

    /**
     * A match clears the error. A mismatch shows the localized message only when the strength is
     * valid, and a mismatch with a weak password leaves the indicator as it was.
     */
    private fun handlePasswordMatch(passwordMatch: Boolean, passwordStrongEnough: Boolean) {
        logger.debug("ResetPasswordActivity", "handlePasswordMatch(), passwordMatch=$passwordMatch, passwordStrongEnough=$passwordStrongEnough")
        if (passwordMatch) {
            resetPasswordViewDataBinding.passwordMatchIndicator.clearError()
        } else if (passwordStrongEnough) {
            val message = resetPasswordViewModel.getViewData().value?.texts?.get("profile_settings_password_does_not_match") as String?
            resetPasswordViewDataBinding.passwordMatchIndicator.showErrorMessage(message ?: "")
        }
    }

    private fun getAndObserveOnBackClickEvent() {
        logger.debug("ResetPasswordActivity", "getAndObserveOnBackClickEvent()")
        resetPasswordViewModel.getOnBackButtonClickEvent().observe(this) { onBackClickEvent(it) }
    }

    private fun onBackClickEvent(ignored: Unit) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun getAndObserveOnPasswordChangedEvent() {
        logger.debug("ResetPasswordActivity", "getAndObserveOnPasswordChangedEvent()")
        resetPasswordViewModel.getOnPasswordChangedEvent().observe(this) { onPasswordChangedEvent(it) }
    }

    /**
     * Passes the text key, not the resolved text, under success_message for the login screen.
     */
    private fun onPasswordChangedEvent(ignored: Unit) {
        openActivity(Intent(this, LoginActivity::class.java).apply {
            this.putExtra("success_message", "reset_password_success") }, true)
    }

    private fun initialize() {
        logger.debug("ResetPasswordActivity", "initialize()")
        resetPasswordViewModel = this.getViewModel() as ResetPasswordViewModel
        resetPasswordViewDataBinding = this.getViewDataBinding() as ResetPasswordBindingBase
    }

    /**
     * Reads the instruction text from the view model's current view data rather than from the
     * observed value, and does nothing when that text is missing.
     */
    private fun setInstructionsText() {
        logger.debug("ResetPasswordActivity", "setInstructionsText()")
        (resetPasswordViewModel.getViewData().value?.texts?.get("reset_password_instructions_text"))?.let { message ->
            resetPasswordViewDataBinding.instructions.text = stringFormatUtils.highlightPrimary(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("ResetPasswordActivity", "onCreate()")
        // This must run first, because the observers below use the lateinit view model and
        // binding.
        initialize()
        getAndObserveOnBackClickEvent()
        getAndObserveViewLiveData()
        getAndObserveOnPasswordChangedEvent()
        // For a link ending in /reset/abc123 the hash becomes abc123. It is written only when the
        // view data already exists, and an empty last segment leaves the hash unchanged.
        intent?.data?.let {
            if (!it.lastPathSegment.isNullOrEmpty()) {
                resetPasswordViewModel.getViewData().value?.hash = intent?.data?.lastPathSegment ?: ""
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return AnalyticsEvent.FORGOT_PASSWORD_SET_NEW
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getViewModelClass(): Class<*> {
        return ResetPasswordViewModel::class.java
    }

    override fun onConnectionLost() {
        logger.debug("ResetPasswordActivity", "internetConnectionLost()")
        resetPasswordViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getScreenName(): String {
        return "ResetPasswordActivity"
    }
}
