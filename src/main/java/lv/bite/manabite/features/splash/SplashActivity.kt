/*
 * Runs the launch screen: it fetches its SplashViewModel and binding, hands the path of any
 * opening link to the deep link handler, and then reacts to two view model events, one naming the
 * next screen and one asking for an app update dialog. onCreate first sets up the fields, then
 * subscribes to both events, and only then calls splashViewModel.initialize(), so the observers
 * are in place before the view model starts its work. The PIN screens are started for a result,
 * and onActivityResult either returns control to the view model or closes the splash. The update
 * dialog's button sends the user to the app's store page.
 */
package lv.bite.manabite.features.splash

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import ralvifen.DialogTexts
import app.binding.LoaderViewDataBinding
import app.deeplink.DeepLinkHandler
import extensions.setBoldTitle
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.gdpr.GdprIntroActivity
import lv.bite.manabite.features.pin.checkpin.CheckPinActivity
import lv.bite.manabite.features.pin.setpin.SetPinActivity
import lv.bite.manabite.features.welcome.WelcomeActivity
import app.navigation.ScreenType
import app.navigation.SplashViewModel

/**
 * An [Activity] to show when the application is launched. Redirects to the screen chosen by the view model, [WelcomeActivity] by default.
 */
class SplashActivity : BaseViewModelActivity() {

    private lateinit var splashViewModel: SplashViewModel
    private lateinit var binding: LoaderViewDataBinding
    /**
     * updatesEnabled reports this flag, and nothing in this class changes it from false.
     */
    private var updatesAllowed = false

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    override fun usesDataBinding(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun getViewModelClass(): Class<*> = SplashViewModel::class.java

    override fun getScreenName(): String = "SplashActivity"

    override val updatesEnabled: Boolean get() = updatesAllowed

    override fun onConnectionLost() {
        // no implementation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug("SplashActivity", "onCreate()")

        initialize()
        observeUpdateAppDialogEvent()
        observeScreenToShowAfterSplash()

        // Comes after both observe calls, so the subscriptions exist before the view model starts.
        splashViewModel.initialize()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logger.debug("SplashActivity", "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode")

        // request code 1 is used when starting the PIN screens
        if (requestCode == 1) {
            when (resultCode) {
                // After a successful PIN step the view model is asked to run its GDPR check; any
                // other result, including a cancel, closes the splash.
                RESULT_OK -> splashViewModel.checkIfGdprNonSet()
                else -> finish()
            }
        }
    }

    /**
     * A null screen, or any type not matched below, falls through to WelcomeActivity. Dashboard,
     * GDPR and Welcome are opened with true as the second argument. The two PIN screens pass false
     * plus request code 1, so their result comes back to onActivityResult.
     */
    private fun navigateAfterSplash(screen: ScreenType?) {
        when (screen) {
            ScreenType.DASHBOARD -> {
                logger.debug("SplashActivity", "getAndObserveScreenToShowAfterSplashEvent(), starting DashboardActivity")
                val dashboardActivityIntent = Intent(this, DashboardActivity::class.java)
                openActivity(dashboardActivityIntent, true)
            }
            ScreenType.CHECK_PIN -> {
                logger.debug("SplashActivity", "getAndObserveScreenToShowAfterSplashEvent(), starting CheckPinActivity")
                val checkPinActivityIntent = Intent(this, CheckPinActivity::class.java)
                openActivity(checkPinActivityIntent, false, 1)
            }
            ScreenType.SET_PIN -> {
                logger.debug("SplashActivity", "getAndObserveScreenToShowAfterSplashEvent(), starting SetPinActivity")
                val setPinActivityIntent = Intent(this, SetPinActivity::class.java)
                openActivity(setPinActivityIntent, false, 1)
            }
            ScreenType.GDPR -> {
                logger.debug("SplashActivity", "getAndObserveScreenToShowAfterSplashEvent(), starting GDPR")
                val gdprIntroActivityIntent = Intent(this, GdprIntroActivity::class.java)
                openActivity(gdprIntroActivityIntent, true)
            }
            else -> { // by default open WelcomeActivity
                logger.debug("SplashActivity", "getAndObserveScreenToShowAfterSplashEvent(), starting WelcomeActivity")
                val welcomeActivityIntent = Intent(this, WelcomeActivity::class.java)
                openActivity(welcomeActivityIntent, true)
            }
        }
    }

    // region - Observe events

    private fun observeScreenToShowAfterSplash() {
        logger.debug("SplashActivity", "getAndObserveScreenToShowAfterSplashEvent()")
        // The lifecycle owner is this activity, so navigation events are delivered only while it
        // is active.
        splashViewModel.getScreenToShowAfterSplashEvent().observe(this, { screen -> navigateAfterSplash(screen) })
    }

    private fun observeUpdateAppDialogEvent() {
        logger.debug("SplashActivity", "getAndObserveShowUpdateAppDialogEventEvent()")
        splashViewModel.getShowUpdateAppDialogEventEvent().observe(this, { dialogTexts -> onUpdateAppDialogEvent(dialogTexts) })
    }

    // endregion

    // region - UI events

    private fun onUpdateAppDialogEvent(dialogTexts: DialogTexts) {
        showUpdateAppDialog(dialogTexts)
    }

    // endregion

    // region - Initialization

    private fun initialize() {
        logger.debug("SplashActivity", "initialize()")

        // Must run before any observe call, because those read splashViewModel, which is lateinit.
        splashViewModel = getViewModel() as SplashViewModel
        binding = getViewDataBinding() as LoaderViewDataBinding

        // Pass the path of the link that opened the app to the deep link handler
        if (intent.data != null) {
            // A URI with no path still enters this branch, and the handler then gets an empty
            // string.
            val deeppath = intent.data?.path ?: ""
            this.deepLinkHandler.setPendingDeepLinkFromUrl(deeppath)
        }
    }

    // endregion - Initialization

    // region - Google play services

    private fun openGooglePlay() {
        logger.debug("SplashActivity", "openGooglePlay()")

        // The package name of the running app is used, so both links point to this app's own
        // listing.
        val appPackageName = packageName
        try {
            // The market: scheme is tried first; when no installed app can handle it,
            // ActivityNotFoundException is thrown and the https listing is opened instead. The
            // fallback call is not guarded.
            this@SplashActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            this@SplashActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    // endregion

    // region - Dialogs

    private fun showUpdateAppDialog(dialogTexts: DialogTexts) {
        logger.debug("SplashActivity", "showUpdateAppDialog()")
        // The dialog has only a positive button, and it calls onUpdateDialogConfirmed. All of its
        // texts come from the view model's DialogTexts.
        AlertDialog.Builder(this, R.style.AlertDialogTheme).setBoldTitle(dialogTexts.title).setMessage(dialogTexts.message).setPositiveButton(dialogTexts.buttonText) { _: DialogInterface, _: Int -> onUpdateDialogConfirmed() }.show()
    }

    private fun onUpdateDialogConfirmed() {
        openGooglePlay()
    }

    // endregion

}
