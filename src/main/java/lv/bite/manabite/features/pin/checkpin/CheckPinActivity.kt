/*
 * Drives a PIN-check screen built on PinActivity, in which the base view model is cast to
 * CheckPinViewModel and every reaction comes from its LiveData streams. View-data updates close
 * the screen with RESULT_OK, either at once or one second after a recognised fingerprint. Prompt
 * and click events start fingerprint authentication, whose Listener callbacks report back to the
 * view model. A logout click opens a confirm dialog, and the view model's logout-complete event
 * then restarts navigation at the welcome screen. Authentication is cancelled in onPause and
 * restarted in onResume when the current view data has fingerprint enabled.
 */
package lv.bite.manabite.features.pin.checkpin

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.checkpin.CheckPinViewData
import app.checkpin.CheckPinViewModel
import app.event.FingerprintAuthCallback
import app.event.FingerprintUtils
import app.event.Listener
import extensions.setBoldTitle
import lv.bite.manabite.features.login.LoginActivity
import lv.bite.manabite.features.pin.PinActivity
import lv.bite.manabite.features.welcome.WelcomeActivity
import lt.bite.manobite.R

class CheckPinActivity : PinActivity(), Listener {

    private lateinit var checkPinViewModel: CheckPinViewModel
    /**
     * Nothing in this class assigns it, so it must be set before onPause or onResume run, or
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var fingerprintUtils: FingerprintUtils

    override fun getViewModelClass(): Class<*> = CheckPinViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // Must run first, because every observer set up below reads the lateinit
        // checkPinViewModel.
        initBindings()
        observeViewState()
        observeShowLogoutEvent()
        observeLogoutEvent()
        getAndObserveOnFingerprintEnabledEvent()
        getAndObserveOnFingerprintClickEvent()
    }

    companion object {
        private const val TAG = "CheckPinActivity"
    }

    private fun initBindings() {
        logger.debug(TAG, "initialize()")
        // The cast holds only while the base creates its view model from getViewModelClass.
        checkPinViewModel = viewModel as CheckPinViewModel
    }

    override fun onPause() {
        logger.debug(TAG, "onPause()")
        super.onPause()
        // Stops a pending fingerprint prompt while in the background; onResume starts a new one if
        // it is still enabled.
        fingerprintUtils.cancelAuthentication()
    }

    override fun onResume() {
        logger.debug(TAG, "onResume()")
        super.onResume()
        // If no view data has been posted yet, value is null and no prompt starts.
        if ((checkPinViewModel.getViewDataLiveData().value as CheckPinViewData?)?.fingerprintEnabled == true) {
            startFingerprintAuthentication()
        }
    }

    private fun getAndObserveOnFingerprintClickEvent() {
        logger.debug(TAG, "getAndObserveOnFingerprintClickEvent()")

        checkPinViewModel.fingerprintClickEvents.observe(this) {
            startFingerprintAuthentication()
        }
    }

    private fun getAndObserveOnFingerprintEnabledEvent() {
        logger.debug(TAG, "getAndObserveOnFingerprintEnabledEvent()")

        checkPinViewModel.getFingerprintPromptEvents().observe(this) {
            startFingerprintAuthentication()
        }
    }

    /**
     * Listener callbacks, reached through the FingerprintAuthCallback made in
     * startFingerprintAuthentication, only forward the outcome to the view model.
     */
    override fun onError() {
        logger.debug(TAG, "onFingerprintAuthenticationFailed()")
        checkPinViewModel.onFingerprintFailed()
    }

    override fun onBlocked() {
        logger.debug(TAG, "onFingerprintAuthenticationFailed()")
        checkPinViewModel.onFingerprintBlocked()
    }

    override fun onSuccess() {
        logger.debug(TAG, "onFingerprintAuthenticationSuccess()")
        checkPinViewModel.onFingerprintRecognized()
    }

    private fun startFingerprintAuthentication() {
        logger.debug(TAG, "startFingerprintAuthentication()")
        // Below API 23 nothing starts, so none of the Listener callbacks fire and only the PIN
        // path remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintUtils.authenticate(this, FingerprintAuthCallback(this))
        }
    }

    private fun observeViewState() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        checkPinViewModel.getViewDataLiveData().observe(this) { viewData ->
            if (viewData.shouldFinish) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            if (viewData.fingerprintRecognized) {
                // The task runs on the main looper 1000 ms later and is not cancelled if the
                // activity goes away first.
                Handler(Looper.getMainLooper()).postDelayed({
                    setResult(Activity.RESULT_OK)
                    finish()
                }, 1000L)
            }
        }
    }

    private fun observeShowLogoutEvent() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        checkPinViewModel.getLogoutClickEvents().observe(this) {
            showLogoutConfirmDialog()
        }
    }

    private fun observeLogoutEvent() {
        logger.debug(TAG, "getAndObserveOnLogoutEvent()")

        checkPinViewModel.getLogoutCompleteEvents().observe(this) {
            logout()
        }
    }

    private fun logout() {
        logger.debug(TAG, "logout()")
        val intent = Intent(this@CheckPinActivity, WelcomeActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the current task, so WelcomeActivity becomes its root
        // and LoginActivity is then started above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        startActivity(intent, false)
        startActivity(Intent(this, LoginActivity::class.java), true)
    }

    private fun showLogoutConfirmDialog() {
        logger.debug(TAG, "showLogoutConfirmDialog()")
        // If viewData or a translation key is missing, null title, message and button texts are
        // passed; the cancel button only lets the dialog dismiss.
        val viewData = checkPinViewModel.getViewDataLiveData().value as CheckPinViewData?

        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setBoldTitle(viewData?.translations?.get("unlock_pin_logout_title")).setMessage(
                viewData?.translations?.get("unlock_pin_logout_message"))
            .setPositiveButton(viewData?.translations?.get("unlock_pin_logout_confirm")) { _, _ -> checkPinViewModel.onLogoutConfirmed() }
            .setNegativeButton(viewData?.translations?.get("unlock_pin_logout_cancel")) { _, _ -> }
            .show()
    }
}
