/*
 * Holds the registration screen state and turns view callbacks into navigation events and
 * analytics. One RegisterViewData instance lives in viewData; each change mutates it in place and
 * re-posts it, so observers receive the same object. Translations load on an io thread, are
 * applied on the main thread, and reach both the texts and the general message. Errors from the
 * validation storage are shown through showGeneralError. The translations subscription is held in
 * disposables and released in onCleared.
 */
package app.register

import analytics.AnalyticsEvent
import analytics.AnalyticsEventHandler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contact.ContactType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider

class RegisterViewModel(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider
) : ViewModel(), RegistrationView {

    /**
     * Holds the translations subscription until onCleared disposes it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Navigation events; the screen observes them through the getters below, and the view model
     * fires them with call or postValue.
     */
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onLoginSuccessfulEvent = SingleLiveEvent<Unit>()
    private val onLoginClickEvent = SingleLiveEvent<Unit>()
    private val onSocialNetworkSelectedEvent = SingleLiveEvent<SocialNetworkData>()

    private val onRegisterSuccessEvent = SingleLiveEvent<Unit>()
    private val onRegisterVerificationEvent = SingleLiveEvent<Unit>()

    private val viewData = MutableLiveData<RegisterViewData>()

    /**
     * viewData must be filled first, because every later step reads viewData.value with safe calls
     * and would silently do nothing on null.
     */
    init {
        viewData.value = RegisterViewData()

        subscribeToTranslations()
        // registerType is still EMAIL here, so constructing the view model sends REGISTER_EMAIL
        // once.
        onRegisterTypeSelected()
        setupPropertyValidation()
    }

    private fun subscribeToTranslations() {
        // Loading runs on the io scheduler and results are observed on the main thread, so
        // onTranslationsLoaded and onTranslationsError run there.
        val disposable = translationsProvider.translations
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTranslationsLoaded, ::onTranslationsError)
        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Updates the existing Translations object instead of replacing it, so the instance bound
        // in setupPropertyValidation sees the new texts.
        viewData.value?.texts?.update(translations)
        viewData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), error=${error.message}", error)
    }

    private fun setupPropertyValidation() {
        // Binds the Translations instance from the initial RegisterViewData, which is why init
        // sets viewData before this call.
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    // Re-posts the current value so observers pick up in-place changes.
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue delivers on the main thread, so this can run from any thread; several posts
        // made before delivery reach observers once.
        viewData.postValue(viewData.value)
    }

    private fun sendRegisterTypeAnalytics() {
        logger.debug(TAG, "sendAnalytics")
        // Reads the current type: EMAIL sends REGISTER_EMAIL and SOCIAL sends REGISTER_SOCIAL.
        viewData.value?.registerType?.let {
            when (it) {
                ContactType.EMAIL -> analyticsEventHandler.handleEvent(AnalyticsEvent.REGISTER_EMAIL)
                ContactType.SOCIAL -> analyticsEventHandler.handleEvent(AnalyticsEvent.REGISTER_SOCIAL)
            }
        }
    }

    fun onRegisterTypeSelected() {
        logger.debug(TAG, "onRegisterTypeSelected()")
        // Notifies first so the screen reflects the current registerType, then reports that type
        // to analytics.
        notifyLiveDataObservers()
        sendRegisterTypeAnalytics()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnLoginClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnLoginClickEvent()")
        return onLoginClickEvent
    }

    fun getOnSocialNetworkSelectedEvent(): SingleLiveEvent<SocialNetworkData> {
        logger.debug(TAG, "getOnSocialNetworkSelectedEvent()")
        return onSocialNetworkSelectedEvent
    }

    fun getOpenRegisterSuccessEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenRegisterSuccessEvent()")
        return onRegisterSuccessEvent
    }

    fun getOpenRegisterVerificationEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenRegisterVerificationEvent()")
        return onRegisterVerificationEvent
    }

    fun getOnLoginSuccessfulEvent(): SingleLiveEvent<Unit> =
        onLoginSuccessfulEvent

    fun getViewData(): MutableLiveData<RegisterViewData> =
        viewData

    override fun showLoading() {
        logger.debug(TAG, "showLoading()")
        viewData.value?.loading = true
        notifyLiveDataObservers()
    }

    override fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        viewData.value?.loading = false
        notifyLiveDataObservers()
    }

    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key becomes an empty string before it reaches the general message.
        viewData.value?.generalMessage?.showError(key.orEmpty())
        notifyLiveDataObservers()
    }

    private fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        viewData.value?.generalMessage?.showSuccess(key.orEmpty())
        notifyLiveDataObservers()
    }

    override fun showTermsDialog() {
        logger.debug(TAG, "onRegisterSuccessful()")
        // Fires the event returned by getOpenRegisterSuccessEvent.
        onRegisterSuccessEvent.call()
    }

    fun showPreauthorizedMessage() {
        logger.debug(TAG, "showPreauthorizedMessage()")
        showGeneralSuccess("registration_user_not_registered")
    }

    override fun onRegistrationSuccess() {
        logger.debug(TAG, "onRegisterSuccessfulNotBiteUser()")
        // Fires the event returned by getOpenRegisterVerificationEvent.
        onRegisterVerificationEvent.call()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    override fun navigateToNext() {
        logger.debug(TAG, "onLoginSuccessful()")
        onLoginSuccessfulEvent.call()
    }

    override fun clearForm() {
        logger.debug(TAG, "openLogin()")
        // Fires the event returned by getOnLoginClickEvent, the same event that onLoginClicked
        // triggers through this method.
        onLoginClickEvent.call()
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        clearForm()
    }

    override fun onSocialNetworkAuthenticated(socialNetworkData: SocialNetworkData) {
        logger.debug(TAG, "onSocialNetworkAuthenticated(), socialNetworkData=$socialNetworkData")
        onSocialNetworkSelectedEvent.postValue(socialNetworkData)
        // registerType must change before onRegisterTypeSelected, so that its analytics call sends
        // REGISTER_SOCIAL and not REGISTER_EMAIL.
        viewData.value?.registerType = ContactType.SOCIAL
        onRegisterTypeSelected()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing ends the translations subscription, so no result arrives after the view model
        // is cleared.
        disposables.dispose()
    }

    companion object {

        private const val TAG = "RegisterViewModel"

    }

}
