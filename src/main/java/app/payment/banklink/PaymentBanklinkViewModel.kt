/*
 * Drives the banklink payment screen through InitiatePaymentContract. Continue stays disabled
 * until a bank is picked. Clicking it builds the payment data from the contract and the selected
 * bank and opens the returned request in a web view. checkIfPaymentSuccessful then matches web
 * view URLs against the configured success and failure endpoints. Failures become translation keys
 * for a general error, while property validation errors go to Storage, which is bound to
 * showGeneralError.
 */
package app.payment.banklink

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.endpoints.EndpointsProvider
import app.logging.Logger
import app.payment.PaymentRequest
import app.storage.PropertyValidationException
import app.storage.Storage
import banks.Bank
import interactor.SingleInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import payment.InitiatePaymentContract
import payment.InitiatePaymentViewData

class PaymentBanklinkViewModel(
    private val logger: Logger,
    private val initiatePaymentFragmentListener: InitiatePaymentContract,
    private val propertyValidationExceptionHandler: Storage,
    private val initPaymentBanklinkInteractor: SingleInteractor<InitPaymentBanklinkData, PaymentRequest>,
    private val endpointsProvider: EndpointsProvider
) : ViewModel() {

    companion object {
        private const val TAG = "PaymentBanklinkViewModel"
    }

    /**
     * Nothing is stored here; each read returns whatever view state the contract holds at that
     * moment.
     */
    val viewData: MutableLiveData<InitiatePaymentViewData>
        get() = initiatePaymentFragmentListener.getViewState()
    private var lastPaymentUrl: PaymentRequest? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts as NONE, which the interactor rejects. That is why continue is only enabled in
     * onBankSelected.
     */
    private var selectedBank = Bank.NONE

    init {
        initiatePaymentFragmentListener.disableContinueButton()
        // Runs at construction, so bindListener gets the texts present then, or null if the view
        // state has no value yet.
        observeValidationErrors()
    }

    private fun buildInitPaymentData() =
        InitPaymentBanklinkData(
            bank = selectedBank,
            amount = initiatePaymentFragmentListener.getAmountToPay(),
            invoiceReference = initiatePaymentFragmentListener.getInvoiceReference(),
            invoiceDocumentId = initiatePaymentFragmentListener.getInvoiceDocumentId()
        )

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // A lost host lookup shows the internet-lost key. A validation error shows nothing here
        // and is only saved. Anything else shows the action-failed key.
        when (error) {
            is UnknownHostException -> initiatePaymentFragmentListener.showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.apply {
                save(error)
            }
            else -> initiatePaymentFragmentListener.showGeneralError("general_message_action_failed")
        }
    }

    private fun observeValidationErrors() {
        propertyValidationExceptionHandler.apply {
            bindListener(viewData.value?.texts)
            subscribe(initiatePaymentFragmentListener::showGeneralError)
        }
    }

    fun onBankSelected(bank: Bank) {
        logger.debug(TAG, "onBankSelected(), bank=$bank")
        selectedBank = bank
        // Picking any bank, NONE included, enables continue.
        initiatePaymentFragmentListener.enableContinueButton()
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        initiatePaymentFragmentListener.showLoading()
        // Amount, invoice fields and bank are read at click time, so the latest values from the
        // screen are used.
        initPaymentBanklinkInteractor.getSingle(buildInitPaymentData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { url ->
                    logger.debug(TAG, "onContinueClicked(), onNext(), url=$url")
                    lastPaymentUrl = url
                    // Loading is left shown on success while the web view takes over.
                    initiatePaymentFragmentListener.openWebView(url)
                },
                { error ->
                    logger.error(TAG, "onContinueClicked(), onError(), message=${error.message}", error)
                    // Loading is hidden before the error message, so the screen can be used again.
                    initiatePaymentFragmentListener.hideLoading()
                    handleException(error)
                }
            )
            .let { disposables.add(it) }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun checkIfPaymentSuccessful(url: String) {
        logger.debug(TAG, "checkIfPaymentSuccessful(), url=$url")
        when {
            // Matching is by substring and in order. A URL holding both endpoints counts as paid,
            // and one holding neither is ignored.
            url.contains(endpointsProvider.getSuccessUrl()) -> initiatePaymentFragmentListener.onPaymentPaid()
            url.contains(endpointsProvider.getFailureUrl()) -> initiatePaymentFragmentListener.onPaymentFailed()
        }
    }
}
