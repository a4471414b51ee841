/*
 * Application class that builds the Dagger component, localizes the base context and runs app-wide
 * setup. dagger.android calls applicationInjector from super.onCreate, and that call stores the
 * component in the companion and injects the lateinit fields. onCreate then runs its setup steps
 * in a fixed order, and each step relies on those fields. attachBaseContext wraps the context
 * through LocaleHelper before anything else, and onConfigurationChanged reapplies the user
 * language after each configuration change.
 */
package lv.bite.manabite.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import analytics.AnalyticsUserPropertiesManager
import androidx.appcompat.app.AppCompatDelegate
import app.di.ApplicationComponent
import app.di.DaggerAppComponent
import app.factories2.SalesForceManager
import app.format.LocaleHelper
import app.logging.CrashlyticsUserIdReporter
import app.logging.Logger
import app.res.BooleanValues
import com.google.android.gms.security.ProviderInstaller
import com.fenvilix.framework.hub.Hub
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject
import lt.bite.manobite.R
import okhttp3.logging.HttpLoggingInterceptor

open class ManaBiteApplication : DaggerApplication() {

    @Inject
    lateinit var crashlyticsInitialisator: CrashlyticsUserIdReporter

    @Inject
    lateinit var logger: Logger

    @Inject
    internal lateinit var analyticsUserPropertiesManager: AnalyticsUserPropertiesManager

    @Inject
    lateinit var salesForceManager: SalesForceManager

    /***********************************************************
     *
     *
     *                DAGGER
     *
     *
     ***********************************************************/

    companion object {
        /**
         * Set in applicationInjector. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appComponent: ApplicationComponent

        fun createAppInjector(): ApplicationComponent = appComponent
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Built with this application instance and kept in the companion so code outside the
        // injected graph can reach it through createAppInjector; the same component is returned as
        // the injector dagger.android uses.
        appComponent = DaggerAppComponent.builder().application(this).build()
        appComponent.inject(this)

        return appComponent
    }

    /***********************************************************
     *
     *
     *                ACTIVITY LIFECYCLE
     *
     *
     ***********************************************************/

    override fun attachBaseContext(base: Context?) {
        // locale must be updated before application attaches the base context
        val newContext = base?.let { LocaleHelper.createLocalizedContext(base) }
        // When base is null, newContext is null too and super receives null.
        super.attachBaseContext(newContext)

        // MultiDex needs the attached base context, so it is installed only after
        // super.attachBaseContext returns.
        androidx.multidex.MultiDex.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after super so the new configuration is in place first, then the stored user
        // language is applied over it.
        LocaleHelper.applyUserLanguage(this)
    }

    override fun onCreate() {
        // super.onCreate must run first: dagger.android injects the lateinit fields there, and
        // every step below reads them, logger included.
        super.onCreate()
        installSecurityProvider()
        enableVectorDrawableSupport()
        initializeCrashlytics()
        initializeAnalytics()
        initializeSalesForce()
        setGlobalRxJavaErrorHandler()
        initializeBlancco()
    }

    private fun installSecurityProvider() {
        // Only below API 22. installIfNeededAsync reports its result through the listener, and any
        // exception thrown by the call itself is logged and swallowed so startup continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val listener = object : ProviderInstaller.ProviderInstallListener {
                    override fun onProviderInstalled() {
                        logger.debug(ManaBiteApplication::class.java.simpleName, "onProviderInstalled()")
                    }

                    override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
                        logger.error(ManaBiteApplication::class.java.simpleName, "onProviderInstallFailed() errorCode=$errorCode")
                    }
                }

                ProviderInstaller.installIfNeededAsync(this, listener)
            } catch (e: Exception) {
                logger.error(
                    ManaBiteApplication::class.java.simpleName,
                    "Unknown issue trying to install a new security provider, error=${e.message}"
                )
            }
        }

    }

    private fun enableVectorDrawableSupport() {
        logger.debug(ManaBiteApplication::class.java.simpleName, "enableVectorDrawableSupport()")
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initializeCrashlytics() {
        logger.debug(ManaBiteApplication::class.java.simpleName, "initializeCrashlytics()")

        // Compile-time switch: when it is false, the user id is never subscribed.
        if (config.BuildConfig.CRASHLYTICS_ENABLED) {
            crashlyticsInitialisator.subscribeUserId()
        }
    }

    private fun initializeAnalytics() {
        logger.debug(ManaBiteApplication::class.java.simpleName, "initializeAnalytics()")
        analyticsUserPropertiesManager.setProperties()
    }

    private fun initializeSalesForce() {
        logger.debug(ManaBiteApplication::class.java.simpleName, "initializeSalesForce()")
        salesForceManager.initialize()
    }

    /**
     * Handle RxJava errors here in order to prevent a crash.
     */
    private fun setGlobalRxJavaErrorHandler() {
        logger.debug(ManaBiteApplication::class.java.simpleName, "setGlobalRxJavaErrorHandler()")

        // Registered process-wide, so errors RxJava cannot deliver to a subscriber, such as one
        // emitted after disposal, go to handleRxError instead of the default handler, which
        // rethrows them to the thread.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { error -> handleRxError(error) }
    }

    private fun handleRxError(error: Throwable?) {
        // errors are ignored
    }

    private fun initializeBlancco() {
        logger.debug(ManaBiteApplication::class.java.simpleName, "initializeBlancco()")

        // In debug mode ServiceGenerator logs full HTTP bodies and runs with debug on; other
        // builds keep its defaults.
        if (config.BuildConfig.DEBUG_MODE) {
            ServiceGenerator.setLogLevel(HttpLoggingInterceptor.Level.BODY)
            ServiceGenerator.setDebug(true)
        }

        // The API key comes from a string resource and is activated on the Hub singleton obtained
        // with applicationContext, as the last step of onCreate.
        val blanccoApiKey = getString(R.string.blancco_api_key)
        logger.debug(
            ManaBiteApplication::class.java.simpleName,
            "initializeBlancco() activateApiKey"
        )
        Hub.getInstance(applicationContext).activateApiKey(blanccoApiKey)
    }
}
