/*
 * Hosts the settings screen: it takes its ViewModel and data binding from the base activity, hands
 * on any pending deep link aimed at this screen, and turns ViewModel events into navigation.
 * onCreate must run initialize() first, because every later step reads the lateinit
 * settingsViewModel. Back clicks go to the back dispatcher, destination clicks open sub-screens or
 * log out, and URL events open an external viewer only after the URL passes validation.
 * DorleRexActivity is the only screen started for a result, and a RESULT_OK from it shows a
 * success message through the ViewModel.
 */
package lv.bite.manabite.features.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.lifecycle.Observer
import analytics.AnalyticsEvent
import binding.ActivitySettingsBinding
import app.deeplink.DeepLinkHandler
import event.EmptyEvent
import javax.inject.Inject
import lt.bite.manobite.R
import navigation.path.ActivityPathItem
import navigation.path.DeepLinkPathItem
import settings.SettingsDestination
import settings.SettingsViewModel
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.login.LoginActivity
import lv.bite.manabite.features.settings.appsettings.AppSettingsActivity
import lv.bite.manabite.features.settings.gdpr.DorleRexActivity
import lv.bite.manabite.features.settings.passphrase.PassphraseActivity
import lv.bite.manabite.features.settings.paymentsettings.PaymentSettingsActivity
import lv.bite.manabite.features.settings.profilesettings.ProfileSettingsActivity
import lv.bite.manabite.features.welcome.WelcomeActivity

class SettingsActivity : BaseViewModelActivity() {

