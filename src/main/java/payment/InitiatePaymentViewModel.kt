/*
 * Drives the payment start screen. It keeps one InitiatePaymentViewData in LiveData, mutates it in
 * place and republishes it, and it exposes one-shot events for navigation and the bank-link web
 * view. On creation it seeds the state, subscribes to translations and routes property validation
 * errors to showGeneralError. requestInitialPaymentData then loads the amount, invoice reference
 * and number type through the interactor. Rx work runs on the io scheduler with results on the
 * main thread, and the translation and initial-data subscriptions are held in a
 * CompositeDisposable that onCleared disposes.
 */
package payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import interactor.SingleInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import app.payment.PaymentRequest
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class InitiatePaymentViewModel(
    private val logger: Logger,
    private val getInitialPaymentDataInteractor: SingleInteractor<String, InitialPaymentData>,
    private val translationsProvider: TranslationsProvider,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
) : ViewModel(), InitiatePaymentContract {

    companion object {
        private const val TAG = "InitiatePaymentViewModel"
    }

    private val disposables = CompositeDisposable()
    /**
     * Set once in init and afterwards only reposted as the same object, so handlers change its
     * fields and then call notifyObservers.
     */
    private val viewState = MutableLiveData<InitiatePaymentViewData>()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onOpenBanklinkWebViewEvent = SingleLiveEvent<PaymentRequest>()
    private val onCloseBanklinkWebViewEvent = SingleLiveEvent<Unit>()
    private val onBanklinkPaymentPaidEvent = SingleLiveEvent<Unit>()
    private val onContinueClickEvent = SingleLiveEvent<PaymentType>()

    /**
     * The state must be set first, otherwise bindListener in initPropertyValidation would receive
     * null texts.
     */
    init {
        viewState.value = InitiatePaymentViewData()
        subscribeToTranslations()
        initPropertyValidation()
    }


    /**
     * The interactor's invoiceDocumentId is stored as invoiceReference, a different state field
     * from the invoiceDocumentId that requestInitialPaymentData sends.
     */
    private fun onInitialPaymentDataSuccess(initialPaymentData: InitialPaymentData) {
        logger.debug(TAG, "getInitialPaymentData(), onNext(), initialPaymentData=$initialPaymentData")
        viewState.value?.initialData?.initialPaymentDataGot = true
        viewState.value?.amount = initialPaymentData.amountToPay
        viewState.value?.invoiceReference = initialPaymentData.invoiceDocumentId
        viewState.value?.msisdnType = initialPaymentData.msisdnType
        notifyObservers()
    }

    /**
     * Sets the flag like the success path, so both outcomes end the load. The state is republished
     * only if handleException goes on to show an error.
     */
    private fun onInitialPaymentDataError(throwable: Throwable?) {
        logger.error(TAG, "getInitialPaymentData(), onError(), error=${throwable?.message}", throwable)
        viewState.value?.initialData?.initialPaymentDataGot = true
        handleException(throwable)
    }

    private fun subscribeToTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { translations: Translations -> onTranslationsReceived(translations) },
                    { throwable: Throwable -> onTranslationsError(throwable) }
                )
        )
    }

    private fun onTranslationsReceived(translations: Translations) {
        viewState.value?.texts?.update(translations)
        viewState.value?.generalMessage?.setTranslations(translations)
        notifyObservers()
    }

    /**
     * Failure is only logged, so texts keep their previous values and no message is shown.
     */
    private fun onTranslationsError(throwable: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), message=${throwable.message}", throwable)
    }

    /**
     * UnknownHostException gives the connection-lost key. PropertyValidationException is handed to
     * the handler and shows nothing here. Anything else, including null, gives the action-failed
     * key.
     */
    private fun handleException(throwable: Throwable?) {
        logger.error(TAG, "handleException() error=${throwable?.message}", throwable)
        val key: String
        if (throwable is UnknownHostException) {
            key = "general_message_internet_lost"
        } else {
            if (throwable is PropertyValidationException) {
                propertyValidationExceptionHandler.save(throwable)
                return
            }
            key = "general_message_action_failed"
        }

        showGeneralError(key)
    }

    /**
     * Errors the handler reports are shown through showGeneralError, the same path handleException
     * uses.
     */
    private fun initPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(viewState.value?.texts)
        propertyValidationExceptionHandler.subscribe(
            ::showGeneralError
        )
    }

    /**
     * Posts the same object again so observers see in-place changes. postValue delivers later on
     * the main thread, so several quick calls may reach observers as a single update.
     */
    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        viewState.postValue(viewState.value)
    }

    override fun onPaymentFailed() {
        logger.debug(TAG, "onPaymentFailed()")
        closeWebView()
        hideLoading()
        showGeneralError("payment_failed")
    }

    /**
     * The web view request is a one-shot event, while loading stays set in the state until
     * hideLoading or onPaymentFailed clears it.
     */
    override fun openWebView(paymentRequest: PaymentRequest) {
        logger.debug(TAG, "openWebView(), paymentRequest=$paymentRequest")
        onOpenBanklinkWebViewEvent.postValue(paymentRequest)
        showLoading()
    }

    override fun closeWebView() {
        logger.debug(TAG, "closeWebView()")
        onCloseBanklinkWebViewEvent.call()
    }

    override fun getAmountToPay(): Float {
        logger.debug(TAG, "getAmountToPay()")
        // Returns 0f while no amount is stored.
        return viewState.value?.amount ?: 0f
    }

    override fun getInvoiceDocumentId(): String? {
        logger.debug(TAG, "getInvoiceDocumentId()")
        return viewState.value?.invoiceDocumentId
    }


    /*
        ------------------------------------------------------------------------------
        | PUBLIC METHODS
        ------------------------------------------------------------------------------
    */

    fun requestInitialPaymentData() {
        logger.debug(TAG, "getInitialPaymentData()")

        // Cleared before the request, then set back to true by both the success and the error
        // handler.
        viewState.value?.initialData?.initialPaymentDataGot = false

        // When the state's invoiceDocumentId is null, the interactor takes the postpaid amount
        // from the account info instead of searching invoices.
        disposables.add(
            getInitialPaymentDataInteractor.getSingle(viewState.value?.invoiceDocumentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { initialPaymentData: InitialPaymentData -> onInitialPaymentDataSuccess(initialPaymentData) },
                    { throwable: Throwable -> onInitialPaymentDataError(throwable) }
                )
        )
    }

    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        viewState.value?.generalMessage?.showError(key ?: "")
        notifyObservers()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit>  {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    override fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        viewState.value?.paymentLoading = false
        notifyObservers()
    }

    fun getOnBanklinkPaymentPaidEvent(): SingleLiveEvent<Unit>  {
        logger.debug(TAG, "getOnBanklinkPaymentPaidEvent()")
        return onBanklinkPaymentPaidEvent
    }

    fun getOnCloseBanklinkWebViewEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnCloseBanklinkWebViewEvent()")
        return onCloseBanklinkWebViewEvent
    }

    fun getOnContinueClickEvent(): SingleLiveEvent<PaymentType> {
        logger.debug(TAG, "getOnContinueClickEvent()")
        return onContinueClickEvent
    }

    fun getOnOpenBanklinkWebViewEvent(): SingleLiveEvent<PaymentRequest> {
        logger.debug(TAG, "getOnOpenBanklinkWebViewEvent()")
        return onOpenBanklinkWebViewEvent
    }

    override fun disableContinueButton() {
        logger.debug(TAG, "disableContinueButton()")
        viewState.value?.continueButtonEnabled = false
        notifyObservers()
    }

    override fun enableContinueButton() {
        logger.debug(TAG, "enableContinueButton()")
        viewState.value?.continueButtonEnabled = true
        notifyObservers()
    }

    override fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        viewState.value?.generalMessage?.showSuccess(key ?: "")
        notifyObservers()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onBanklinkClicked() {
        logger.debug(TAG, "onBanklinkClicked()")
        viewState.value?.paymentType = PaymentType.BANKLINK
        notifyObservers()
    }

    fun onCardClicked() {
        logger.debug(TAG, "onCardClicked()")
        viewState.value?.paymentType = PaymentType.CARD
        notifyObservers()
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        // Posts whatever payment type the state holds now, as set by onBanklinkClicked or
        // onCardClicked.
        onContinueClickEvent.postValue(viewState.value?.paymentType)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing stops pending translation and initial-data subscriptions, so their handlers no
        // longer touch the state.
        disposables.dispose()
    }

    override fun showLoading() {
        logger.debug(TAG, "showLoading()")
        viewState.value?.paymentLoading = true
        notifyObservers()
    }

    override fun getViewState(): MutableLiveData<InitiatePaymentViewData> {
        return viewState
    }

    override fun getInvoiceReference(): String? {
        logger.debug(TAG, "getInvoiceReference()")
        return viewState.value?.invoiceReference
    }

    override fun onPaymentPaid() {
        logger.debug(TAG, "onPaymentPaid()")
        // Unlike onPaymentFailed, it neither closes the web view nor changes the loading flag.
        onBanklinkPaymentPaidEvent.call()
    }
}
