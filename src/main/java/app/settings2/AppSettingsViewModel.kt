/*
 * Drives the app settings screen. One AppSettingsViewData instance is created in init, then
 * changed in place by Rx callbacks and click handlers, and each change is followed by re-posting
 * the same object so observers redraw. Language and translations arrive as streams subscribed in
 * init, while PIN state is subscribed only when getIsPinSet is called. Enabling the fingerprint
 * depends on enrolled fingers: without any, a pending flag is set and device security settings are
 * opened, and a later getIsFingerprintEnabled call completes the enable. All subscriptions share
 * one CompositeDisposable that is disposed in onCleared.
 */
package app.settings2

import analytics.AnalyticsEventHandler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AdditionalSecurityEvent
import app.analytics.AdditionalSecurityEvent.AdditionalSecurityValue
import app.factories.GetUserLanguageInteractor
import app.factories.SetUserLanguageInteractor
import app.fingerprint.EnableFingerprintInteractor
import app.fingerprint.GetHasNoneEnrolledFingersInteractor
import app.fingerprint.GetIsFingerprintAvailableInteractor
import app.fingerprint.GetIsFingerprintEnabledInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import app.pin.GetIsPinSetInteractor
import translations.TranslationsProvider
import app.user.AppUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The fingerprint interactors are called synchronously on the calling thread; language, PIN and
 * translations come from Rx sources.
 */
