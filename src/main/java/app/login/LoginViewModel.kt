/*
 * Drives the login screen. One LoginViewData instance lives in loginViewData; handlers change its
 * fields in place and then re-set it so observers redraw, while one-off navigation goes out
 * through SingleLiveEvent fields read via getters. Translations, the Smart-ID feature flag, the
 * GDPR check and email confirmation are Rx streams run on the io scheduler, delivered on the main
 * thread and held in disposables until onCleared. Routing runs checkIfGdprNonSet, then the GDPR
 * screen or determineWhichScreenToShow, which picks onboarding or the dashboard.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.register.SocialNetworkData
import app.storage.PropertyValidationException
import app.storage.Storage
import app.gdpr3.GetGdprNonSetDataInteractor
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import email.PutChangeEmailRequest
import banklink.BanklinkLoginData
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.net.UnknownHostException
import app.auth.LoginMethod

/**
 * Also implements LoginView, so other code can drive this screen through the overrides below. The
 * two GetIsOnBoardingShownInteractor parameters share a type, but getIsOnBoardingShownInteractor
 * is only read and setOnBoardingShownInteractor only written.
 */
class LoginViewModel(
    private val logger: Logger,
    private val getIsOnBoardingShownInteractor: GetIsOnBoardingShownInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val setOnBoardingShownInteractor: GetIsOnBoardingShownInteractor,
    private val translationsProvider: TranslationsProvider,
    private val gdprNonSetDataInteractor: GetGdprNonSetDataInteractor,
    private val putChangeEmailInteractor: PutChangeEmailInteractor,
    private val getFeatureInteractor: GetFeatureInteractor
) : ViewModel(), LoginView {

    /**
     * Every subscription made here is added to this container and cleared in onCleared, so no
     * stream callback writes to loginViewData after the ViewModel is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each SingleLiveEvent is a one-shot command for the view, exposed by a getter further down;
     * Unit events are fired with call(), the others by setting value to the payload.
     */
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onRegisterClickEvent = SingleLiveEvent<Unit>()
    private val onRegisterPreauthorizedEvent = SingleLiveEvent<Unit>()
    private val onRegisterSocialPrefilledEvent = SingleLiveEvent<SocialNetworkData>()
    private val onOpenBanklinkWebViewEvent = SingleLiveEvent<BanklinkLoginData>()
    private val onCloseBanklinkWebViewEvent = SingleLiveEvent<Unit>()
    private val onEmailLoginClickEvent = SingleLiveEvent<LoginMethod>()

    private val openDashboardEvent = SingleLiveEvent<Unit>()
    private val openESignatureConfirmEvent = SingleLiveEvent<String>()
    private val openESignatureEnterDetailsEvent = SingleLiveEvent<Unit>()
    private val openSmartIdConfirmEvent = SingleLiveEvent<String>()
    private val openSmartIdEnterDetailsEvent = SingleLiveEvent<Unit>()
    private val openOnBoardingEvent = SingleLiveEvent<Unit>()
    private val openGdprEvent = SingleLiveEvent<Unit>()
    private val openSetPinEvent = SingleLiveEvent<Unit>()

    /**
     * Holds a single LoginViewData for the ViewModel's whole life: every later write re-sets the
     * same instance, so observers never receive a different object.
     */
    private val loginViewData = MutableLiveData<LoginViewData>()

    /**
     * The view data must be set first, because setUpValidationHandler hands its texts to the
     * handler and the stream callbacks change its fields; with value still null those ?. calls
     * would do nothing.
     */
    init {
        loginViewData.value = LoginViewData()

        subscribeToTranslations()
        setUpValidationHandler()
        loadSmartIdInLoginFeatureStatus()
    }

    private fun logSmartIdStatusError(e: Throwable?) {
        logger.error(TAG, "getSmartIdInLoginFeatureStatus(), onError(), error=${e?.message}", e)
    }

    /**
     * Each emitted Translations is merged into the view data on the main thread; a failed stream
     * is only logged and the texts stay as they were.
     */
    private fun subscribeToTranslations() {
        translationsProvider
            .translations
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTranslationsLoaded(it) },
                { logTranslationsError(it) }
            )
            .apply { disposables.add(this) }
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // texts is filled in place rather than replaced, so the same instance passed to
        // bindListener in setUpValidationHandler is the one that receives the entries.
        loginViewData.value?.texts?.putAll(translations)
        loginViewData.value?.generalMessage?.translations = translations
        notifyLiveDataObservers()
    }

    private fun logTranslationsError(e: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${e?.message}", e)
    }

    /**
     * Turns a failure into a message key. An UnknownHostException gives
     * general_message_internet_lost; a PropertyValidationException goes to the handler's save and
     * returns with no general message here; anything else, including null, falls to
     * general_message_action_failed.
     */
    private fun handleException(e: Throwable?) {
        logger.error(TAG, "handleException() error=${e?.message}", e)

        val errorMessageKey = when (e) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                // Validation errors are reported through the handler instead
                propertyValidationExceptionHandler.save(e)

                return
            }
            else -> "general_message_action_failed"
        }

        showGeneralError(errorMessageKey)
    }

    /**
     * Binds the handler to the texts object and registers showGeneralError as its callback, so
     * validation messages land in the same generalMessage as other errors.
     */
    private fun setUpValidationHandler() {
        propertyValidationExceptionHandler.bindListener(loginViewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    /**
     * LiveData notifies only when a value is set, so re-setting the mutated instance is what
     * pushes in-place changes to observers; it uses value, so it must run on the main thread, as
     * observeOn ensures for stream callbacks.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")

        loginViewData.value = loginViewData.value
    }

    /**
     * Result of checkIfGdprNonSet: true opens the GDPR screen and stops; false moves on to the
     * onboarding-or-dashboard choice. clearErrors here only turns loading off.
     */
    private fun onGdprNonSetResult(nonSet: Boolean) {
        clearErrors()

        if (nonSet) openGdprEvent.call()
        else determineWhichScreenToShow()
    }

    /**
     * A failed GDPR check is logged but not shown; routing continues as if nothing were unset.
     */
    private fun onGdprNonSetError(e: Throwable?) {
        logger.error(TAG, "checkIfGdprNonSet(), onError(), error=${e?.message}", e)

        determineWhichScreenToShow()
    }

    private fun onEmailConfirmed() {
        logger.debug(TAG, "confirmEmail(), onSuccess()")

        clearErrors()

        // The verified text is looked up from texts directly; a missing entry gives null, while a
        // present non-String value would make the cast throw.
        val text = loginViewData.value?.texts?.get("profile_settings_email_change_verified") as String?

        showGeneralSuccess(text)
    }

    private fun onEmailConfirmError(e: Throwable?) {
        logger.error(TAG, "confirmEmail(), onError(), error=${e?.message}", e)

        clearErrors()

        handleException(e)
    }

    /**
     * When the flag reads false, request() sets it true before onboarding opens, so the next check
     * through the same settings picks the dashboard. The when only picks the event; call() fires
     * it once.
     */
    private fun determineWhichScreenToShow() {
        logger.debug(TAG, "determineWhichScreenToShow()")

        when {
            getIsOnBoardingShownInteractor.isOnBoardingShown() -> openDashboardEvent
            else -> {
                setOnBoardingShownInteractor.request()

                openOnBoardingEvent
            }
        }.call()
    }

    /**
     * Each emission of the SMARTID_IN_LOGIN feature stream updates showSmartId, so a change while
     * the screen is open shows up; errors are only logged and showSmartId keeps its last value,
     * false until the first emission.
     */
    private fun loadSmartIdInLoginFeatureStatus() {
        logger.debug(TAG, "getSmartIdInLoginFeatureStatus()")

        getFeatureInteractor
            .getStream(Features.Feature.FeatureType.SMARTID_IN_LOGIN)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSmartIdInLoginFeatureStatus(it) },
                { logSmartIdStatusError(it) }
            )
            .apply { disposables.add(this) }
    }

    private fun onSmartIdInLoginFeatureStatus(feature: Features.Feature) {
        logger.debug(TAG, "getSmartIdInLoginFeatureStatus(), onNext(), feature=$feature")

        loginViewData.value?.showSmartId = feature.enabled
        notifyLiveDataObservers()
    }

    override fun hideKeyboard() {
        logger.debug(TAG, "disableLoginButton()")

        loginViewData.value?.loginButtonEnabled = true
        notifyLiveDataObservers()
    }

    override fun navigateBack() {
        logger.debug(TAG, "disableLoginButton()")

        loginViewData.value?.loginButtonEnabled = false
        notifyLiveDataObservers()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")

        onBackButtonClickEvent.call()
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")

        onEmailLoginClickEvent.value = loginViewData.value?.loginType
    }

    /**
     * Changes nothing itself. It republishes the view data so observers pick up fields set in
     * place, such as loginType. The selector writes loginType only after this call, so the view
     * data is posted: it reaches the observers once the selection is in.
     */
    fun onLoginTypeSelected() {
        logger.debug(TAG, "onLoginTypeSelected()")

        loginViewData.postValue(loginViewData.value)
    }

    fun onRegisterClicked() {
        logger.debug(TAG, "onRegisterClicked()")

        onRegisterClickEvent.call()
    }

    override fun showSmartIdScreen() {
        logger.debug(TAG, "registerPreauthorized()")

        onRegisterPreauthorizedEvent.call()
    }

    override fun showESignatureScreen() {
        logger.debug(TAG, "hideLoginButton()")

        loginViewData.value?.loginButtonVisible = false
        notifyLiveDataObservers()
    }

    override fun showRegisterData(socialNetworkData: SocialNetworkData) {
        logger.debug(TAG, "registerSocialPrefilled(), socialNetworkData=$socialNetworkData")

        onRegisterSocialPrefilledEvent.value = socialNetworkData
    }

    /**
     * The message goes into the shared GeneralMessage, whose translations were set in
     * onTranslationsLoaded.
     */
    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")

        loginViewData.value?.generalMessage?.showError(key ?: "")

        notifyLiveDataObservers()
    }

    override fun clearErrors() {
        logger.debug(TAG, "hideLoading()")

        loginViewData.value?.loading = false
        notifyLiveDataObservers()
    }

    /**
     * Starts the routing chain: the GDPR stream result goes to onGdprNonSetResult and a stream
     * error to onGdprNonSetError, and both end in a navigation event.
     */
    fun checkIfGdprNonSet() {
        logger.debug(TAG, "checkIfGdprNonSet()")

        gdprNonSetDataInteractor
            .getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGdprNonSetResult(it) },
                { onGdprNonSetError(it) }
            )
            .apply { disposables.add(this) }
    }

    /**
     * Order: loading is ended, the Smart-ID failure message is set, then the enter-details screen
     * opens, so it appears with the error already in generalMessage.
     */
    override fun showEmailLogin() {
        logger.debug(TAG, "onSmartIdConfirmationFailed()")

        clearErrors()

        showGeneralError("smartid_login_failed")

        openSmartIdEnterDetailsEvent.call()
    }

    /**
     * Same sequence as showEmailLogin, with the e-signature failure key and its enter-details
     * screen.
     */
    override fun showSocialNetworks() {
        logger.debug(TAG, "onESignatureConfirmationFailed()")

        clearErrors()
        showGeneralError("esignature_login_failed")
        openESignatureEnterDetailsEvent.call()
    }

    override fun openTermsPage() {
        logger.debug(TAG, "onSmartIdCancelled()")

        openSmartIdEnterDetailsEvent.call()
    }

    /**
     * Turns loading on, then sends hash in a PutChangeEmailRequest. Success shows the verified
     * text; failure is logged and routed through handleException. Both outcomes turn loading off
     * first.
     */
    fun confirmEmail(hash: String) {
        showLoading()

        val request = PutChangeEmailRequest(hash)

        putChangeEmailInteractor
            .request(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onEmailConfirmed() },
                { onEmailConfirmError(it) }
            )
            .apply { disposables.add(this) }
    }

    /**
     * The code travels as the event's value for the e-signature confirm screen; loading is ended
     * before the event fires.
     */
    override fun showSnackbar(code: String) {
        logger.debug(TAG, "onESignatureConfirmationSent(), code=$code")

        clearErrors()

        openESignatureConfirmEvent.value = code
    }

    override fun onLoginSuccess() {
        logger.debug(TAG, "onESignatureCancelled()")

        openESignatureEnterDetailsEvent.call()
    }

    fun getLoginViewData(): MutableLiveData<LoginViewData> {
        logger.debug(TAG, "getLoginViewData()")

        return loginViewData
    }

    /**
     * Same as showSnackbar, but for the Smart-ID confirm screen.
     */
    override fun showPhoneNumber(code: String) {
        logger.debug(TAG, "onSmartIdConfirmationSent(), code=$code")

        clearErrors()

        openSmartIdConfirmEvent.value = code
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")

        return onBackButtonClickEvent
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")

        loginViewData.value?.generalMessage?.showSuccess(key ?: "")

        notifyLiveDataObservers()
    }

    fun getOnCloseBanklinkWebViewEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnCloseBanklinkWebViewEvent()")

        return onCloseBanklinkWebViewEvent
    }

    fun getOnEmailLoginClickEvent(): SingleLiveEvent<LoginMethod> {
        logger.debug(TAG, "getOnEmailLoginClickEvent()")

        return onEmailLoginClickEvent
    }

    override fun requestFocus() {
        logger.debug(TAG, "closeWebView()")

        onCloseBanklinkWebViewEvent.call()
    }

    fun getOnOpenBanklinkWebViewEvent(): SingleLiveEvent<BanklinkLoginData> {
        logger.debug(TAG, "getOnOpenBanklinkWebViewEvent()")

        return onOpenBanklinkWebViewEvent
    }

    fun getOnRegisterClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnRegisterClickEvent()")

        return onRegisterClickEvent
    }

    /**
     * Publishes the banklink data for the web view and turns loading on; requestFocus fires the
     * event that closes that web view.
     */
    override fun showLoginError(banklink: BanklinkLoginData) {
        logger.debug(TAG, "openWebView(), banklink=$banklink")

        onOpenBanklinkWebViewEvent.value = banklink
        showLoading()
    }

    fun getOnRegisterPreauthorizedEvent(): SingleLiveEvent<Unit> {
        return onRegisterPreauthorizedEvent
    }

    override fun dismissDialog() {
        logger.debug(TAG, "onLoginSuccessful()")

        openSetPinEvent.call()
    }

    fun getOpenDashboardEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenDashboardEvent()")

        return openDashboardEvent
    }

    fun getOpenESignatureConfirmEvent(): SingleLiveEvent<String> {
        logger.debug(TAG, "getOpenESignatureConfirmEvent()")

        return openESignatureConfirmEvent
    }

    fun getOpenESignatureEnterDetailsEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenESignatureEnterDetailsEvent()")

        return openESignatureEnterDetailsEvent
    }

    fun getOpenGdprEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenGdprEvent()")

        return openGdprEvent
    }

    override fun showLoading() {
        logger.debug(TAG, "showLoading()")

        loginViewData.value?.loading = true

        notifyLiveDataObservers()
    }

    fun getOpenOnBoardingEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenOnBoardingEvent()")

        return openOnBoardingEvent
    }

    fun getOpenSetPinEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenSetPinEvent()")

        return openSetPinEvent
    }

    fun getOpenSmartIdConfirmEvent(): SingleLiveEvent<String> {
        logger.debug(TAG, "getOpenSmartIdConfirmEvent()")

        return openSmartIdConfirmEvent
    }

    fun getOpenSmartIdEnterDetailsEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenSmartIdEnterDetailsEvent()")

        return openSmartIdEnterDetailsEvent
    }

    fun getOnRegisterSocialPrefilledEvent(): SingleLiveEvent<SocialNetworkData> {
        return onRegisterSocialPrefilledEvent
    }

    override fun showPasswordReset() {
        logger.debug(TAG, "showLoginButton()")

        loginViewData.value?.loginButtonVisible = true
        notifyLiveDataObservers()
    }

    /**
     * clear() disposes every held subscription but, unlike dispose(), leaves the container usable;
     * this stops io-thread results from reaching this ViewModel after it is cleared.
     */
    override fun onCleared() {
        logger.debug(TAG, "onCleared()")

        super.onCleared()

        disposables.clear()
    }

    companion object {

        private const val TAG = "LoginViewModel"
    }
}
