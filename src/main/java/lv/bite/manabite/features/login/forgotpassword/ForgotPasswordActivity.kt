/*
 * Runs the forgot-password screen using ForgotPasswordViewModel and a data-bound layout. onCreate
 * first casts the inherited view model and binding, then observes click events for back, register,
 * send link and open mail, plus the view state. The view state sets or clears the email error.
 * Once texts arrive, it builds a coloured confirmation message that wraps the typed email in a
 * template. Sending the link hides the form and shows the email-sent panel. Register restarts the
 * task at WelcomeActivity and opens RegisterActivity on top.
 */
package lv.bite.manabite.features.login.forgotpassword

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import analytics.AnalyticsEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.binding.ForgotPasswordBaseBinding
import app.forgotpassword.ForgotPasswordViewData
import app.forgotpassword.ForgotPasswordViewModel
import app.format.TextFormatter
import events.ClickEvent
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.register.RegisterActivity
import lv.bite.manabite.features.welcome.WelcomeActivity

class ForgotPasswordActivity : BaseViewModelActivity() {

    private lateinit var forgotPasswordViewModel: ForgotPasswordViewModel
    private lateinit var forgotPasswordViewDataBinding: ForgotPasswordBaseBinding
    /**
     * Must be assigned from outside before showResetLinkText runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stringFormatUtils: TextFormatter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug(TAG, "onCreate()")

        // Must come first, because every observe call below reads the lateinit
        // forgotPasswordViewModel that it assigns.
        initViews()
        observeBackClick()
        observeRegisterClick()
        observeViewState()
        observeSendLinkClick()
        observeOpenMailClick()
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getViewModelClass(): Class<out ViewModel> {
        return ForgotPasswordViewModel::class.java
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun getAnalyticsEvent(): AnalyticsEvent? {
        return AnalyticsEvent.FORGOT_PASSWORD_ENTER_EMAIL
    }

    private fun observeBackClick() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        forgotPasswordViewModel.onBackButtonClickEvent.observe(this) { handleBackClick(it) }
    }

    private fun handleBackClick(event: ClickEvent) {
        // Uses the dispatcher so that any registered back callbacks run before the activity
        // finishes.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun observeOpenMailClick() {
        logger.debug(TAG, "getAndObserveOnOpenMailClickEvent()")
        forgotPasswordViewModel.onOpenMailClickEvent.observe(this) { handleOpenMailClick(it) }
    }

    private fun handleOpenMailClick(content: ClickEvent) {
        openEmailApp()
    }

    private fun observeRegisterClick() {
        logger.debug(TAG, "getAndObserveOnRegisterClickEvent()")
        forgotPasswordViewModel.onRegisterClickEvent.observe(this) { event ->
            handleRegisterClick(event)
        }
    }

    private fun handleRegisterClick(content: ClickEvent) {
        logger.debug(TAG, "getAndObserveOnRegisterClickEvent(), login clicked")
        val intent = Intent(this, WelcomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK makes WelcomeActivity the root of a fresh task and
        // removes this screen and everything below it. RegisterActivity is then started on top of
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        this@ForgotPasswordActivity.openActivity(intent, false)
        this@ForgotPasswordActivity.openActivity(Intent(this@ForgotPasswordActivity, RegisterActivity::class.java), true)
    }

    private fun observeSendLinkClick() {
        logger.debug(TAG, "getAndObserveOnSendLinkClickEvent()")
        forgotPasswordViewModel.onSendLinkClickEvent.observe(this) { handleSendLinkClick(it) }
    }

    private fun handleSendLinkClick(content: ClickEvent) {
        showEmailSentState()
    }

    private fun observeViewState() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        forgotPasswordViewModel.state.observe(this) { viewData -> handleViewState(viewData) }
    }

    private fun handleViewState(viewData: ForgotPasswordViewData?) {
        // A null viewData, or an error that is not visible, clears the email error. The !! below
        // cannot fail because this check proved emailError is non-null.
        if (viewData?.emailError?.isVisible == true) {
            forgotPasswordViewDataBinding.emailInputWidget.showErrorMessage(viewData.emailError!!.message)
        } else {
            forgotPasswordViewDataBinding.emailInputWidget.clearError()
        }
        // The confirmation text is only rebuilt when the view data has a non-empty texts map. A
        // null or empty map leaves tvEmailSent unchanged.
        if (viewData?.texts?.isNotEmpty() == true) {
            showResetLinkText()
        }
    }


    private fun showEmailSentState() {
        // Swaps the input form for the email-sent panel and closes the keyboard.
        forgotPasswordViewDataBinding.llParent.visibility = View.GONE
        forgotPasswordViewDataBinding.llEmailSentParent.visibility = View.VISIBLE
        hideKeyboard()
    }

    private fun initViews() {
        logger.debug(TAG, "initialize()")
        forgotPasswordViewModel = viewModel as ForgotPasswordViewModel
        forgotPasswordViewDataBinding = viewDataBinding as ForgotPasswordBaseBinding
        // This assigns rather than ORs, so the underline flag replaces the view's other paint
        // flags.
        forgotPasswordViewDataBinding.tvRegisterNewAccount.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }


    override fun onConnectionLost() {
        // Shows lost connectivity through the view model's general error path.
        forgotPasswordViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun openEmailApp() {
        // ACTION_MAIN with CATEGORY_APP_EMAIL targets email apps, and the chooser lets the user
        // pick one, using an empty title.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        startActivity(Intent.createChooser(intent, ""))
    }

    private fun showResetLinkText() {
        // Reads the latest state directly. If the template key is missing, htmlText is null and
        // nothing is shown.
        val viewData = forgotPasswordViewModel.state.value
        val htmlText = viewData?.texts?.get("reset_password_link_sent_text")
        if (null != htmlText) {
            // The email the user typed is the value placed into the template.
            val value = forgotPasswordViewDataBinding.emailInputWidget.text
            // The template is split at the <var> and </var> markers so the typed email can go
            // between the two pieces.
            val beforeText = stringFormatUtils.textBeforeVariable(htmlText, "<var>")
            val afterText = stringFormatUtils.textAfterVariable(htmlText, "</var>")
            val spanText = SpannableStringBuilder()

            //the string before the inserted variable
            val beforeSpannable = SpannableString(beforeText)
            // Each span covers its whole piece, from 0 to length. Flags of 0 are used because the
            // text is not edited afterwards.
            beforeSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.default_text_color_normal)), 0, beforeSpannable.length, 0)
            spanText.append(beforeSpannable)

            //the inserted variable text(from input data), e.g., an email, highlighted
            val valueSpannable = SpannableString(value)
            valueSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, valueSpannable.length, 0)
            spanText.append(valueSpannable)

            //the string after the inserted variable
            val afterSpannable = SpannableString(afterText)
            afterSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.default_text_color_normal)), 0, afterSpannable.length, 0)
            spanText.append(afterSpannable)
            // BufferType.SPANNABLE keeps the colour spans on the text.
            forgotPasswordViewDataBinding.tvEmailSent.setText(spanText, TextView.BufferType.SPANNABLE)
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the screen name from getScreenName.
         */
        private const val TAG = "ForgotPasswordActivity"
    }
}
