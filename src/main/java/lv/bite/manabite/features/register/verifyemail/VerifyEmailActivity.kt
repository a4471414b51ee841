/*
 * Runs the email verification screen opened from a link: onCreate binds the view model and layout,
 * subscribes to its events, then hands the link's last path segment to the view model as the hash.
 * Success reveals the success views, failure restarts at the welcome screen with registration
 * above it, and set-PIN starts SetPinActivity for a result that leads to onboarding or closes the
 * task.
 */
package lv.bite.manabite.features.register.verifyemail

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.binding.VerifyEmailBinding
import app.injection.screens.VerifyEmailViewModel
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.login.LoginActivity
import lv.bite.manabite.features.onboarding.OnBoardingActivity
import lv.bite.manabite.features.pin.setpin.SetPinActivity
import lv.bite.manabite.features.register.RegisterActivity
import lv.bite.manabite.features.welcome.WelcomeActivity
import lt.bite.manobite.R

class VerifyEmailActivity : BaseViewModelActivity() {

    private lateinit var verifyEmailViewModel: VerifyEmailViewModel
    private lateinit var verifyEmailViewDataBinding: VerifyEmailBinding

    override fun getScreenName() = "VerifyEmailActivity"

    override fun getViewModelClass(): Class<*> = VerifyEmailViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_verify_email

    override fun usesDataBinding() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // Must run before the observe calls below, which read the lateinit view model.
        initialize()

        observeBackClickEvent()

        observeLoginClickEvent()

        observeOpenSetPinEvent()

        observeFormVisibility()

        observeEmailVerificationSuccess()

        intent?.apply {
            // For a link whose path ends in /abc123 the hash becomes abc123; with no data or an
            // empty last segment the hash is left as it was, and it is also skipped if viewData
            // holds no value.
            if (data != null && data?.lastPathSegment?.isNotEmpty() == true) {
                verifyEmailViewModel.viewData.value?.hash = intent?.data?.lastPathSegment ?: ""
            }
        }

    }

    private fun observeBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        verifyEmailViewModel.onBackButtonClickEvent().observe(this, { onBackPressed() })
    }

    private fun observeEmailVerificationSuccess() {
        logger.debug(TAG, "getAndObserveOnEmailVerificationSuccessEvent()")
        verifyEmailViewModel.emailVerificationFailEvent().observe(this,  {
            //start base activity
            openActivity(Intent(this, WelcomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }, false)

            openActivity(Intent(this, RegisterActivity::class.java).apply {
                putExtra("EXTRA_ERROR_MESSAGE", it)
            }, true)
        })
    }

    private fun observeFormVisibility() {
        logger.debug(TAG, "getAndObserveOnEmailVerificationSuccessEvent()")
        // Only reveals the three success views; nothing here hides them again.
        verifyEmailViewModel.emailVerificationSuccessEvent().observe(this, { //verification success
            verifyEmailViewDataBinding.successTitle.visibility = View.VISIBLE

            verifyEmailViewDataBinding.successMessage.visibility = View.VISIBLE
            verifyEmailViewDataBinding.successButton.visibility = View.VISIBLE
        })
    }

    private fun observeLoginClickEvent() {
        logger.debug(TAG, "getAndObserveOnLoginClickEvent()")
        verifyEmailViewModel.openLoginEvent().observe(this,  {
            openActivity(Intent(this, LoginActivity::class.java), true)
        })
    }

    private fun observeOpenSetPinEvent() {
        logger.debug(TAG, "getAndObserveOpenSetPinEvent()")
        verifyEmailViewModel.openSetPinEvent().observe(this,  {
            // Request code 1 matches the branch handled in onActivityResult.
            openActivityForResult(Intent(this, SetPinActivity::class.java), false,1)
        })
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        // A lost connection is shown as a general error using this message key.
        verifyEmailViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        verifyEmailViewModel = getViewModel()
        verifyEmailViewDataBinding = getViewDataBinding()

        verifyEmailViewDataBinding.linkText.apply {
            // OR-ing keeps the existing paint flags and only adds underlining.
            this.paintFlags = paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode")

        when (requestCode) {
            1 -> {
                // Any result other than RESULT_OK, including a cancelled PIN setup, closes every
                // activity in this task.
                if (resultCode == Activity.RESULT_OK) {
                    openOnBoarding()
                } else {
                    finishAffinity()
                }
            }
        }
    }

    private fun openOnBoarding() {
        val methodName = "openOnBoarding()"
        logger.debug(TAG, methodName)

        openActivity(Intent(this, OnBoardingActivity::class.java).apply {
            // Clearing the task makes onboarding the root, so back cannot return to verification.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }, true)
    }

    override fun onBackPressed() {
        logger.debug(TAG, "onBackPressed()")
        // Back does not return to a previous screen; it ends every activity in this task.
        finishAffinity()
    }

    companion object {
        private const val TAG = "VerifyEmailActivity"
    }
}