    /**
     * Field-injected and lateinit, so it has to be set before onCreate reaches handleDeepLinks;
     * reading it unset throws.
     */
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * The ViewModel instance.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Holds the base activity's viewDataBinding, cast to ActivitySettingsBinding in initialize().
     */
    private lateinit var analyticsTracker: ActivitySettingsBinding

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
        return R.layout.activity_settings
    }

    override fun getScreenName(): String {
        return "SettingsActivity"
    }

    override fun getAnalyticsEvent(): AnalyticsEvent? {
        return AnalyticsEvent.SETTINGS_PAGE
    }

    override fun getViewModelClass(): Class<*> {
        return SettingsViewModel::class.java
    }

    /**
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("SettingsActivity", "onCreate()")

        // Order matters: initialize() assigns settingsViewModel, and every observe call below
        // dereferences it, so moving one of them above this line would throw
        // UninitializedPropertyAccessException.
        initialize()
        handleDeepLinks()
        observeBackClickEvent()
        observeNavigationEvent()
        observeOpenUrlEvent()
    }

    private fun initialize() {
        logger.debug("SettingsActivity", "initialize()")

        settingsViewModel = viewModel as SettingsViewModel
        analyticsTracker = viewDataBinding as ActivitySettingsBinding
    }

    private fun handleDeepLinks() {
        logger.debug("SettingsActivity", "handleDeepLinks()")

        // A null result means no deep link is waiting, and nothing else happens.
        val pathItem = deepLinkHandler.getPendingPathItem()
        if (pathItem != null) {
            handlePendingDeepLinkPathItem(pathItem)
        }
    }

    /**
     * @param pathItem DeepLinkPathItem
     */
    private fun handlePendingDeepLinkPathItem(pathItem: DeepLinkPathItem) {
        logger.debug("SettingsActivity", "handlePendingDeepLinkPathItem(), pathItem=" + pathItem)

        // Only ActivityPathItem entries are acted on; any other kind stays pending, because
        // onCurrentPathItemProceeded is called only inside this branch.
        if (pathItem is ActivityPathItem) {
            handlePendingDeepLinkActivityPathItem(pathItem)
            // The item is marked as handled even when the previous call opened nothing because
            // this screen was not its parent.
            deepLinkHandler.onCurrentPathItemProceeded()
        }
    }

    /**
     * @param activityPathItem ActivityPathItem
     */
    private fun handlePendingDeepLinkActivityPathItem(activityPathItem: ActivityPathItem) {
        logger.debug(
            "SettingsActivity",
            "handlePendingDeepLinkActivityPathItem(), activityPathItem=" + activityPathItem
        )

        // Only open the target screen when this screen is its parent.
        if (activityPathItem.currentActivityClass == SettingsActivity::class.java) {
            openActivity(Intent(this, activityPathItem.targetActivityClass), false)
        }
    }

    private fun observeBackClickEvent() {
        logger.debug("SettingsActivity", "getAndObserveOnBackClickEvent()")

        val observer = Observer<EmptyEvent?> { handleBackClickEvent(it) }

        settingsViewModel.getOnBackButtonClickEvent().observe(this, observer)
    }

    private fun observeNavigationEvent() {
        val observer = Observer<SettingsDestination?> { handleNavigationEvent(it) }

        settingsViewModel.getOnSettingsNavigationClickEvent().observe(this, observer)
    }

    private fun observeOpenUrlEvent() {
        logger.debug("SettingsActivity", "getAndObserveOpenUrlEvent()")

        val observer = Observer<String> { url -> openUrl(url) }

        settingsViewModel.getLinkToFullVersionEvent().observe(this, observer)
    }

    private fun handleBackClickEvent(@Suppress("UNUSED_PARAMETER") any: EmptyEvent?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun handleNavigationEvent(destination: SettingsDestination?) {
        // A null destination, or any value not listed, falls into the empty else branch and is
        // ignored.
        when (destination) {
            SettingsDestination.LOGOUT -> logout()
            SettingsDestination.APP_SETTINGS ->
                openActivity(Intent(this, AppSettingsActivity::class.java), false)
            SettingsDestination.PROFILE_SETTINGS ->
                openActivity(Intent(this, ProfileSettingsActivity::class.java), false)
            SettingsDestination.PAYMENT_SETTINGS ->
                openActivity(Intent(this, PaymentSettingsActivity::class.java), false)
            // This is the only destination opened for a result; onActivityResult matches
            // REQ_CODE_GDPR_SETTINGS_ACTIVITY to show the success message.
            SettingsDestination.GDPR_SETTINGS ->
                openActivityForResult(
                    Intent(this, DorleRexActivity::class.java),
                    false,
                    REQ_CODE_GDPR_SETTINGS_ACTIVITY
                )
            SettingsDestination.PASSPHRASE ->
                openActivity(Intent(this, PassphraseActivity::class.java), false)
            else -> {
            }
        }
    }

    private fun logout() {
        logger.debug("SettingsActivity", "logout()")

        // Restart the task from the welcome screen, then show the login screen on top.
        val intent = Intent(this, WelcomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        openActivity(intent, false)
        openActivity(Intent(this, LoginActivity::class.java), true)
    }

    /**
     * @param url String
     */
    private fun openUrl(url: String) {
        logger.debug("SettingsActivity", "openUrl() url=" + url)

        if (URLUtil.isValidUrl(url)) {
            // startActivity throws when no installed app can handle the VIEW intent; the catch
            // turns that, and any other exception, into the same general error as an invalid URL.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                settingsViewModel.showGeneralError("general_message_action_failed")
            }
        } else {
            settingsViewModel.showGeneralError("general_message_action_failed")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both checks are needed: the request code ties the result to DorleRexActivity, and a
        // cancelled result (any code other than RESULT_OK) shows nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_GDPR_SETTINGS_ACTIVITY) {
            settingsViewModel.showGeneralSuccess("gdpr_settings_updated")
        }
    }

    override fun onConnectionLost() {
        // A lost connection is only reported as a general error through the ViewModel; this screen
        // does not change its own state.
        settingsViewModel.showGeneralError("general_message_internet_lost")
    }

    companion object {
        /**
         * Request code for the DorleRexActivity result; onActivityResult compares against it, so
         * it must not collide with any other request code this activity starts.
         */
        private const val REQ_CODE_GDPR_SETTINGS_ACTIVITY = 1
    }

}
