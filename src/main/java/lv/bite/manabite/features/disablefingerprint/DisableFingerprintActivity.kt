/*
 * Asks the user to confirm with a fingerprint and reports the outcome to the caller through the
 * activity result. Authentication starts on resume and on each fingerprint-click event from the
 * view model, and is cancelled on pause. The activity is passed into FingerprintAuthCallback, and
 * its onSuccess, onBlocked and onError overrides forward to DisableFingerprintViewModel. The view
 * model's view data then drives the text color and the icon. A correct fingerprint finishes with
 * RESULT_OK after one second, and the cancel event finishes with RESULT_CANCELED.
 */
package lv.bite.manabite.features.disablefingerprint

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import auth.fingerprint.DisableFingerprintViewData
import auth.fingerprint.DisableFingerprintViewModel
import bindings.DisableFingerprintBinding
import app.event.FingerprintAuthCallback
import app.event.FingerprintUtils
import app.event.Listener
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity

class DisableFingerprintActivity : BaseViewModelActivity(), Listener {
    companion object {
        private const val TAG = "DisableFingerprintActivity"
    }

    override fun getScreenName() = TAG
    override fun usesDataBinding() = true
    override fun getLayoutId() = R.layout.activity_disable_fingerprint

    private lateinit var disableFingerprintViewModel: DisableFingerprintViewModel
    private lateinit var disableFingerprintViewDataBinding: DisableFingerprintBinding
    /**
     * Must be set before onResume runs, since onResume, onPause and the click-event observer all
     * use it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fingerprintUtils: FingerprintUtils

    override fun getViewModelClass(): Class<*> = DisableFingerprintViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // Initialize
        initialize()

        // Observe
        observeViewLiveData()
        observeFingerprintClickedEvent()
        observeCancelEvent()
    }

    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        // With this activity as owner, updates arrive only while it is at least started. Each
        // emission repaints both the text and the icon, so a null value resets them to the
        // inactive color and the green icon.
        disableFingerprintViewModel.getFingerprintViewLiveData().observe(this) {
            // Update description message
            updateDescriptionText(it)

            // Update icon
            updateIcon(it)

            // If fingerprint is OK, notify providing
            if(it?.correctFingerprintProvided == true) {
                // Delay a little for user visual feedback
                Handler(Looper.getMainLooper()).postDelayed({
                    // The posted block runs on the main thread 1000 ms after the
                    // correct-fingerprint emission, and RESULT_OK tells the caller the fingerprint
                    // was confirmed.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, 1000L)
            }
        }
    }

    private fun observeFingerprintClickedEvent() {
        logger.debug(TAG, "getAndObserveOnFingerprintClickedEvent()")
        disableFingerprintViewModel.getOnFingerprintClickedEvent().observe(this) {
            // Each click event starts authentication again, so the user can retry after a failure.
            startFingerprintAuthentication()
        }
    }

    private fun observeCancelEvent() {
        logger.debug(TAG, "getAndObserveOnCancelEvent()")
        disableFingerprintViewModel.getOnCancelEvent().observe(this) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        // Get references here
        disableFingerprintViewModel = viewModel as DisableFingerprintViewModel
        disableFingerprintViewDataBinding = viewDataBinding as DisableFingerprintBinding
    }

    private fun startFingerprintAuthentication() {
        logger.debug(TAG, "startFingerprintAuthentication()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fingerprint authentication needs API 23 (M); on older versions nothing is started
            // here.
            fingerprintUtils.authenticate(this, FingerprintAuthCallback(this))
        }
    }

    /**
     * Set different color depending on disable fingerprint status.
     */
    private fun updateDescriptionText(disableFingerprintViewData: DisableFingerprintViewData?) {
        logger.debug(TAG, "updateDescriptionText(), disableFingerprintViewData=$disableFingerprintViewData")
        val textColor = ContextCompat.getColor(
                this,
                when {
                    // A failure is checked before success, so if both are set the error color
                    // wins; null view data falls through to the inactive color.
                    disableFingerprintViewData?.isFingerprintFailed() == true -> R.color.color_error
                    disableFingerprintViewData?.correctFingerprintProvided == true -> R.color.colorPrimary
                    else -> R.color.default_color_inactive
                }
        )
        disableFingerprintViewDataBinding.descriptionText.setTextColor(textColor)
    }

    /**
     * Set different icon depending on disable fingerprint status.
     */
    private fun updateIcon(disableFingerprintViewData: DisableFingerprintViewData?) {
        logger.debug(TAG, "updateIcon(), disableFingerprintViewData=$disableFingerprintViewData")
        val iconResId = when {
            // Same precedence as the text color: red for a failure, OK for a correct fingerprint,
            // and green for anything else, including null data.
            disableFingerprintViewData?.isFingerprintFailed() == true -> R.drawable.ic_fingerprint_red
            disableFingerprintViewData?.correctFingerprintProvided == true -> R.drawable.ic_fingerprint_ok
            else -> R.drawable.ic_fingerprint_green
        }
        disableFingerprintViewDataBinding.fingerprintIcon.setImageResource(iconResId)
    }

    /***********************************************************************************************
     * Lifecycle
     **********************************************************************************************/

    override fun onResume() {
        logger.debug(TAG, "onResume()")
        super.onResume()
        // Pairs with the cancel in onPause, so each time the screen comes back to the foreground
        // it gets a new authentication attempt.
        startFingerprintAuthentication()
    }

    override fun onPause() {
        logger.debug(TAG, "onPause()")
        super.onPause()
        fingerprintUtils.cancelAuthentication()
    }

    // Fingerprint authentication callbacks

    override fun onBlocked() {
        logger.debug(TAG, "onFingerprintAuthenticationBlocked()")
        // A blocked sensor goes to the same view model method as onError, so both show the failed
        // state.
        disableFingerprintViewModel.onFingerprintAuthenticationFailed()
    }

    override fun onSuccess() {
        logger.debug(TAG, "onFingerprintAuthenticationSuccess()")
        disableFingerprintViewModel.onFingerprintAuthenticationSuccess()
    }

    override fun onError() {
        logger.debug(TAG, "onFingerprintAuthenticationFailed()")
        disableFingerprintViewModel.onFingerprintAuthenticationFailed()
    }

    override fun onConnectionLost() {
        disableFingerprintViewModel.showGeneralError("general_message_internet_lost")
    }
}