class AppSettingsViewModel(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val setUserLanguageInteractor: SetUserLanguageInteractor,
    private val getIsPinSetInteractor: GetIsPinSetInteractor,
    private val getIsFingerprintAvailableInteractor: GetIsFingerprintAvailableInteractor,
    private val getHasNoneEnrolledFingersInteractor: GetHasNoneEnrolledFingersInteractor,
    private val getIsFingerprintEnabledInteractor: GetIsFingerprintEnabledInteractor,
    private val enableFingerprintInteractor: EnableFingerprintInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    /**
     * Collects every subscription so that onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Events the view observes for navigation and the fingerprint switch, kept apart from the
     * screen state in the view data.
     */
    private val backButtonClickEvent = SingleLiveEvent<Unit>()
    private val changePinClickEvent = SingleLiveEvent<Unit>()
    private val onEnableFingerprintCheckedEvent = SingleLiveEvent<Boolean>()
    private val openDeviceSecuritySettingsEvent = SingleLiveEvent<Unit>()

    /**
     * After init this holds the same AppSettingsViewData object throughout; callers mutate it
     * through value?. and then re-emit it.
     */
    private val appSettingsViewLiveData = MutableLiveData<AppSettingsViewData>()

    init {
        // The value must exist before the loaders below run, because each writes through value?.
        // and would do nothing on null.
        appSettingsViewLiveData.value = AppSettingsViewData()
        loadUserLanguage()
        getIsFingerprintAvailable()
        subscribeTranslations()
    }

    override fun onCleared() {
        logger.debug("AppSettingsViewModel", "onCleared()")
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Returns the mutable holder itself, so the view can also write into it.
     */
    fun getAppSettingsViewLiveData(): MutableLiveData<AppSettingsViewData> {
        logger.debug("AppSettingsViewModel", "getAppSettingsViewLiveData()")
        return appSettingsViewLiveData
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("AppSettingsViewModel", "getOnBackButtonClickEvent()")
        return backButtonClickEvent
    }

    fun getOnChangePinClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("AppSettingsViewModel", "getOnChangePinClickEvent()")
        return changePinClickEvent
    }

    fun getOnEnableFingerprintCheckedEvent(): SingleLiveEvent<Boolean> {
        logger.debug("AppSettingsViewModel", "getOnEnableFingerprintCheckedEvent()")
        return onEnableFingerprintCheckedEvent
    }

    fun getOpenDeviceSecuritySettingsEvent(): SingleLiveEvent<Unit> {
        logger.debug("AppSettingsViewModel", "getOpenDeviceSecuritySettingsEvent()")
        return openDeviceSecuritySettingsEvent
    }

    fun onBackButtonClicked() {
        logger.debug("AppSettingsViewModel", "onBackButtonClicked()")
        backButtonClickEvent.call()
    }

    fun onChangePinClicked() {
        logger.debug("AppSettingsViewModel", "onChangePinClicked()")
        getOnChangePinClickEvent().call()
    }

    fun onLanguageSelectionClicked() {
        logger.debug("AppSettingsViewModel", "onLanguageSelectionClicked()")
        // Toggles expansion: false becomes true and true becomes false.
        appSettingsViewLiveData.value?.languageSelectionExpanded = appSettingsViewLiveData.value?.languageSelectionExpanded != true
        notifyLiveDataObservers()
    }

    fun onFingerprintSwitched(checked: Boolean) {
        logger.debug("AppSettingsViewModel", "onFingerprintSwitched(), checked=$checked")
        // Returns early when checked already equals the stored fingerprintEnabled, so setting the
        // switch to its current state triggers nothing.
        if (appSettingsViewLiveData.value?.fingerprintEnabled == checked) return
        // Without enrolled fingers the user is sent to the device settings first
        if (getHasNoneEnrolledFingersInteractor.getHasNoneEnrolledFingers()) {
            // Unchecking with no enrolled fingers does nothing and posts no event.
            if (checked) enableFingerprintInDeviceSettings()
        } else {
            // With fingers enrolled, checking enables at once. Unchecking only posts false to the
            // event, and no disabling happens here; that is left to disableFingerprint.
            if (checked) enableFingerprint()
            onEnableFingerprintCheckedEvent.value = checked
        }
    }

    fun onLvLanguageSelected() {
        logger.debug("AppSettingsViewModel", "onLvLanguageSelected()")
        setUserLanguage(AppUser.Language.LV)
        notifyLiveDataObservers()
    }

    fun onRuLanguageSelected() {
        logger.debug("AppSettingsViewModel", "onRuLanguageSelected()")
        setUserLanguage(AppUser.Language.RU)
        notifyLiveDataObservers()
    }

    /**
     * Completes an enable deferred by enableFingerprintInDeviceSettings. Only when pending is set
     * and fingers are now enrolled does it clear the flag, enable, and post true. If fingers are
     * still missing, the flag stays set so a later call can still finish it.
     */
    private fun checkFingerprintEnablePending() {
        logger.debug("AppSettingsViewModel", "checkFingerprintEnablePending()")
        if (appSettingsViewLiveData.value?.fingerprintEnablePending == true && !getHasNoneEnrolledFingersInteractor.getHasNoneEnrolledFingers()) {
            appSettingsViewLiveData.value?.fingerprintEnablePending = false
            enableFingerprint()
            onEnableFingerprintCheckedEvent.value = true
        }
    }

    /**
     * Each emission overwrites userLanguage, so later changes to the stream also update the
     * screen. Errors are only logged and end the subscription.
     */
    private fun loadUserLanguage() {
        logger.debug("AppSettingsViewModel", "getUserLanguage()")
        disposables.add(
            getUserLanguageInteractor.getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userLanguage ->
                    logger.debug("AppSettingsViewModel", "getUserLanguage(), onNext(), userLanguage=$userLanguage")
                    appSettingsViewLiveData.value?.userLanguage = userLanguage
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error("AppSettingsViewModel", "getUserLanguage(), onError(), message=${error.message}", error)
                })
        )
    }

    private fun setUserLanguage(userLanguage: AppUser.Language) {
        logger.debug("AppSettingsViewModel", "setUserLanguage(), userLanguage=$userLanguage")
        // Shows the loading state while the request runs; either callback clears it, and a failure
        // shows the general error.
        appSettingsViewLiveData.value?.loading = true
        notifyLiveDataObservers()
        disposables.add(
            setUserLanguageInteractor.request(userLanguage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug("AppSettingsViewModel", "setUserLanguage(), onSuccess()")
                    appSettingsViewLiveData.value?.loading = false
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error("AppSettingsViewModel", "setUserLanguage(), onError(), error=${error?.message}", error)
                    // loading is reset before showGeneralError, whose notify publishes both
                    // changes in one emission.
                    appSettingsViewLiveData.value?.loading = false
                    showGeneralError("general_message_action_failed")
                })
        )
    }

    /**
     * This is public and not called in init. Each call adds another subscription, and earlier ones
     * keep running until onCleared.
     */
    fun getIsPinSet() {
        logger.debug("AppSettingsViewModel", "getIsPinSet()")
        disposables.add(
            getIsPinSetInteractor.getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pinSet ->
                    logger.debug("AppSettingsViewModel", "getIsPinSet(), onNext(), pinset=$pinSet")
                    appSettingsViewLiveData.value?.pinSet = pinSet
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error("AppSettingsViewModel", "getUserLanguage(), onError(), message=${error.message}", error)
                })
        )
    }

    /**
     * Read synchronously once in init and not refreshed afterwards.
     */
    private fun getIsFingerprintAvailable() {
        logger.debug("AppSettingsViewModel", "getIsFingerprintAvailable()")
        appSettingsViewLiveData.value?.fingerprintAvailable = getIsFingerprintAvailableInteractor.isFingerprintAvailable()
        notifyLiveDataObservers()
    }

    /**
     * First completes any pending enable, then overwrites fingerprintEnabled with the interactor's
     * value, so the stored state always ends up matching the interactor.
     */
    fun getIsFingerprintEnabled() {
        logger.debug("AppSettingsViewModel", "getIsFingerprintEnabled()")
        checkFingerprintEnablePending()
        appSettingsViewLiveData.value?.fingerprintEnabled = getIsFingerprintEnabledInteractor.isFingerprintEnabled()
        notifyLiveDataObservers()
    }

    private fun enableFingerprint() {
        logger.debug("AppSettingsViewModel", "enableFingerprint()")
        updateFingerprint(true, AdditionalSecurityValue.ENABLE_TOUCH_ID)
    }

    fun disableFingerprint() {
        logger.debug("AppSettingsViewModel", "disableFingerprint()")
        updateFingerprint(false, AdditionalSecurityValue.DISABLE_TOUCH_ID)
    }

    /**
     * Persists the flag through the interactor, mirrors it into the view data, republishes, then
     * sends the matching analytics value. Enable and disable differ only in these two arguments.
     */
    private fun updateFingerprint(enabled: Boolean, additionalSecurityValue: AdditionalSecurityValue) {
        enableFingerprintInteractor.enableFingerprint(enabled)
        appSettingsViewLiveData.value?.fingerprintEnabled = enabled
        notifyLiveDataObservers()
        sendAnalytics(additionalSecurityValue)
    }

    /**
     * Marks the enable as pending so a later getIsFingerprintEnabled can finish it once fingers
     * are enrolled, then asks the view to open device security settings.
     */
    private fun enableFingerprintInDeviceSettings() {
        logger.debug("AppSettingsViewModel", "enableFingerprintInDeviceSettings()")
        appSettingsViewLiveData.value?.fingerprintEnablePending = true
        openDeviceSecuritySettingsEvent.call()
    }

    /**
     * Each emission updates both the screen texts and the general message's translations in place,
     * then republishes once.
     */
    private fun subscribeTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ translations ->
                    appSettingsViewLiveData.value?.texts?.update(translations)
                    appSettingsViewLiveData.value?.generalMessage?.setTranslations(translations)
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error("AppSettingsViewModel", "getTranslations(), onError(), error=${error?.message}", error)
                })
        )
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug("AppSettingsViewModel", "showGeneralSuccess(), key=$key")
        // A null key is passed on as an empty string.
        appSettingsViewLiveData.value?.generalMessage?.showSuccess(key ?: "")
        notifyLiveDataObservers()
    }

    fun showGeneralError(key: String?) {
        logger.debug("AppSettingsViewModel", "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        appSettingsViewLiveData.value?.generalMessage?.showError(key ?: "")
        notifyLiveDataObservers()
    }

    private fun sendAnalytics(appSettingsAdditionalSecurityParameterValue: AdditionalSecurityValue) {
        logger.debug("AppSettingsViewModel", "sendAnalytics(), appSettingsAdditionalSecurityParameterValue=$appSettingsAdditionalSecurityParameterValue")
        analyticsEventHandler.handleEvent(AdditionalSecurityEvent(appSettingsAdditionalSecurityParameterValue))
    }

    // Re-emits the current value so observers see in-place changes of the view data
    private fun notifyLiveDataObservers() {
        logger.debug("AppSettingsViewModel", "notifyLiveDataObservers()")
        // Rx callers reach this after observeOn(AndroidSchedulers.mainThread()), since LiveData's
        // value setter must run on the main thread.
        appSettingsViewLiveData.value = appSettingsViewLiveData.value
    }

    companion object
}
