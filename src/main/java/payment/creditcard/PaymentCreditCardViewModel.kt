/*
 * Backs the card payment screen. One mutable PaymentCreditCardViewData in LiveData holds the saved
 * cards, selected card, save-new-card flag, availability and texts, and InitiatePaymentContract
 * drives the parent screen's loading, buttons, errors and navigation. Construction loads
 * translations and saved cards. Continue builds InitPaymentCreditCardData from the current state
 * and runs InitPaymentCreditCardInteractor, and the resulting PaymentRequest opens a web view
 * whose URLs are then matched against the success and failure endpoints. Every Rx subscription
 * runs on the io scheduler, delivers on the main thread and is held in one CompositeDisposable
 * cleared in onCleared.
 */
package payment.creditcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.endpoints.EndpointsProvider
import app.datasources.CreditCard
import app.datasources.DeleteCreditCardInteractor
import app.datasources.CredentialsLocalDataSource
import app.datasources.CredentialsRemoteDataSource
import app.logging.Logger
import app.payment.PaymentRequest
import app.storage.PropertyValidationException
import app.storage.Storage
import livedata.SingleLiveEvent
import java.net.UnknownHostException
import payment.InitiatePaymentContract
import payment.InitiatePaymentViewData
import translations.Translations
import translations.TranslationsProvider

