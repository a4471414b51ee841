/*
 * Runs the app settings screen and turns ViewModel events about PIN, fingerprint and device
 * security into screen launches, then reacts to their results. onCreate takes the ViewModel and
 * binding from the base activity before wiring the observers. onResume calls the ViewModel's
 * getIsPinSet and getIsFingerprintEnabled each time the screen comes to the foreground, which
 * includes each return from a child screen. The change-PIN and disable-fingerprint screens are
 * started for a result, and onActivityResult matches their request codes to show a success message
 * or, for fingerprint, to apply the disable first.
 */
package lv.bite.manabite.features.settings.appsettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.Observer
import analytics.AnalyticsEvent
import app.settings2.AppSettingsViewModel
import app.binding.BaseScreenBinding
import event.EmptyEvent
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.disablefingerprint.DisableFingerprintActivity
import lv.bite.manabite.features.settings.appsettings.changepin.ChangePinActivity

class AppSettingsActivity : BaseViewModelActivity() {

    /**
     * The ViewModel instance.
     */
    private lateinit var appSettingsViewModel: AppSettingsViewModel

    private lateinit var analyticsTracker: BaseScreenBinding

    /**
     * Use data binding for this activity.
     */
    override fun usesDataBinding(): Boolean {
        return true
    }

    /**
     * @return The root view's layout ID.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_app_settings
    }

    override fun getScreenName(): String {
        return "AppSettingsActivity"
    }

    override fun getAnalyticsEvent(): AnalyticsEvent? {
        return AnalyticsEvent.APP_SETTINGS
    }

    override fun getViewModelClass(): Class<*> {
        return AppSettingsViewModel::class.java
    }

    /**
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("AppSettingsActivity", "onCreate()")

        // This has to run first: every observe* method dereferences the lateinit
        // appSettingsViewModel.
        initializeViewModels()
        observeBackClickEvent()
        observeChangePinEvent()
        observeFingerprintEvent()
        observeDeviceSecurityEvent()
    }

    override fun onResume() {
        super.onResume()
        logger.debug("AppSettingsActivity", "onResume()")

        // Runs on every resume, including the first one right after onCreate and each return from
        // ChangePinActivity or DisableFingerprintActivity; the return values are not used here.
        appSettingsViewModel.getIsPinSet()

        appSettingsViewModel.getIsFingerprintEnabled()
    }

    private fun initializeViewModels() {
        logger.debug("AppSettingsActivity", "initialize()")

        appSettingsViewModel = viewModel as AppSettingsViewModel
        analyticsTracker = viewDataBinding as BaseScreenBinding
    }

    private fun observeBackClickEvent() {
        logger.debug("AppSettingsActivity", "getAndObserveOnBackClickEvent()")

        val observer = Observer<EmptyEvent?> { handleBackClickEvent(it) }

        appSettingsViewModel.getOnBackButtonClickEvent().observe(this, observer)
    }

    private fun observeChangePinEvent() {
        logger.debug("AppSettingsActivity", "getAndObserveOnChangePinEvent()")

        val observer = Observer<EmptyEvent?> { handleChangePinEvent(it) }

        appSettingsViewModel.getOnChangePinClickEvent().observe(this, observer)
    }

    private fun observeFingerprintEvent() {
        logger.debug("AppSettingsActivity", "getAndObserveOnEnableFingerprintCheckedEvent()")

        val observer = Observer<Boolean?> { handleFingerprintEvent(it) }

        appSettingsViewModel.getOnEnableFingerprintCheckedEvent().observe(this, observer)
    }

    private fun observeDeviceSecurityEvent() {
        logger.debug("AppSettingsActivity", "getAndObserveOpenDeviceSecuritySettingsEvent()")

        val observer = Observer<EmptyEvent?> { handleDeviceSecurityEvent(it) }

        appSettingsViewModel.getOpenDeviceSecuritySettingsEvent().observe(this, observer)
    }

    private fun handleBackClickEvent(@Suppress("UNUSED_PARAMETER") any: EmptyEvent?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun handleChangePinEvent(@Suppress("UNUSED_PARAMETER") any: EmptyEvent?) {
        // Open the "change PIN" screen.
        openActivityForResult(
            Intent(this, ChangePinActivity::class.java),
            false,
            REQ_CODE_CHANGE_PIN_ACTIVITY
        )
    }

    private fun handleFingerprintEvent(event: Boolean?) {
        // Only an explicit false opens the disable screen; true and null both fall to the else
        // branch and show the "fingerprint enabled" message.
        if (event == false) {
            // Open the "disable fingerprint" screen.
            openActivityForResult(
                Intent(this, DisableFingerprintActivity::class.java),
                false,
                REQ_CODE_DISABLE_FINGERPRINT_ACTIVITY
            )
        } else {
            appSettingsViewModel.showGeneralSuccess("app_settings_fingerprint_enabled")
        }
    }

    private fun handleDeviceSecurityEvent(@Suppress("UNUSED_PARAMETER") any: EmptyEvent?) {
        // An implicit intent for the system security settings screen, so no class from this app is
        // named.
        openActivity(Intent(Settings.ACTION_SECURITY_SETTINGS), false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.debug(
            "AppSettingsActivity",
            "onActivityResult(), requestCode=" + requestCode + ", " + "resultCode=" + resultCode + ", data=" + data
        )
        super.onActivityResult(requestCode, resultCode, data)

        // Check the result of the "change PIN" screen.
        if (requestCode == REQ_CODE_CHANGE_PIN_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                appSettingsViewModel.showGeneralSuccess("app_settings_pin_changed_text")
            }
        } else if (requestCode == REQ_CODE_DISABLE_FINGERPRINT_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                // The ViewModel applies the disable before the success message is shown, so the
                // message follows the state change.
                appSettingsViewModel.disableFingerprint()

                appSettingsViewModel.showGeneralSuccess("app_settings_fingerprint_disabled")
            }
        }
    }

    override fun onConnectionLost() {
        appSettingsViewModel.showGeneralError("general_message_internet_lost")
    }

    companion object {
        /**
         * Codes 2 and 4 keep the two result-returning screens apart in onActivityResult; they must
         * stay distinct from each other.
         */
        private const val REQ_CODE_CHANGE_PIN_ACTIVITY = 2
        private const val REQ_CODE_DISABLE_FINGERPRINT_ACTIVITY = 4
    }

}
