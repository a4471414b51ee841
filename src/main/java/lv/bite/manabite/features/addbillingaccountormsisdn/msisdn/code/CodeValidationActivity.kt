/*
 * Drives the verification-code screen by reacting to view model events. onCreate casts the view
 * model and binding first, because the three observers registered after it use those lateinit
 * fields. Back clicks go to the back-press dispatcher, code errors show a translated message in
 * the code view, and a success event opens the dashboard in a fresh task. The keyboard opens on
 * resume and closes on pause, and a lost connection becomes a general error in the view model.
 */
package lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.code

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import app.binding.CodeViewScreenBindingBase
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import verification.CodeValidationViewModel

class CodeValidationActivity : BaseViewModelActivity() {

    companion object {
    }

    private lateinit var codeValidationViewModel: CodeValidationViewModel
    private lateinit var codeValidationViewDataBinding: CodeViewScreenBindingBase

    override fun getViewModelClass(): Class<*> = CodeValidationViewModel::class.java
    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId() = R.layout.activity_code_validation
    override fun getScreenName() = "CodeValidationActivity"

    override fun onConnectionLost() {
        // Passes a translation key, not display text, to the view model.
        codeValidationViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("CodeValidationActivity", "onCreate()")

        initViewModelAndBinding()
        observeBackClickEvent()
        observeShowCodeError()
        observeOpenDashboardEvent()
    }

    override fun onPause() {
        logger.debug("CodeValidationActivity", "onPause()")
        super.onPause()
        // Closes the keyboard while the screen is not in the foreground; onResume opens it again.
        codeValidationViewDataBinding.codeView.hideKeyboard()
    }

    override fun onResume() {
        logger.debug("CodeValidationActivity", "onResume()")
        super.onResume()
        codeValidationViewDataBinding.codeView.showKeyboard()
    }

    private fun observeBackClickEvent() {
        logger.debug("CodeValidationActivity", "getAndObserveOnBackClickEvent()")
        // Routing through the dispatcher lets any registered back callbacks handle the press
        // before the default finish.
        codeValidationViewModel.getOnBackButtonClickEvent().observe(this,  { viewEvent ->
            onBackPressedDispatcher.onBackPressed()
        })
    }

    private fun observeShowCodeError() {
        logger.debug("CodeValidationActivity", "getAndObserveShowCodeErrorEvent()")
        codeValidationViewModel.getShowCodeErrorEvent().observe(this,  {
            // The message is looked up by key in the texts map of the current view data. If the
            // view data, its texts or that key is missing, an empty string is shown.
            codeValidationViewDataBinding.codeView.showError(codeValidationViewModel.getCodeVerificationViewLiveData().value?.texts?.get("verification_msisdn_code_incorrect") ?: "")
        })
    }

    private fun observeOpenDashboardEvent() {
        logger.debug("CodeValidationActivity", "getAndObserveOpenDashboardActivityEvent()")
        codeValidationViewModel.getOpenDashboardActivityEvent().observe(this,  {
            val intent = Intent(this, DashboardActivity::class.java)
            // The boolean extra marks this dashboard launch as coming from a completed MSISDN
            // addition.
            intent.putExtra("EXTRA_MSISDN_ADDED", true)
            // Start the dashboard as the only activity of a fresh task
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            openActivity(intent, true)
        })
    }

    private fun initViewModelAndBinding() {
        logger.debug("CodeValidationActivity", "initialize()")
        codeValidationViewModel = viewModel as CodeValidationViewModel
        codeValidationViewDataBinding = viewDataBinding as CodeViewScreenBindingBase

        // OR-ing keeps any existing paint flags and only adds underlining.
        codeValidationViewDataBinding.titleText.paintFlags = codeValidationViewDataBinding.titleText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

}