class PaymentCreditCardViewModel(
    private val logger: Logger,
    private val initiatePaymentFragmentListener: InitiatePaymentContract,
    private val propertyValidationExceptionHandler: Storage,
    private val getSavedCreditCardsInteractor: CredentialsLocalDataSource,
    private val deleteCreditCardInteractor: DeleteCreditCardInteractor,
    private val initPaymentCreditCardInteractor: InitPaymentCreditCardInteractor,
    private val translationsProvider: TranslationsProvider,
    private val updateSavedCreditCardsInteractor: CredentialsRemoteDataSource,
    private val endpointsProvider: EndpointsProvider,
) : ViewModel() {

    private val tooltipClickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Carries the id of the card the user asked to delete, so the view can confirm first and then
     * hand that id back to onDeleteCreditCardConfirmed.
     */
    private val showDeleteConfirmDialogEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private var paymentUrl: PaymentRequest? = null
    /**
     * Starts with a default view data object so the value?. calls below find one. Every change
     * mutates this same object in place and is then republished through notifyLiveDataObservers.
     */
    private val initPaymentLiveData: MutableLiveData<PaymentCreditCardViewData> = MutableLiveData<PaymentCreditCardViewData>().apply {
        value = PaymentCreditCardViewData()
    }

    /**
     * Kotlin runs property initialisers and init blocks in textual order, so this block must stay
     * below initPaymentLiveData. Moved above it, bindPropertyValidation would read the LiveData
     * before it exists. Continue stays disabled until the saved cards load.
     */
    init {
        initiatePaymentFragmentListener.disableContinueButton()
        loadTranslations()
        getSavedCreditCards()
        bindPropertyValidation()
    }

    /**
     * Called after a successful payment to refresh the saved cards from the remote source. The
     * request completes without a value, and success only re-enables Continue and hides loading.
     */
    private fun updateSavedCreditCards() {
        logger.debug("PaymentCreditCardViewModel", "updateSavedCreditCards()")
        initiatePaymentFragmentListener.showLoading()

        val disposable = updateSavedCreditCardsInteractor
            .request()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::handleUpdateSavedCreditCardsComplete, ::handleUpdateSavedCreditCardsError)

        disposables.add(disposable)
    }

    private fun handleUpdateSavedCreditCardsComplete() {
        logger.debug("PaymentCreditCardViewModel", "updateSavedCreditCards(), onComplete")
        initiatePaymentFragmentListener.enableContinueButton()
        initiatePaymentFragmentListener.hideLoading()
    }

    private fun handleUpdateSavedCreditCardsError(error: Throwable) {
        logger.error("PaymentCreditCardViewModel", "updateSavedCreditCards(), onError(), message=${error.message}", error)
        initiatePaymentFragmentListener.hideLoading()
        handleException(error)
    }

    private fun getSavedCreditCards() {
        logger.debug("PaymentCreditCardViewModel", "getSavedCreditCards()")
        initiatePaymentFragmentListener.showLoading()
        val disposable = getSavedCreditCardsInteractor
            .getStream()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::handleSavedCreditCardsLoaded, ::handleSavedCreditCardsError)
        disposables.add(disposable)
    }

    /**
     * Each emission replaces the card list, and a non-empty list selects its first card, e.g. ids
     * [7, 12] select 7. An empty list keeps the previous selection. Either way payment becomes
     * available and Continue is enabled.
     */
    private fun handleSavedCreditCardsLoaded(creditCards: ArrayList<CreditCard>) {
        logger.debug("PaymentCreditCardViewModel", "getSavedCreditCards(), onNext(), creditCards=$creditCards")
        initiatePaymentFragmentListener.hideLoading()
        initPaymentLiveData.value?.creditCards = creditCards
        if (creditCards.isNotEmpty()) {
            initPaymentLiveData.value?.selectedCreditCardId = creditCards[0].id
        }
        initPaymentLiveData.value?.paymentAvailable = true
        initiatePaymentFragmentListener.enableContinueButton()
        notifyLiveDataObservers()
    }

    /**
     * A load failure shows an error and marks payment unavailable, without enabling Continue.
     */
    private fun handleSavedCreditCardsError(error: Throwable) {
        logger.error("PaymentCreditCardViewModel", "getSavedCreditCards(), onError(), message=${error.message}", error)
        initiatePaymentFragmentListener.hideLoading()
        handleException(error)
        initPaymentLiveData.value?.paymentAvailable = false
        notifyLiveDataObservers()
    }

    /**
     * A selected saved card sends its id and a null saveCard. With no card selected (a new card),
     * cardId is null and saveCard carries saveNewCardInfo. E.g. selected 7 gives cardId 7 and
     * saveCard null.
     */
    private fun buildInitPaymentCreditCardData(): InitPaymentCreditCardData {
        return InitPaymentCreditCardData(
            amount = initiatePaymentFragmentListener.getAmountToPay(),
            cardId = initPaymentLiveData.value?.selectedCreditCardId,
            saveCard = if (initPaymentLiveData.value?.selectedCreditCardId == null) initPaymentLiveData.value?.saveNewCardInfo else null,
            invoiceReference = initiatePaymentFragmentListener.getInvoiceReference(),
        )
    }

    private fun loadTranslations() {
        val disposable = translationsProvider
            .getTranslations()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::handleTranslationsLoaded, ::handleTranslationsError)
        disposables.add(disposable)
    }

    private fun handleTranslationsLoaded(translations: Translations) {
        // Fills the shared texts object in place. It is the same object handed to storage in
        // bindPropertyValidation.
        initPaymentLiveData.value?.texts?.update(translations)
        notifyLiveDataObservers()
    }

    private fun handleTranslationsError(error: Throwable) {
        logger.error("PaymentCreditCardViewModel", "getTranslations(), onError(), message=${error.message}", error)
        handleException(error)
    }

    /**
     * Maps errors to user feedback. UnknownHostException shows the internet-lost key,
     * PropertyValidationException is saved to storage instead of shown here, and anything else
     * shows the generic failure key.
     */
    private fun handleException(error: Throwable?) {
        logger.error("PaymentCreditCardViewModel", "handleException() error=${error?.message}", error)
        when (error) {
            is UnknownHostException -> initiatePaymentFragmentListener.showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(error)
            else -> initiatePaymentFragmentListener.showGeneralError("general_message_action_failed")
        }
    }

    /**
     * Gives storage the texts object and shows any key it emits as a general error. This relies on
     * initPaymentLiveData already holding its initial value.
     */
    private fun bindPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(initPaymentLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe { key -> initiatePaymentFragmentListener.showGeneralError(key) }
    }

    /**
     * Changes mutate the value in place, so observers hear nothing until the same object is posted
     * again. postValue delivers it later on the main thread, not synchronously.
     */
    private fun notifyLiveDataObservers() {
        logger.debug("PaymentCreditCardViewModel", "notifyLiveDataObservers()")
        //Notify live data observers
        initPaymentLiveData.postValue(initPaymentLiveData.value)
    }

    /**
     * Reads the amount, selection and invoice reference at click time. Loading is hidden only on
     * error, and success only stores the request and opens the web view.
     */
    fun onContinueClicked() {
        logger.debug("PaymentCreditCardViewModel", "onContinueClicked()")
        initiatePaymentFragmentListener.showLoading()

        val disposable = initPaymentCreditCardInteractor
            .getSingle(buildInitPaymentCreditCardData())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::handleContinueClickedSuccess, ::handleContinueClickedError)

        disposables.add(disposable)
    }

    private fun handleContinueClickedSuccess(url: PaymentRequest) {
        logger.debug("PaymentCreditCardViewModel", "onContinueClicked(), onNext(), url=$url")
        paymentUrl = url
        initiatePaymentFragmentListener.openWebView(url)
    }

    private fun handleContinueClickedError(error: Throwable) {
        logger.error("PaymentCreditCardViewModel", "onContinueClicked(), onError(), message=${error.message}", error)
        initiatePaymentFragmentListener.hideLoading()
        handleException(error)
    }

    fun onTooltipClicked() {
        logger.debug("PaymentCreditCardViewModel", "onTooltipClicked()")
        tooltipClickEvent.call()
    }

    /**
     * Matches by substring and checks the success URL first. A URL containing neither leaves the
     * state unchanged. On success it starts the remote card refresh and reports onPaymentPaid.
     */
    fun checkIfPaymentSuccessful(url: String) {
        logger.debug("PaymentCreditCardViewModel", "checkIfPaymentSuccessful(), url=$url")
        when {
            url.contains(endpointsProvider.getSuccessUrl()) -> {
                updateSavedCreditCards()
                initiatePaymentFragmentListener.onPaymentPaid()
            }
            url.contains(endpointsProvider.getFailureUrl()) -> {
                initiatePaymentFragmentListener.onPaymentFailed()
            }
        }
    }

    /**
     * Returns the parent screen's LiveData, not this class's own state.
     */
    fun getInitiatePaymentViewLiveData(): MutableLiveData<InitiatePaymentViewData> {
        logger.debug("PaymentCreditCardViewModel", "getInitiatePaymentViewLiveData()")
        return initiatePaymentFragmentListener.getViewState()
    }

    fun getOnTooltipClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("PaymentCreditCardViewModel", "getOnTooltipClickEvent()")
        return tooltipClickEvent
    }

    fun getShowDeleteConfirmDialogEvent(): SingleLiveEvent<Int> {
        logger.debug("PaymentCreditCardViewModel", "getShowDeleteConfirmDialogEvent()")
        return showDeleteConfirmDialogEvent
    }

    fun getPaymentState(): MutableLiveData<PaymentCreditCardViewData> {
        return initPaymentLiveData
    }

    /**
     * Selecting a card leaves the new-card path, because buildInitPaymentCreditCardData then sends
     * its id with no saveCard.
     */
    fun onCreditCardSelected(creditCardId: Int) {
        logger.debug("PaymentCreditCardViewModel", "onCreditCardSelected(), creditCardId=$creditCardId")
        initPaymentLiveData.value?.selectedCreditCardId = creditCardId
        notifyLiveDataObservers()
    }

    fun onDeleteCreditCardClicked(creditCardId: Int) {
        logger.debug("PaymentCreditCardViewModel", "onDeleteCreditCardClicked(), creditCardId=$creditCardId")
        showDeleteConfirmDialogEvent.setValue(creditCardId)
    }

    /**
     * On success the selection is cleared and a success message shown, while creditCards itself is
     * not changed here.
     */
    fun onDeleteCreditCardConfirmed(id: Int) {
        logger.debug("PaymentCreditCardViewModel", "onDeleteCreditCardConfirmed(), id=$id")
        initiatePaymentFragmentListener.showLoading()

        val disposable = deleteCreditCardInteractor
            .deleteCreditCard(id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::handleDeleteCreditCardSuccess, ::handleDeleteCreditCardError)

        disposables.add(disposable)
    }

    private fun handleDeleteCreditCardSuccess() {
        logger.debug("PaymentCreditCardViewModel", "onDeleteCreditCardConfirmed(), oComplete")
        initiatePaymentFragmentListener.hideLoading()
        initiatePaymentFragmentListener.showGeneralSuccess("credit_card_delete_success")
        initPaymentLiveData.value?.selectedCreditCardId = null
        notifyLiveDataObservers()
    }

    private fun handleDeleteCreditCardError(error: Throwable) {
        logger.error("PaymentCreditCardViewModel", "onDeleteCreditCardConfirmed(), onError(), message=${error.message}", error)
        initiatePaymentFragmentListener.hideLoading()
        handleException(error)
    }

    /**
     * A null selection means pay with a new card.
     */
    fun onNewCreditCardClicked() {
        logger.debug("PaymentCreditCardViewModel", "onNewCreditCardClicked()")
        initPaymentLiveData.value?.selectedCreditCardId = null
        notifyLiveDataObservers()
    }

    /**
     * Disposes every pending request so that no handler reaches the parent screen after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val LOG_TAG = "PaymentCreditCardViewModel"
    }
}
