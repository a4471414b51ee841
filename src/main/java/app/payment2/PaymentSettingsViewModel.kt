/*
 * Drives the payment settings screen: one PaymentSettingsViewData instance lives in uiState, and
 * each result mutates it in place and republishes it. Construction loads translations and the
 * saved card stream and hooks up property validation. Adding a card requests a PaymentRequest and
 * opens it in a web view; a success URL then refreshes the saved cards. Each Rx call here runs on
 * the io scheduler, delivers on the main thread and is kept in one CompositeDisposable, and
 * failures funnel through handleException into a general message.
 */
package app.payment2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.endpoints.EndpointsProvider
import app.datasources.DeleteCreditCardInteractor
import app.datasources.CredentialsLocalDataSource
import app.datasources.CredentialsRemoteDataSource
import app.logging.Logger
import app.payment.PaymentRequest
import app.storage.PropertyValidationException
import app.storage.Storage
import livedata.SingleLiveEvent
import translations.TranslationsProvider
import java.net.UnknownHostException

class PaymentSettingsViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val propertyValidationExceptionHandler: Storage,
    private val getSavedCreditCardsInteractor: CredentialsLocalDataSource,
    private val addCreditCardInteractor: AddCreditCardInteractor,
    private val deleteCreditCardInteractor: DeleteCreditCardInteractor,
    private val updateSavedCreditCardsInteractor: CredentialsRemoteDataSource,
    private val endpointsProvider: EndpointsProvider,
) : ViewModel() {

    companion object

    /**
     * Holds every subscription made here so onCleared can dispose them together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val showDeleteConfirmDialogEvent = SingleLiveEvent<Unit>()
    private val onCreditCardAddedEvent = SingleLiveEvent<Unit>()
    private val closeWebViewEvent = SingleLiveEvent<Unit>()
    private val openWebViewEvent = SingleLiveEvent<PaymentRequest>()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()

    /**
     * After init it holds a single PaymentSettingsViewData that state changes mutate in place.
     * notifyLiveDataObservers re-emits that same reference rather than a copy.
     */
    private val uiState = MutableLiveData<PaymentSettingsViewData>()

    /**
     * The initial view data must be set first. Every later step reaches it through
     * uiState.getValue() with safe calls, which would silently do nothing on null, and
     * setupPropertyValidation binds the texts of this very instance.
     */
    init {
        uiState.setValue(PaymentSettingsViewData())
        loadTranslations()
        loadSavedCreditCards()
        setupPropertyValidation()
    }

    /**
     * Called after the web view reports the success URL. Loading stays shown until the remote
     * request completes, then onCreditCardAddedEvent tells the view a card was added. On error,
     * loading is hidden and the failure is turned into a message.
     */
    private fun updateSavedCreditCards() {
        logger.debug("PaymentSettingsViewModel", "updateSavedCreditCards()")
        showLoading()

        disposables.add(
            updateSavedCreditCardsInteractor
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logger.debug("PaymentSettingsViewModel", "updateSavedCreditCards(), onComplete")
                        onCreditCardAddedEvent.call()
                        hideLoading()
                    }, {
                        logger.error(
                            "PaymentSettingsViewModel",
                            "updateSavedCreditCards(), onError(), " +
                                    "message=${it.message}",
                            it
                        )
                        hideLoading()
                        handleException(it)
                    }
                )
        )
    }

    /**
     * Subscribes for the view model's lifetime to the local stream. Each emission replaces the
     * shown card with the first entry, so an empty list clears it to null. Each emission also
     * hides loading, which showLoading set once before subscribing.
     */
    private fun loadSavedCreditCards() {
        logger.debug("PaymentSettingsViewModel", "getSavedCreditCards()")
        showLoading()

        disposables.add(
            getSavedCreditCardsInteractor.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logger.debug(
                            "PaymentSettingsViewModel",
                            "getSavedCreditCards(), onNext(), creditCards=$it"
                        )

                        hideLoading()
                        uiState.getValue()?.setCreditCard(it.firstOrNull())
                        notifyLiveDataObservers()
                    },
                    {
                        logger.error(
                            "PaymentSettingsViewModel",
                            "getSavedCreditCards(), onError(), " +
                                    "message=${it.message}",
                            it
                        )

                        hideLoading()
                        handleException(it)
                    }
                )
        )
    }

    /**
     * The received translations are applied to the view data's Translations and to its
     * GeneralMessage, then republished so text bound to keys refreshes. No loading indicator is
     * involved here.
     */
    private fun loadTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { translations ->
                        uiState.getValue()?.getTexts()?.update(translations)
                        uiState.getValue()?.getGeneralMessage()?.setTranslations(translations)

                        notifyLiveDataObservers()
                    }, {
                        logger.error(
                            "PaymentSettingsViewModel",
                            "getTranslations(), onError(), " +
                                    "error=${it.message}",
                            it
                        )
                        handleException(it)
                    }
                )
        )
    }

    /**
     * Maps an error to a message key: a lost host name gives the internet-lost text, and any other
     * error, null included, gives the generic failure text. A PropertyValidationException is
     * handed to the storage handler and returns early, so no general message is shown here for it.
     */
    private fun handleException(error: Throwable?) {
        logger.error("PaymentSettingsViewModel", "handleException() error=${error?.message}", error)
        val errorKey = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            // Validation errors go to their own handler
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> "general_message_action_failed"
        }

        showGeneralError(errorKey)
    }

    /**
     * Binds the texts of the initial view data to the storage handler and shows each key it
     * reports back as a general error. It runs last in init, after uiState is set.
     */
    private fun setupPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(uiState.getValue()?.getTexts())
        propertyValidationExceptionHandler.subscribe { showGeneralError(it) }
    }

    /**
     * postValue with the same object makes observers run again even though nothing was replaced.
     * Because it posts to the main thread, several calls in one pass may collapse into a single
     * dispatch of the latest state.
     */
    private fun notifyLiveDataObservers() {
        logger.debug("PaymentSettingsViewModel", "notifyLiveDataObservers()")
        uiState.postValue(uiState.getValue())
    }

    /**
     * Clearing the composite disposes every pending Rx call, so no callback touches uiState after
     * the view model is gone.
     */
    override fun onCleared() {
        logger.debug("PaymentSettingsViewModel", "onCleared()")
        super.onCleared()
        disposables.clear()
    }

    fun getUiState(): MutableLiveData<PaymentSettingsViewData> = uiState

    fun getOpenWebViewEvent(): SingleLiveEvent<PaymentRequest> {
        logger.debug("PaymentSettingsViewModel", "getOpenWebViewEvent()")
        return openWebViewEvent
    }

    fun getOnCreditCardAddedEvent(): SingleLiveEvent<Unit> {
        logger.debug("PaymentSettingsViewModel", "getOnCreditCardAddedEvent()")
        return onCreditCardAddedEvent
    }

    fun getCloseWebViewEvent(): SingleLiveEvent<Unit> {
        logger.debug("PaymentSettingsViewModel", "getCloseWebViewEvent()")
        return closeWebViewEvent
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("PaymentSettingsViewModel", "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getShowDeleteConfirmDialogEvent(): SingleLiveEvent<Unit> {
        logger.debug("PaymentSettingsViewModel", "getShowDeleteConfirmDialogEvent()")
        return showDeleteConfirmDialogEvent
    }

    /**
     * Shows loading until AddCreditCardInteractor resolves a PaymentRequest, then hands it to the
     * view through openWebViewEvent. The web view's URLs come back through
     * checkIfCreditCardAdditionSuccessful.
     */
    fun onAddCardClicked() {
        logger.debug("PaymentSettingsViewModel", "onAddCardClicked()")
        showLoading()

        disposables.add(
            addCreditCardInteractor.getSavedCreditCards()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logger.debug(
                            "PaymentSettingsViewModel",
                            "onAddCardClicked(), onNext(), " +
                                    "paymentRequest=$it"
                        )
                        hideLoading()
                        openWebViewEvent.postValue(it)
                    },
                    {
                        logger.error(
                            "PaymentSettingsViewModel",
                            "onAddCardClicked(), onError(), " +
                                    "message=${it.message}",
                            it
                        )
                        hideLoading()
                        handleException(it)
                    }
                )
        )
    }

    /**
     * Only asks the view to confirm; the deletion itself runs in onDeleteCreditCardConfirmed.
     */
    fun onDeleteCreditCardClicked() {
        logger.debug("PaymentSettingsViewModel", "onDeleteCreditCardClicked()")
        showDeleteConfirmDialogEvent.call()
    }

    fun onDeleteCreditCardConfirmed() {
        logger.debug("PaymentSettingsViewModel", "onDeleteCreditCardConfirmed(),")
        showLoading()

        // With no card set, the id falls back to 0. On success only a success message is shown,
        // and the card held in uiState is left as it is.
        val card = uiState.getValue()?.getCreditCard()
        disposables.add(
            deleteCreditCardInteractor
                .deleteCreditCard(card?.id ?: 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logger.debug(
                            "PaymentSettingsViewModel",
                            "onDeleteCreditCardConfirmed(), " +
                                    "oComplete"
                        )
                        hideLoading()
                        showGeneralSuccess("credit_card_delete_success")
                    },
                    {
                        logger.error(
                            "PaymentSettingsViewModel",
                            "onDeleteCreditCardConfirmed(), " +
                                    "onError(), message=${it.message}",
                            it
                        )
                        hideLoading()
                        handleException(it)
                    }
                )
        )
    }

    fun onBackButtonClicked() {
        logger.debug("PaymentSettingsViewModel", "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    /**
     * Called with each URL the web view loads. Matching is by substring and the success URL is
     * checked first, so a URL containing both counts as success, and any other URL does nothing.
     * On failure a bare Exception reaches the else branch of handleException, giving the generic
     * failure message.
     */
    fun checkIfCreditCardAdditionSuccessful(url: String) {
        logger.debug("PaymentSettingsViewModel", "checkIfCreditCardAdditionSuccessful(), url=$url")
        if (url.contains(endpointsProvider.getSuccessUrl())) {
            updateSavedCreditCards()
            closeWebViewEvent.call()
        } else if (url.contains(endpointsProvider.getFailureUrl())) {
            closeWebViewEvent.call()
            hideLoading()
            handleException(Exception())
        }
    }

    /**
     * Both loading helpers flip the flag on the shared view data and republish it; isLoaded in the
     * view data is simply the inverse.
     */
    fun showLoading() {
        logger.debug("PaymentSettingsViewModel", "showLoading()")
        uiState.getValue()?.setLoading(true)
        notifyLiveDataObservers()
    }

    fun hideLoading() {
        logger.debug("PaymentSettingsViewModel", "hideLoading()")
        uiState.getValue()?.setLoading(false)
        notifyLiveDataObservers()
    }

    /**
     * Both message helpers pass the key to the GeneralMessage held in uiState, replacing a null
     * key with an empty string, then republish.
     */
    fun showGeneralError(key: String?) {
        logger.debug("PaymentSettingsViewModel", "showGeneralError(), key=$key")
        uiState.getValue()?.getGeneralMessage()?.showError(key ?: "")
        notifyLiveDataObservers()
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug("PaymentSettingsViewModel", "showGeneralSuccess(), key=$key")
        uiState.getValue()?.getGeneralMessage()?.showSuccess(key ?: "")
        notifyLiveDataObservers()
    }
}
