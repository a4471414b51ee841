/*
 * Holds the state of the additional services screen and runs every request for it, with one method
 * per user action and several loaders started on construction. Loaded translations, services and
 * user details are written into one mutable view data object, and each write is followed by
 * re-posting that same object so observers redraw. Failures go through handleException, or through
 * mapErrorToMessage for the anytime insurance calls, and end as a translation key shown by the
 * dashboard navigation. The anytime insurance price check feeds its result back to the caller,
 * which must pass it to activateAnytimeInsurance; a null result is rejected there with the generic
 * error. Results of actions reach the view through single-shot events or through callbacks passed
 * by the caller.
 */
package additionalservices2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.providers.ListenerRegistry
import app.insurance.ActivateAnytimeInsuranceParams
import app.interactors.GetUserInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.validation.EmailValidator
import additionalservices.AdditionalService
import additionalservices.InitializeAnytimeInsuranceResult
import java.net.UnknownHostException
import translations.TranslationsProvider
import parse.errors.ActivationDeniedException
import parse.errors.IgnorableException
import parse.errors.NoPricingException
import parse.errors.NotOnMobileNetworkException
import parse.errors.TerminationDeniedException
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Screen state for additional services. Every request runs on the io scheduler and delivers on the
 * main thread, and each subscription is tracked so it can be cancelled when the model is cleared;
 * all but the anytime insurance activation and price check are also cancelled on network recovery.
 */
