/*
 * Runs the registration verification screen. One RegisterVerificationViewData object, held in
 * MutableLiveData, is edited in place by the listener callbacks and re-posted to observers, while
 * one-shot navigation goes through SingleLiveEvent fields read via the getters. Construction
 * starts the translations and Smart-ID feature streams on the io scheduler, with results on the
 * main thread, and routes property validation errors into the general message. Once a verification
 * type is verified, MSISDN moves to code entry and any other type logs in through
 * LoginAfterRegisterInteractor, whose errors choose between the login screen and a general
 * message. Every subscription is kept in one CompositeDisposable that is cleared in onCleared.
 */
package register.verification2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.brirara.inject.Features.Feature
import app.brirara.inject.GetFeatureInteractor
import banklink.BanklinkLoginData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import parse.errors.BadRequestException
import registration.login.LoginAfterRegisterInteractor
import translations.Translations
import translations.TranslationsProvider
import app.storage.PropertyValidationExceptionHandler
import registration.RegisterVerificationType
import java.net.UnknownHostException

class RegisterVerificationViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val translationsProvider: TranslationsProvider,
    private val loginAfterRegisterInteractor: LoginAfterRegisterInteractor,
    private val getFeatureInteractor: GetFeatureInteractor
) : ViewModel(),
    RegisterVerificationFragmentListener {
    /**
     * Holds the feature, translations and login subscriptions so that onCleared can stop all of
     * them at once.
     */
    private val disposables = CompositeDisposable()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onLoginClickEvent = SingleLiveEvent<Unit>()
    private val onContinueClickEvent = SingleLiveEvent<RegisterVerificationType>()
    private val openCodeVerificationEvent = SingleLiveEvent<Unit>()
    private val openSetPinEvent = SingleLiveEvent<Unit>()
    private val openSetPinAfterBanklinkEvent = SingleLiveEvent<Unit>()
    private val openLoginEvent = SingleLiveEvent<Unit>()
    private val openESignatureConfirmEvent = SingleLiveEvent<String>()
    private val openESignatureEnterDetailsEvent = SingleLiveEvent<Unit>()
    private val openSmartIdConfirmEvent = SingleLiveEvent<String>()
    private val openSmartIdEnterDetailsEvent = SingleLiveEvent<Unit>()
    private val openBanklinkWebViewEvent = SingleLiveEvent<BanklinkLoginData>()
    private val closeBanklinkWebViewEvent = SingleLiveEvent<Unit>()
    /**
     * Seeded with a default instance so that value is non-null from the start and the in-place
     * edits through value?. take effect.
     */
    private val registerVerificationViewData = MutableLiveData<RegisterVerificationViewData>().apply {
        value = RegisterVerificationViewData()
    }

    /**
     * Translations and the feature flag arrive asynchronously through the main-thread scheduler,
     * so observers can see the view data before texts or showSmartId are filled.
     */
    init {
        loadTranslations()
        setupPropertyValidation()
        checkSmartIdFeatureStatus()
    }

    private fun checkSmartIdFeatureStatus() {
        logger.info(TAG, "getSmartIdInRegistrationAndVerificationFeatureStatus()")

        val disposable = getFeatureInteractor.getStream(Feature.FeatureType.SMARTID_IN_REGISTRATION_AND_VERIFICATION)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onSmartIdFeatureStatusReceived,
                ::onSmartIdFeatureStatusError
            )
        disposables.add(disposable)
    }

    private fun onSmartIdFeatureStatusReceived(feature: Feature) {
        logger.info(TAG, "getSmartIdInRegistrationAndVerificationFeatureStatus(), onNext(), feature=$feature")
        // Each emission of the feature stream overwrites showSmartId, so the flag follows later
        // changes; a stream error only logs and leaves the last value, false by default.
        registerVerificationViewData.value?.showSmartId = feature.enabled
        notifyLiveDataObservers()
    }

    private fun onSmartIdFeatureStatusError(e: Throwable) {
        logger.error(TAG, "getSmartIdInRegistrationAndVerificationFeatureStatus(), onError(), error=${e.message}", e)
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onTranslationsReceived,
                ::onTranslationsError
            )
        disposables.add(disposable)
    }

    /**
     * Both texts and generalMessage receive the new translations before a single re-post, so
     * observers see them change together.
     */
    private fun onTranslationsReceived(translations: Translations) {
        registerVerificationViewData.value
            ?.texts
            ?.update(translations)

        registerVerificationViewData.value?.generalMessage?.setTranslations(translations)

        notifyLiveDataObservers()
    }

    private fun onTranslationsError(e: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), error=${e.message}", e)
    }

    private fun setupPropertyValidation() {
        // Binds the current texts instance; since texts is never reassigned, this stays the same
        // object that onTranslationsReceived later passes to update().
        propertyValidationExceptionHandler.bindListener(registerVerificationViewData.value?.texts)
        // Validation errors are routed into showGeneralError, the same path that the login and
        // verification failures use.
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    /**
     * Changes no field; it only re-posts the current view data, so a type already written into the
     * object reaches observers.
     */
    fun onRegisterVerificationTypeSelected() {
        logger.info(TAG, "onRegisterVerificationTypeSelected()")
        notifyLiveDataObservers()
    }

    /**
     * Signals the set-PIN screen for the banklink path, which is separate from openSetPinEvent,
     * used after login().
     */
    override fun onVerificationSuccessful() {
        logger.info(TAG, "onVerificationSuccessful()")
        hideLoading()
        openSetPinAfterBanklinkEvent.call()
    }

    override fun onVerificationTypeVerified() {
        logger.info(TAG, "onVerificationSuccessful()")
        hideLoading()
        // A null view data or any type other than MSISDN takes the login branch; only MSISDN opens
        // code entry.
        val isMsisdnVerification = registerVerificationViewData.value?.registerVerificationType == RegisterVerificationType.MSISDN

        if (isMsisdnVerification) {
            openCodeVerificationEvent.call()
        } else {
            login()
        }
    }

    /**
     * Loading set here is cleared by onLoginError, while onLoginSuccess leaves it and only opens
     * set-PIN.
     */
    private fun login() {
        logger.info(TAG, "login()")
        showLoading()

        val disposable = loginAfterRegisterInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLoginSuccess, ::onLoginError)
        disposables.add(disposable)
    }

    private fun onLoginSuccess() {
        logger.info(TAG, "login(), onSuccess()")
        openSetPinEvent.call()
    }

    private fun onLoginError(e: Throwable) {
        logger.error(TAG, "login(), onError(), error=${e.message}", e)
        // A BadRequestException opens the login screen without a message; otherwise an
        // UnknownHostException, for example a failed DNS lookup while offline, shows
        // general_message_internet_lost, and any other error shows general_message_action_failed.
        if (e is BadRequestException) {
            openLoginEvent.call()
        } else {
            showGeneralError(messageKey = if (e is UnknownHostException) "general_message_internet_lost" else "general_message_action_failed")
        }
        // Runs after either branch, so loading is hidden whatever the error was.
        hideLoading()
    }

    override fun showContinueButton() {
        logger.info(TAG, "showContinueButton()")
        registerVerificationViewData.value?.let {
            it.continueButtonVisible = true
        }
        notifyLiveDataObservers()
    }

    override fun hideContinueButton() {
        logger.info(TAG, "showContinueButton()")
        registerVerificationViewData.value?.let {
            it.continueButtonVisible = false
        }
        notifyLiveDataObservers()
    }

    override fun enableContinueButton() {
        logger.info(TAG, "enableContinueButton()")
        registerVerificationViewData.value?.let {
            it.continueButtonEnabled = true
        }
        notifyLiveDataObservers()
    }

    override fun disableContinueButton() {
        logger.info(TAG, "disableContinueButton()")
        registerVerificationViewData.value?.let {
            it.continueButtonEnabled = false
        }
        notifyLiveDataObservers()
    }

    override fun showGeneralError(messageKey: String?) {
        logger.info(TAG, "showGeneralError(), key=$messageKey")
        registerVerificationViewData.value?.let {
            // A null key becomes an empty string through orEmpty before it reaches
            // GeneralMessage.show.
            it.generalMessage?.show(messageKey.orEmpty())
        }
        notifyLiveDataObservers()
    }

    override fun showLoading() {
        logger.info(TAG, "showLoading()")
        registerVerificationViewData.value?.let {
            it.loading = true
        }
        notifyLiveDataObservers()
    }

    override fun hideLoading() {
        logger.info(TAG, "hideLoading()")
        registerVerificationViewData.value?.let {
            it.loading = false
        }
        notifyLiveDataObservers()
    }

    /**
     * The code is sent with postValue, which delivers it later on the main thread, while the Unit
     * events in this class use call().
     */
    override fun onESignatureConfirmationSent(code: String) {
        logger.info(TAG, "onESignatureConfirmationSent(), code=$code")
        hideLoading()
        openESignatureConfirmEvent.postValue(code)
    }

    override fun onESignatureCancelled() {
        logger.info(TAG, "onESignatureCancelled()")
        openESignatureEnterDetailsEvent.call()
    }

    /**
     * Unlike the cancel path, a failure also hides loading and shows
     * esignature_verification_failed before returning to the details screen.
     */
    override fun onESignatureConfirmationFailed() {
        logger.info(TAG, "onESignatureConfirmationFailed()")
        hideLoading()
        showGeneralError(messageKey = "esignature_verification_failed")
        openESignatureEnterDetailsEvent.call()
    }

    override fun onSmartIdConfirmationSent(code: String) {
        logger.info(TAG, "onSmartIdConfirmationSent(), code=$code")
        hideLoading()
        openSmartIdConfirmEvent.postValue(code)
    }

    override fun onSmartIdCancelled() {
        logger.info(TAG, "onSmartIdCancelled()")
        openSmartIdEnterDetailsEvent.call()
    }

    /**
     * Mirrors the e-signature failure path, using smartid_verification_failed.
     */
    override fun onSmartIdConfirmationFailed() {
        logger.info(TAG, "onSmartIdConfirmationFailed()")
        hideLoading()
        showGeneralError(messageKey = "smartid_verification_failed")
        openSmartIdEnterDetailsEvent.call()
    }

    /**
     * Loading shown here is cleared by hideLoading, which onVerificationSuccessful calls when the
     * banklink flow ends.
     */
    override fun openWebView(banklink: BanklinkLoginData) {
        logger.info(TAG, "openWebView(), banklink=$banklink")
        openBanklinkWebViewEvent.postValue(banklink)
        showLoading()
    }

    override fun closeWebView() {
        logger.info(TAG, "closeWebView()")
        closeBanklinkWebViewEvent.call()
    }

    override fun onCleared() {
        logger.info(TAG, "onCleared()")
        super.onCleared()
        // clear disposes every stored subscription, so no callback edits the view data after the
        // view model is cleared, and the container stays usable.
        disposables.clear()
    }

    fun onBackButtonClicked() {
        logger.info(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onLoginClicked() {
        logger.info(TAG, "onLoginClicked()")
        onLoginClickEvent.call()
    }

    fun onContinueClicked() {
        logger.info(TAG, "onContinueClicked()")
        // Posts the selected type, which stays MSISDN unless the view data object is changed
        // elsewhere, since nothing in this class sets registerVerificationType.
        onContinueClickEvent.postValue(registerVerificationViewData.value?.registerVerificationType)
    }

    // Re-posts the current view data so observers see in-place changes
    private fun notifyLiveDataObservers() {
        logger.info(TAG, "notifyLiveDataObservers()")
        // Posts the same instance again; if this runs several times before the main thread handles
        // it, LiveData delivers only the latest post, which here is that same object.
        registerVerificationViewData.postValue(registerVerificationViewData.value)
    }

    /**
     * Exposes the mutable holder itself, so callers can both read and edit the shared view data
     * object.
     */
    fun getLiveData(): MutableLiveData<RegisterVerificationViewData> = registerVerificationViewData

    /**
     * Each getter below logs and then returns the same event instance on every call.
     */
    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnLoginClickEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOnLoginClickEvent()")
        return onLoginClickEvent
    }

    fun getOnContinueClickEvent(): SingleLiveEvent<RegisterVerificationType> {
        logger.info(TAG, "getOnContinueClickEvent()")
        return onContinueClickEvent
    }

    fun getOpenCodeVerificationEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOpenCodeVerificationEvent()")
        return openCodeVerificationEvent
    }

    fun getOpenSetPinEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOpenSetPinEvent()")
        return openSetPinEvent
    }

    fun getOpenSetPinAfterBanklinkEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOpenSetPinAfterUserLoggedInDuringBanklinkVerificationEvent()")
        return openSetPinAfterBanklinkEvent
    }

    fun getOpenLoginEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOpenLoginEvent()")
        return openLoginEvent
    }

    fun getOpenESignatureConfirmEvent(): SingleLiveEvent<String> {
        logger.info(TAG, "getOpenESignatureConfirmEvent()")
        return openESignatureConfirmEvent
    }

    fun getOpenESignatureEnterDetailsEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOpenESignatureEnterDetailsEvent()")
        return openESignatureEnterDetailsEvent
    }

    fun getOpenSmartIdConfirmEvent(): SingleLiveEvent<String> {
        logger.info(TAG, "getOpenSmartIdConfirmEvent()")
        return openSmartIdConfirmEvent
    }

    fun getOpenSmartIdEnterDetailsEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOpenSmartIdEnterDetailsEvent()")
        return openSmartIdEnterDetailsEvent
    }

    fun getOnOpenBanklinkWebViewEvent(): SingleLiveEvent<BanklinkLoginData> {
        logger.info(TAG, "getOnOpenBanklinkWebViewEvent()")
        return openBanklinkWebViewEvent
    }

    fun getOnCloseBanklinkWebViewEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOnCloseBanklinkWebViewEvent()")
        return closeBanklinkWebViewEvent
    }

    companion object {
        private const val TAG = "RegisterVerificationViewModel"
    }
}
