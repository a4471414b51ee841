/*
 * Runs the screen where the user enters a verification code and turns the view model's events into
 * keyboard handling, error display and navigation. onCreate first binds the typed view model and
 * binding through initialize, then subscribes to the back, set-pin, login and code-error events.
 * The keyboard on the code view is shown in onResume and hidden in onPause. Set-pin is started for
 * a result, which onActivityResult routes either to onboarding or to closing the task.
 */
package lv.bite.manabite.features.register.registerverification.msisdn.code

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import app.binding.CodeScreenBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.onboarding.OnBoardingActivity
import lv.bite.manabite.features.pin.setpin.SetPinActivity
import lv.bite.manabite.features.welcome.WelcomeActivity
import app.viewmodel.verification.CodeVerificationViewModel
import app.viewmodel.verification.VerificationScreenState

class CodeVerificationActivity : BaseViewModelActivity() {

    companion object {
        const val TAG = "CodeVerificationActivity"
        /**
         * Passed with the set-pin launch and matched again in onActivityResult to tell that result
         * apart from any other.
         */
        private const val REQUEST_CODE_REGISTER_RESULT = 1
    }

    override fun getViewModelClass(): Class<*> = CodeVerificationViewModel::class.java
    /**
     * Assigned only in initialize(); any observer or callback that reads it before initialize runs
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var codeVerificationViewModel: CodeVerificationViewModel

    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_code_verification
    private lateinit var codeVerificationViewDataBinding: CodeScreenBinding

    override fun getScreenName() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        // Must run before the observe calls below, because each of them reads the lateinit view
        // model.
        initialize()
        observeBackClickEvent()
        observeOpenSetPinEvent()
        observeOpenLoginEvent()
        observeShowCodeError()
    }

    override fun onPause() {
        logger.debug(TAG, "onPause()")
        super.onPause()
        // Hidden on every pause and shown again in onResume, so the keyboard follows whether the
        // screen is in the foreground.
        hideKeyboard()
    }

    override fun hideKeyboard() {
        codeVerificationViewDataBinding.codeView.hideKeyboard()
    }

    override fun onResume() {
        logger.debug(TAG, "onResume()")
        super.onResume()
        showKeyboard()
    }

    private fun showKeyboard() {
        codeVerificationViewDataBinding.codeView.showKeyboard()
    }

    override fun onConnectionLost() {
        // Lost connectivity is reported through the view model's general error using a translation
        // key rather than literal text.
        codeVerificationViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")
        // The cast holds because getViewModelClass returns CodeVerificationViewModel, so the base
        // class builds a view model of that type.
        codeVerificationViewModel = viewModel as CodeVerificationViewModel
        codeVerificationViewDataBinding = viewDataBinding as CodeScreenBinding
        // OR-ing in UNDERLINE_TEXT_FLAG adds the underline and keeps whatever paint flags the text
        // view already had.
        codeVerificationViewDataBinding.firstText.paintFlags =
            codeVerificationViewDataBinding.firstText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun observeBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        codeVerificationViewModel.onBackButtonClickEvent.observe(this) {
            // Goes through the dispatcher, so any registered back callbacks run before the default
            // back behaviour.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeOpenLoginEvent() {
        logger.debug(TAG, "getAndObserveOpenLoginEvent()")
        codeVerificationViewModel.openLoginEvent.observe(this) {
            // Create intents
            val welcomeIntent = Intent(
                this,
                WelcomeActivity::class.java
            ).apply {
                // CLEAR_TASK together with NEW_TASK makes the welcome screen the root of a freshly
                // cleared task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val loginIntent = Intent(
                this,
                lv.bite.manabite.features.login.LoginActivity::class.java
            )

            // Open activities
            openActivity(welcomeIntent, shouldFinishCurrentActivity = false)
            // Welcome is opened first and login second so that login sits on top of welcome; only
            // this second call passes shouldFinishCurrentActivity = true.
            openActivity(loginIntent, shouldFinishCurrentActivity = true)
        }
    }
    private fun observeOpenSetPinEvent() {
        logger.debug(TAG, "getAndObserveOpenSetPinEvent()")
        codeVerificationViewModel.openSetPinEvent.observe(this) {
            val intent = Intent(this, SetPinActivity::class.java)
            // Started with a request code so that the outcome comes back through onActivityResult
            // and decides between onboarding and closing.
            openActivity(intent, shouldFinishCurrentActivity = false, REQUEST_CODE_REGISTER_RESULT)
        }
    }

    private fun observeShowCodeError() {
        logger.debug(TAG, "getAndObserveShowCodeErrorEvent()")
        codeVerificationViewModel.showCodeErrorEvent.observe(this) {
            val errorMessageTranslationKey = "verification_msisdn_failed"
            // The message is read from the texts of the current screen state under the key above;
            // if the state, its texts or the key is missing, an empty string is shown instead.
            val errorMessage =
                (codeVerificationViewModel.codeVerificationViewLiveData.value as VerificationScreenState?)?.texts?.get(
                    errorMessageTranslationKey
                ) as String? ?: ""
            codeVerificationViewDataBinding.codeView.showError(errorMessage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode")
        // Only the set-pin request is handled; results for any other request code are ignored.
        when (requestCode) {
            REQUEST_CODE_REGISTER_RESULT -> {
                if (resultCode == Activity.RESULT_OK) {
                    openOnBoarding()
                } else {
                    // Any result other than RESULT_OK, including cancel, closes this activity and
                    // every activity below it in the task.
                    finishAffinity()
                }
            }

            else -> {
            }
        }
    }

    private fun openOnBoarding() {
        logger.debug(TAG, "openOnBoarding()")
        val intent = Intent(this, OnBoardingActivity::class.java)
        // Onboarding becomes the only activity in a cleared task, so back cannot return to the
        // registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        openActivity(intent, shouldFinishCurrentActivity = true)
    }

}