class AdditionalServicesViewModel(
    private val logger: Logger,
    private val getAdditionalServicesInteractor: GetAdditionalServicesInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val networkRecoverListener: ListenerRegistry,
    private val putEnableAdditionalServicesInteractor: PutEnableAdditionalServicesInteractor,
    private val putDisableAdditionalServicesInteractor: PutDisableAdditionalServicesInteractor,
    private val getInternetSecurityBrowserUrlInteractor: GetInternetSecurityBrowserUrlInteractor,
    private val initializeAnytimeInsuranceInteractor: InitializeAnytimeInsuranceInteractor,
    private val disableAnytimeInsuranceInteractor: DisableAnytimeInsuranceInteractor,
    private val activateAnytimeInsuranceInteractor: ActivateAnytimeInsuranceInteractor,
    private val getUserInteractor: GetUserInteractor,
    private val emailValidator: EmailValidator,
    private val translationsProvider: TranslationsProvider,
    private val dashboardFragmentListener: DashboardNavigation,
) : ViewModel() {

    companion object ViewModelCompanion {
        /**
         * Log tag used by every debug and error line in this class.
         */
        private const val TAG = "AdditionalServicesViewModel"
    }

    /**
     * Tracks loading and toggle requests; the network recovery callback clears it and reloads, and
     * onCleared clears it too. clear() keeps the container usable, so later subscriptions can
     * still be added to it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Tracks the anytime insurance activation and price check, which only onCleared cancels, so a
     * network recovery does not cut off a paid action in progress.
     */
    private val actionDisposables = CompositeDisposable()
    /**
     * Posted with the service key when an enable or disable request finishes, whatever the
     * outcome.
     */
    private val disableServiceEvent = SingleLiveEvent<String>()
    /**
     * Posted with the service key when the internet security URL lookup finishes, successfully or
     * not; exposed through getEnableServiceEvent.
     */
    private val serviceToggleEvent = SingleLiveEvent<String>()
    private val internetSecurityUrlEvent = SingleLiveEvent<String>()
    /**
     * Starts with an empty view data object so the value?. chains below find an object from the
     * first call.
     */
    private val viewState = MutableLiveData<AdditionalServicesViewData>().apply {
        value = AdditionalServicesViewData()
    }
    private val infoDialogEvent = SingleLiveEvent<String>()

    /**
     * Holds only the latest email validation, so a new check can cancel the one still running.
     */
    private var subscription: Disposable? = null

    /**
     * Data loading is started before setupExceptionHandler runs, but all results arrive later on
     * the main thread, so the handler is bound before any of them is processed.
     */
    init {
        loadData()
        setupExceptionHandler()
        registerClearCallback()
        loadUserData()
    }

    private fun loadTranslations() {
        translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t ->
                    viewState.value?.texts?.update(t)
                    // The general message also keeps its own reference to the translations.
                    viewState.value?.generalMessage?.translations = t
                    notifyViewStateObservers()
                },
                { e -> logger.error(TAG, "getTranslations(), onError(), error=${e?.message}", e) }
            )
            .let(disposables::add)
    }

    private fun loadUserData() {
        logger.debug(TAG, "getUserData()")
        getUserInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { u ->
                    logger.debug(TAG, "getUserData(), onNext(), user=$u")
                    viewState.value?.apply {
                        // Marks the user part of the initial load as received, together with
                        // additionalServicesGot in loadAdditionalServicesMap.
                        initialData?.userGot = true
                        userEmail = u.email
                        userName = u.name
                        userSurname = u.surname
                    }
                    notifyViewStateObservers()
                },
                { e ->
                    logger.error(TAG, "getUserData(), onError(), message=${e.message}", e)
                    // The user part counts as received even on failure, so the initial load does
                    // not wait on it.
                    viewState.value?.initialData?.userGot = true
                    handleException(e)
                }
                )
            .let(disposables::add)
    }

    // Resolves a translated message for anytime insurance errors; anything else goes to handleException.
    private fun mapErrorToMessage(e: Throwable, onAnytimeInsuranceError: (String, Boolean) -> Unit) {
        // t is the message shown to the user and d the flag passed with it; only
        // TerminationDeniedException passes false. For example, a NoPricingException calls the
        // callback with the translated no pricing text and true, or with "" if translations have
        // not arrived.
        val (t, d) = when (e) {
            is NotOnMobileNetworkException ->
                (viewState.value?.texts?.get("additional_service_anytime_insurance_error_not_on_mobile_network_text")
                    ?: "") to true

            is NoPricingException ->
                (viewState.value?.texts?.get("additional_service_anytime_insurance_error_no_pricing_was_found")
                    ?: "") to true

            is TerminationDeniedException ->
                (viewState.value?.texts?.get("additional_service_anytime_insurance_termination_error_access_denied_or_business_rules_are_not_passed")
                    ?: "") to false

            is ActivationDeniedException ->
                (viewState.value?.texts?.get("additional_service_anytime_insurance_activation_error_access_denied_or_business_rules_are_not_passed")
                    ?: "") to true

            is PropertyValidationException ->
                propertyValidationExceptionHandler.keyOf(e)
                    ?.let { it to true }
                    ?: (viewState.value?.texts?.get("general_message_action_failed")
                        ?: "") to true
            else -> {
                // Any other error does not reach the caller's callback; it is shown as a general
                // message.
                handleException(e)
                return
            }
        }
        onAnytimeInsuranceError(t, d)
    }

    private fun handleException(e: Throwable?) {
        logger.error(TAG, "handleException() error=${e?.message}", e)
        // Picks a translation key for the error, then shows it. A null or unrecognised error falls
        // to the generic failure key; a lost host lookup shows the internet lost key.
        when (e) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                // Validation errors are kept in the storage instead of being shown here;
                // setupExceptionHandler subscribed showGeneralError to that storage.
                propertyValidationExceptionHandler.save(e)
                return
            }
            is IgnorableException -> return
            else -> "general_message_action_failed"
        }.let(this::showGeneralError)
    }

    // Drops running requests and reloads the data once the network is back.
    private fun registerClearCallback() {
        networkRecoverListener.register(
            {
                // Only the tracked loads and toggles are cancelled; actionDisposables keeps
                // running so an activation or price check already sent is not dropped.
                disposables.clear()
                // Cancels a pending email validation, so its callbacks will not run after the
                // reload.
                subscription?.dispose()
                subscription = null
                // Translations, the services map and the user data are requested again.
                loadData()
                loadUserData()
            }
        )
    }

    private fun setupExceptionHandler() {
        propertyValidationExceptionHandler.apply {
            // Gives the storage the texts object the view data holds at this point; it is filled
            // in later by loadTranslations.
            bindListener(viewState.value?.texts)
            // Messages raised by the storage are shown through the same path as the other errors.
            subscribe(this@AdditionalServicesViewModel::showGeneralError)
        }
    }

    private fun notifyViewStateObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Re-posts the same object so observers see in-place changes; postValue delivers on the
        // main thread later, and several posts made before that delivery reach observers as one.
        viewState.postValue(viewState.value)
    }

    private fun loadAdditionalServicesMap() {
        logger.debug(TAG, "getAdditionalServicesMap()")
        getAdditionalServicesInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "getAdditionalServicesMap(), onNext(), additionalServicesMap=$it")
                    viewState.value?.apply {
                        initialData?.additionalServicesGot = true
                        additionalServices = it
                    }
                    notifyViewStateObservers()
                },
                { e ->
                    logger.error(TAG, "getAdditionalServicesMap(), onError(), error=${e?.message}", e)
                    viewState.value?.initialData?.additionalServicesGot = true
                    // Observers are notified before the error is shown, so the loading state can
                    // end even when the list failed.
                    notifyViewStateObservers()
                    handleException(e)
                }
            )
            .let(disposables::add)
    }

    /**
     * Translations and the services list load in parallel; neither waits for the other.
     */
    private fun loadData() {
        loadTranslations()
        loadAdditionalServicesMap()
    }

    fun getInternetSecurityUrlEvent(): SingleLiveEvent<String> = internetSecurityUrlEvent

    fun activateAnytimeInsurance(
        additionalService: AdditionalService.Service,
        email: String,
        result: InitializeAnytimeInsuranceResult?,
        onAnytimeInsuranceError: (String, Boolean) -> Unit,
    ) {
        logger.debug(TAG, "onAnytimeInsuranceConfirmActivateClicked() additionalService=$additionalService")
        // Without a price check result there is nothing to activate, so the generic error is shown
        // and no request or refresh is made.
        if (result == null) {
            showGeneralError()
            return
        }
        // refresh() is called before the request and onRetry() in both outcomes, so every refresh
        // here is paired with an onRetry.
        dashboardFragmentListener.refresh()
        activateAnytimeInsuranceInteractor.request(
            ActivateAnytimeInsuranceParams(email = email, initializeAnytimeInsuranceResult =  result)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "onAnytimeInsuranceConfirmActivateClicked(), onComplete()")
                    // The success key depends on the service: a buyable one shows the buying text,
                    // any other the enabling text.
                    showGeneralSuccess(
                        if (additionalService.serviceBuyable) {
                            "additional_service_buying_success_text"
                        } else {
                            "additional_service_enabling_success_text"
                        }
                    )
                    dashboardFragmentListener.onRetry()
                },
                {
                    logger.error(TAG, "onAnytimeInsuranceConfirmActivateClicked(), onError()")
                    dashboardFragmentListener.onRetry()
                    mapErrorToMessage(it, onAnytimeInsuranceError)
                }
            ).let(actionDisposables::add)
    }

    fun disableAnytimeInsurance(
        additionalService: AdditionalService.Service,
        onAnytimeInsuranceError: (String, Boolean) -> Unit,
    ) {
        logger.debug(TAG, "onAnytimeInsuranceConfirmDisableClicked() additionalService=$additionalService")
        // Unlike activation, this request is tracked in disposables, so a network recovery cancels
        // it.
        disableAnytimeInsuranceInteractor.request(additionalService)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "onAnytimeInsuranceConfirmDisableClicked(), onComplete()")
                    showGeneralSuccess("additional_service_disabling_sucess_text")
                    // The disable event is posted on success and on failure alike.
                    disableServiceEvent.postValue(additionalService.serviceKey)
                },
                {
                    logger.error(TAG, "onAnytimeInsuranceConfirmDisableClicked(), onError()")
                    disableServiceEvent.postValue(additionalService.serviceKey)
                    mapErrorToMessage(it, onAnytimeInsuranceError)
                }
            ).let(disposables::add)
    }

    fun checkAnytimeInsurancePrice(
        onAnytimeInsuranceCheckPriceSuccess: (InitializeAnytimeInsuranceResult) -> Unit,
        onAnytimeInsuranceError: (String, Boolean) -> Unit,
    ) {
        logger.debug(TAG, "onAnytimeInsuranceInitialCheckPriceClicked()")
        dashboardFragmentListener.refresh()
        // The result passed to the success callback has the type activateAnytimeInsurance needs
        // for its result parameter.
        initializeAnytimeInsuranceInteractor.initialize()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "onAnytimeInsuranceInitialCheckPriceClicked(), onSuccess()")
                    dashboardFragmentListener.onRetry()
                    onAnytimeInsuranceCheckPriceSuccess(it)
                },
                {
                    logger.error(TAG, "onAnytimeInsuranceInitialCheckPriceClicked(), onError()")
                    dashboardFragmentListener.onRetry()
                    mapErrorToMessage(it, onAnytimeInsuranceError)
                }
            ).let(actionDisposables::add)
    }

    fun disableService(additionalService: AdditionalService.Service) {
        logger.debug(TAG, "putDisableAdditionalService()")
        // The service is addressed by its id here, while the event below carries its key.
        putDisableAdditionalServicesInteractor.request(additionalService.serviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "putDisableAdditionalService(), onComplete()")
                    showGeneralSuccess("additional_service_disabling_sucess_text")
                    // Posted on both outcomes, so the view hears that the request has ended
                    // whether or not it worked.
                    disableServiceEvent.postValue(additionalService.serviceKey)
                },
                {
                    logger.error(TAG, "putDisableAdditionalService(), onError()")
                    disableServiceEvent.postValue(additionalService.serviceKey)
                    handleException(it)
                }
            ).let(disposables::add)
    }

    fun enableService(additionalService: AdditionalService.Service) {
        logger.debug(TAG, "putEnableAdditionalService()")
        putEnableAdditionalServicesInteractor.request(additionalService.serviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "putEnableAdditionalService(), onComplete()")
                    // Picks the buying or enabling success key the same way
                    // activateAnytimeInsurance does.
                    showGeneralSuccess(
                        if (additionalService.serviceBuyable) {
                            "additional_service_buying_success_text"
                        } else {
                            "additional_service_enabling_success_text"
                        }
                    )
                    // Enabling also posts to the event returned by getDisableServiceEvent, on
                    // success and on failure.
                    disableServiceEvent.postValue(additionalService.serviceKey)
                },
                {
                    logger.error(TAG, "putEnableAdditionalService(), onError()")
                    disableServiceEvent.postValue(additionalService.serviceKey)
                    handleException(it)
                }
            ).let(disposables::add)
    }

    /**
     * The argument is a translation key, not text. Calling with no argument shows the generic
     * failure key; passing null shows "".
     */
    fun showGeneralError(key: String? = "general_message_action_failed") {
        logger.debug(TAG, "showGeneralError(), key=$key")
        dashboardFragmentListener.showError(key ?: "")
    }

    fun validateAnytimeInsuranceUserEmail(
        userEmail: String,
        onAnytimeInsuranceUserEmailValid: () -> Unit,
        onAnytimeInsuranceUserEmailError: () -> Unit,
    ) {
        logger.debug(TAG, "validateAnytimeInsuranceUserEmail() userEmail=$userEmail")
        // Cancelling the earlier check means only the last address entered reaches the callbacks:
        // if "a" and then "ab" are checked in quick succession, only the "ab" result is reported.
        subscription?.dispose()
        // This subscription is not in either container; the network recovery callback and
        // onCleared dispose it by hand.
        subscription = emailValidator.validateEmail(userEmail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "validateAnytimeInsuranceUserEmail(), onSuccess()")
                    onAnytimeInsuranceUserEmailValid()
                },
                {
                    logger.debug(TAG, "validateAnytimeInsuranceUserEmail(), onError()")
                    onAnytimeInsuranceUserEmailError()
                }
            )
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        // Like showGeneralError, this passes a translation key, with null turned into "".
        dashboardFragmentListener.showMessage(key ?: "")
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Cancels every kind of tracked subscription, and calls clear on the registry that
        // registerClearCallback registered the recovery callback with.
        super.onCleared()
        disposables.clear()
        actionDisposables.clear()
        subscription?.dispose()
        subscription = null
        networkRecoverListener.clear()
    }

    /**
     * The mutable live data itself is handed out, so callers share the same object this model
     * updates.
     */
    fun getViewState(): MutableLiveData<AdditionalServicesViewData> {
        return viewState
    }

    fun getDisableServiceEvent(): SingleLiveEvent<String> {
        return disableServiceEvent
    }

    fun getEnableServiceEvent(): SingleLiveEvent<String> {
        // Returns the event posted by loadInternetSecurityUrl.
        return serviceToggleEvent
    }

    fun getInfoDialogEvent(): SingleLiveEvent<String> {
        logger.debug(TAG, "getInfoDialogShowEvent()")
        return infoDialogEvent
    }

    fun onBlanccoTestsStarted() {
        logger.debug(TAG, "onBlanccoTestsStarted()")
        // Makes no request; it only asks the dashboard navigation to dismiss.
        dashboardFragmentListener.onDismiss()
    }

    fun loadInternetSecurityUrl(additionalService: AdditionalService.Service) {
        logger.debug(TAG, "getInternetSecurityBrowserUrl()")
        getInternetSecurityBrowserUrlInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "getInternetSecurityBrowserUrl(), onComplete()")
                    // The toggle event is posted before the URL, and it is posted on failure too,
                    // so the view always learns that the lookup has ended.
                    serviceToggleEvent.postValue(additionalService.serviceKey)
                    internetSecurityUrlEvent.postValue(it.url)
                },
                {
                    serviceToggleEvent.postValue(additionalService.serviceKey)
                    logger.error(TAG, "getInternetSecurityBrowserUrl(), onError()")
                    handleException(it)
                }
            ).let(disposables::add)
    }
}
