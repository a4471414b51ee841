/*
 * Base activity that sets up injected services, the layout, analytics, the locale and background
 * subscriptions for subclasses. onCreate applies the stored language when shouldSetLanguage is on,
 * sets the layout and optionally a data binding, and logs the screen view. It then subscribes to
 * the maintenance feature and, for opted-in screens, to the user language stream. onResume
 * refreshes features while updatesEnabled is true, and every subscription goes into one
 * CompositeDisposable that is disposed in onDestroy. The navigation helpers funnel into
 * openActivity, which pairs each start with a forward slide, while finish always sets the reverse
 * slide.
 */
package lv.bite.manabite.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import analytics.AnalyticsEvent
import analytics.AnalyticsEventHandler
import app.factories.GetUserLanguageInteractor
import app.format.LocaleHelper
import app.logging.Logger
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import app.brirara.inject.UpdateFeatureInteractor
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.features.maintenance.MaintenanceActivity

/**
 *    Handles:
 *
 *    - Analytics
 *
 *    - Data binding
 *
 *    - Activity change annimations
 *
 *    - Navigation from this activity to another
 */
abstract class BaseActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var getUserLanguageInteractor: GetUserLanguageInteractor

    @Inject
    @get:JvmName("logger")
    lateinit var logger: Logger

    @Inject
    lateinit var analyticsEventHandler: AnalyticsEventHandler

    @Inject
    lateinit var getFeatureInteractor: GetFeatureInteractor

    @Inject
    lateinit var updateFeaturesInteractor: UpdateFeatureInteractor

    protected lateinit var baseViewDataBinding: ViewDataBinding
    /**
     * Reading it when usesDataBinding returns false throws UninitializedPropertyAccessException,
     * since baseViewDataBinding is assigned only in initViewDataBinding.
     */
    open val viewDataBinding: ViewDataBinding get() = baseViewDataBinding
    open fun getAnalyticsEvent(): AnalyticsEvent? = null
    /**
     * False by default; subclasses return true to have the locale applied in onCreate and
     * reapplied whenever the user language stream emits.
     */
    open val shouldSetLanguage: Boolean get() = false
    /**
     * When true, each onResume sends a new feature update request.
     */
    open val updatesEnabled: Boolean get() = true

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    abstract fun getScreenName(): String
    abstract fun getLayoutId(): Int
    abstract fun usesDataBinding(): Boolean

    fun getLogger(): Logger = logger

    /**
     * Unchecked cast: asking for a binding type other than the layout's generated class fails with
     * ClassCastException at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("viewDataBindingAs")
    fun <T : ViewDataBinding> getViewDataBinding(): T = baseViewDataBinding as T

    /*****************************************************
     *
     * LIFECYCLE
     *
     *****************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated under the stored language; passing
        // false skips applyUserLanguage on the application context.
        setLanguageIfNeeded(false)
        setContentView(getLayoutId())
        // With data binding, initViewDataBinding sets the content view again from the same layout,
        // and the bound view replaces the one set above.
        if (usesDataBinding()) initViewDataBinding()
        sendAnalytics()
        startListeningForMaintenance()
        observeUserLanguage()
    }

    override fun onResume() {
        super.onResume()
        // Each resume adds another subscription to disposables, and they are released only in
        // onDestroy.
        if (updatesEnabled) updateFeatures()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops the maintenance, language and feature callbacks
        // from reaching a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    /*****************************************************
     *
     * ANALYTICS
     *
     *****************************************************/

    private fun sendAnalytics() {
        logger.debug(getScreenName(), "sendAnalytics()")
        getAnalyticsEvent()?.let { analyticsEventHandler.logScreenView(it) }
    }

    /*****************************************************
     *
     * LANGUAGE
     *
     *****************************************************/

    private fun setLanguageIfNeeded(shouldOverride: Boolean) {
        if (shouldSetLanguage) {
            val locale = LocaleHelper.getUserLanguage(this)
            logger.debug(getScreenName(), "setLanguageIfNeeded() currentLanguage: $locale")
            // The stored tag becomes a locale list, and AppCompat applies it to the whole app,
            // recreating running activities when it differs from the current list.
            val appLocale = LocaleListCompat.forLanguageTags(locale)
            AppCompatDelegate.setApplicationLocales(appLocale)
            // Only the language stream path passes true, which also calls applyUserLanguage on the
            // application context.
            if (shouldOverride) LocaleHelper.applyUserLanguage(applicationContext)
        }
    }

    /*****************************************************
     *
     * MAINTENANCE
     *
     *****************************************************/

    private fun startListeningForMaintenance() {
        logger.debug(getScreenName(), "startListeningForMaintenance()")
        val disposable = getFeatureInteractor.getStream(Features.Feature.FeatureType.MAINTENANCE)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { feature ->
                    logger.debug(
                        getScreenName(),
                        "startListeningForMaintenance(), onNext(), feature=$feature"
                    )

                    // Redirects only when the maintenance feature reports enabled as false and no
                    // MaintenanceActivity is running. The new-task and clear-task flags drop the
                    // whole back stack, and finish closes this activity as well.
                    if (!feature.enabled && !MaintenanceActivity.isRunning) {
                        val intent = Intent(this, MaintenanceActivity::class.java)
                        intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        startActivity(intent)
                        finish()
                    }
                },
                { error ->
                    logger.error(
                        getScreenName(),
                        "startListeningForMaintenance(), onError(), error=${error?.message}",
                        error
                    )
                }
            )

        disposable?.let { disposables.add(it) }
    }

    /*****************************************************
     *
     * FEATURES
     *
     *****************************************************/

    private fun updateFeatures() {
        logger.debug(getScreenName(), "updateFeatures()")
        // the result is ignored
        val disposable = updateFeaturesInteractor.request()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {},
                {}
            )

        disposables.add(disposable)
    }

    /*****************************************************
     *
     * DATA BINDING
     *
     *****************************************************/

    private fun initViewDataBinding() {
        logger.debug(getScreenName(), "initViewDataBinding()")
        // Inflates the layout and binds it as the content view. The lifecycle owner lets LiveData
        // bindings follow this activity, and pending bindings run at once.
        baseViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        baseViewDataBinding.lifecycleOwner = this
        baseViewDataBinding.executePendingBindings()
    }

    /*****************************************************
     *
     * LANGUAGE
     *
     *****************************************************/

    private fun observeUserLanguage() {
        if (shouldSetLanguage) {
            logger.debug(getScreenName(), "observeUserLanguage()")

            val disposable = getUserLanguageInteractor.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ userLanguage ->
                    logger.debug(getScreenName(), "observeUserLanguage(), onNext(), userLanguage=${userLanguage.tag}")
                    // The emitted language is only logged; setLanguageIfNeeded reads the language
                    // again through LocaleHelper and passes true to update the application
                    // context.
                    setLanguageIfNeeded(true)
                }, { error ->
                    logger.error(getScreenName(), "observeUserLanguage(), onError(), error=${error?.message}", error)
                })

            disposables.add(disposable)
        }
    }

    /*****************************************************
     *
     * MANEUVERS
     *
     *****************************************************/

    fun openActivity(intent: Intent, shouldFinishCurrentActivity: Boolean, requestCode: Int? = null) {
        // A non-null requestCode starts the activity for a result with that code. A null one falls
        // through to startActivity, since startActivityForResult returns Unit and never triggers
        // the elvis.
        requestCode?.let { startActivityForResult(intent, it) } ?: run { startActivity(intent) }

        if (shouldFinishCurrentActivity) finish()

        // Set after finish, whose override sets the backward slide, so this forward slide is the
        // one left pending.
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    /**
     * Like launchActivity and startScreen below, this only forwards to openActivity, so all three
     * share its start, finish and slide behaviour.
     */
    fun openActivityForResult(intent: Intent, shouldFinishCurrentActivity: Boolean, requestCode: Int) =
        openActivity(intent, shouldFinishCurrentActivity, requestCode)

    fun launchActivity(intent: Intent, shouldFinishCurrentActivity: Boolean) = openActivity(intent, shouldFinishCurrentActivity)

    fun startScreen(intent: Intent, finish: Boolean) = openActivity(intent, finish)

    fun startActivity(intent: Intent, isAnimated: Boolean) {
        startActivity(intent)
        // Unlike openActivity, this never finishes the current activity, and it animates only when
        // isAnimated is true.
        if (isAnimated) overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    fun openActivity(
        activityClass: Class<*>,
        shouldFinishCurrentActivity: Boolean,
        requestCode: Int? = null
    ) {
        val intent = Intent(this, activityClass)
        openActivity(intent, shouldFinishCurrentActivity, requestCode)
    }

    override fun finish() {
        super.finish()
        // Every finish, the maintenance redirect included, gets the backward slide unless a later
        // overridePendingTransition replaces it.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)
    }

    /*****************************************************
     *
     * HELPERS
     *
     *****************************************************/

    open fun hideKeyboard() {
        val view = window.decorView.rootView
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard using the window token of the decor view's root; flags 0 means no
            // extra hide conditions.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /*****************************************************
     *
     * LOCALIZATION
     *
     *****************************************************/

    override fun attachBaseContext(base: Context) {
        // Each activity wraps its base context through LocaleHelper, as the application does.
        super.attachBaseContext(LocaleHelper.createLocalizedContext(base))
    }
}
