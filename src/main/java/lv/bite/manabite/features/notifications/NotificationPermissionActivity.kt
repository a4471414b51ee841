/*
 * Asks the user to allow push notifications and records, through the view model, that the question
 * was asked, whichever way the screen is left. onCreate casts the view model and binding, then
 * subscribes to the enable and skip click events. The enable handler, the skip handler and Back
 * all call setPushPermissionRequested. The two click handlers also close the screen themselves.
 * Only the enable path shows the system POST_NOTIFICATIONS prompt, and only on Android 13 (API 33)
 * or later, where that runtime permission exists.
 */
package lv.bite.manabite.features.notifications

import android.Manifest
import android.os.Build
import android.os.Bundle
import analytics.AnalyticsEvent
import androidx.core.app.ActivityCompat
import app.binding.NotificationPermissionViewDataBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import notification.permission.NotificationPermissionViewModel

class NotificationPermissionActivity : BaseViewModelActivity() {

    private lateinit var notificationViewModel: NotificationPermissionViewModel

    private lateinit var notificationViewDataBinding: NotificationPermissionViewDataBinding

    private val screenName: String = "NotificationPermissionActivity"
    override fun getScreenName() = screenName

    override fun getViewModelClass(): Class<*> = NotificationPermissionViewModel::class.java

    override fun onConnectionLost() {
        notificationViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getLayoutId(): Int = R.layout.activity_notification_permission

    override fun usesDataBinding(): Boolean {
            return true
        }

    override fun getAnalyticsEvent(): AnalyticsEvent = AnalyticsEvent.NOTIFICATION_PERMISSION

    override fun onBackPressed() {
        // super closes the screen first, and the request flag is still recorded afterwards, so
        // leaving by Back also counts as asked.
        super.onBackPressed()
        logger.debug(screenName, "onBackPressed()")
        notificationViewModel.setPushPermissionRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(screenName, "onCreate()")
        initialize()
        getAndObserveOnEnableClickEvent()
        getAndObserveOnSkipClickEvent()
    }

    private fun getAndObserveOnEnableClickEvent() {
        logger.debug(screenName, "getAndObserveOnEnableClickEvent()")
        notificationViewModel.getOnEnableClickEvent().observe(this, this::handleEnableClick)
    }

    private fun handleEnableClick(event: Unit) {
        logger.debug(screenName, "getAndObserveOnEnableClickEvent(), enable clicked")
        // Below API 33 notifications need no runtime grant, so only the flag is recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 102)
        }
        notificationViewModel.setPushPermissionRequested()
        // The screen closes at once, without waiting for the user's answer to the system prompt.
        finish()
    }

    private fun getAndObserveOnSkipClickEvent() {
        logger.debug(screenName, "getAndObserveOnSkipClickEvent()")
        notificationViewModel.getOnSkipClickEvent().observe(this, this::handleSkipClick)
    }

    private fun handleSkipClick(event: Unit) {
        logger.debug(screenName, "getAndObserveOnSkipClickEvent(), skip clicked")
        notificationViewModel.setPushPermissionRequested()
        finish()
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")
        // Both casts rely on the base class having built objects of the types this screen
        // declares; a mismatch throws ClassCastException.
        notificationViewModel = viewModel as NotificationPermissionViewModel
        notificationViewDataBinding = viewDataBinding as NotificationPermissionViewDataBinding
    }

    companion object
}
