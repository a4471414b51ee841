/*
 * Loads invoice details and translations through RxJava, doing the work on the io scheduler and
 * handling results on the main thread. Every result is written into the single
 * InvoiceDetailsViewData held by invoiceDetailsLiveData, and that same object is reposted to
 * notify observers. Back, pay, show-more and PDF actions are exposed as single-shot events. Errors
 * become general-message keys, except PropertyValidationException, which goes to the storage
 * handler. getInvoiceDetails stores the document id that onPdfButtonClicked later needs.
 */
package app.invoicedetails

import app.tariff.Refreshable
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import interactor.ObservableInteractor
import app.format.TextFormatter
import option.Option
import app.interactors.GetInvoicePdfFileInteractor
import app.invoicedetails.InvoiceDetails.InvoiceSummaryRecord
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import java.net.UnknownHostException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class InvoiceDetailsViewModel(private val logger: Logger,
                              private val propertyValidationExceptionHandler: Storage,
                              private val getInvoiceDetailsInteractor: ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>,
                              private val getInvoicePdfFileInteractor: GetInvoicePdfFileInteractor,
                              stringFormatUtils: TextFormatter,
                              private val translationsProvider: TranslationsProvider
) : ViewModel(), Refreshable {

    companion object {
        const val TAG = "InvoiceDetailsViewModel"
    }

    /**
     * Holds every Rx subscription made here, so onCleared can drop them all at once.
     */
    private val subscriptions = CompositeDisposable()

    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onShowMoreServicesClickEvent = SingleLiveEvent<Unit>()
    private val onPayClickEvent = SingleLiveEvent<Unit>()
    val onPdfUriEvent = SingleLiveEvent<Uri>()
    /**
     * Created once with an empty view data; later code mutates this object's fields and reposts it
     * instead of creating a new value.
     */
    val invoiceDetailsLiveData = MutableLiveData<InvoiceDetailsViewData>().apply { value = InvoiceDetailsViewData() }

    init {
        // Translations are subscribed first, then the formatter is attached, then property
        // validation binds the texts of this same view data.
        subscribeToTranslations()
        invoiceDetailsLiveData.value?.stringFormatUtils = stringFormatUtils

        registerPropertyValidation()
    }

    override fun refresh() {
        logger.debug(TAG, "onShowMoreServicesClicked()")
        onShowMoreServicesClickEvent.call()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is shown as an empty key.
        invoiceDetailsLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun getInvoiceDetails(documentId: String) {
        logger.debug(TAG, "getInvoiceDetails()")
        // Stored so a later PDF request can reuse the id.
        invoiceDetailsLiveData.value?.documentId = documentId

        // This screen always allows the fallback to the billing account.
        val disposable = getInvoiceDetailsInteractor.getStream(InvoiceDetailsInfoParams(documentId, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { getInvoiceDetails -> handleInvoiceDetailsSuccess(getInvoiceDetails) },
                        { error -> handleInvoiceDetailsError(error) })
        subscriptions.add(disposable)
    }

    private fun handleInvoiceDetailsSuccess(invoiceDetails: InvoiceDetails) {
        logger.debug(TAG, "getInvoiceDetails(), onNext(), getInvoiceDetails=$invoiceDetails")
        invoiceDetailsLiveData.value?.invoiceDetails = invoiceDetails
        invoiceDetailsLiveData.value?.accountNumber = invoiceDetails.accountNumber
        invoiceDetailsLiveData.value?.payOptionVisible = invoiceDetails.hasAbilityToPay
        // Marks the first load as finished; the error path sets the same flag.
        invoiceDetailsLiveData.value?.initialData?.invoiceDetailsGot = true
        // Runs before the repost so observers see the extra summary rows in the same update.
        loadSummary()
        notifyLiveDataObservers()
    }

    private fun handleInvoiceDetailsError(error: Throwable?) {
        logger.error(TAG, "getInvoiceDetails(), onError(), error=${error?.message}", error)
        invoiceDetailsLiveData.value?.initialData?.invoiceDetailsGot = true
        // Error state is recorded before the message is shown, and the repost inside
        // showGeneralError carries both.
        invoiceDetailsLiveData.value?.errorOccured = true
        handleException(error)
    }

    private fun subscribeToTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { translations -> handleTranslationsSuccess(translations) },
                        { error -> handleTranslationsError(error) }
                )
        subscriptions.add(disposable)
    }

    private fun handleTranslationsSuccess(translations: Translations) {
        invoiceDetailsLiveData.value?.texts?.update(translations)
        invoiceDetailsLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    /**
     * Translation failures are only logged; no message is shown to the user.
     */
    private fun handleTranslationsError(error: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), message=" + error.message, error)
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // UnknownHostException maps to the internet-lost key, and any other error except
        // PropertyValidationException maps to the action-failed key.
        val errorTag = when (error) {
            is UnknownHostException -> {
                "general_message_internet_lost"
            }
            is PropertyValidationException -> {
                // Handed to storage instead, and no message is shown from here.
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> {
                "general_message_action_failed"
            }
        }
        showGeneralError(errorTag)
    }

    private fun registerPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(invoiceDetailsLiveData.value?.texts)
        // Messages reported by the storage handler come back through showGeneralError.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    /**
     * Mutates the invoiceSummaryRecords list in place, and returns early without changes when that
     * list is null. Each present total is inserted at index 0, so later inserts land earlier. With
     * all five present, the front order is: other service fee, direct internet, device insurance,
     * msisdn total, VAT taxable, then the original records. The four device-fee totals are
     * appended to the end in code order.
     */
    private fun loadSummary() {
        logger.debug(TAG, "loadSummary()")
        val invoiceDetails = invoiceDetailsLiveData.value?.invoiceDetails
        val summaries = invoiceDetails?.invoiceSummaryRecords ?: return

        invoiceDetails.vatTaxableAmount?.let {
            summaries.add(0, InvoiceSummaryRecord("invoice_details_vat_taxable_amount_label", it))
        }

        invoiceDetails.invoiceMsisdnTotal?.let {
            summaries.add(0, InvoiceSummaryRecord("invoice_details_invoice_msisdn_total_label", it))
        }

        invoiceDetails.invoiceDeviceInsuranceFeeTotal?.let {
            summaries.add(0, InvoiceSummaryRecord("invoice_details_invoice_device_insurance_fee_total_label", it))
        }

        invoiceDetails.directInternet?.let {
            summaries.add(0, InvoiceSummaryRecord("invoice_details_direct_internet_label", it))
        }

        invoiceDetails.otherServiceFeeTotal?.let {
            summaries.add(0, InvoiceSummaryRecord("invoice_details_other_service_fee_total_label", it))
        }

        invoiceDetails.invoiceDeviceFeeTotal?.let {
            summaries.add(InvoiceSummaryRecord("invoice_device_fee_total_label", it))
        }

        invoiceDetails.invoiceDeviceFeeTotalNoVat?.let {
            summaries.add(InvoiceSummaryRecord("invoice_device_fee_total_no_vat_label", it))
        }

        invoiceDetails.invoiceDeviceFeeTotalVp?.let {
            summaries.add(InvoiceSummaryRecord("invoice_device_fee_total_vp_label", it))
        }

        invoiceDetails.invoiceDeviceFeeTotalNoVatVp?.let {
            summaries.add(InvoiceSummaryRecord("invoice_device_fee_total_no_vat_vp_label", it))
        }
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue delivers on the main thread later, and several posts made before delivery
        // collapse into one dispatch of the same object.
        invoiceDetailsLiveData.postValue(invoiceDetailsLiveData.value)
    }

    // Event getters
    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnPayClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnPayClickEvent()")
        return onPayClickEvent
    }

    fun getOnShowMoreServicesClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnShowMoreServicesClickEvent()")
        return onShowMoreServicesClickEvent
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // clear disposes every pending request and the translations stream.
        subscriptions.clear()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onPayClicked() {
        logger.debug(TAG, "onPayClicked()")
        onPayClickEvent.call()
    }

    fun onPdfButtonClicked() {
        val documentId = invoiceDetailsLiveData.value?.documentId

        // A null or blank id shows the action-failed message and sends no request.
        if (documentId.isNullOrBlank()) {
            logger.debug(TAG, "onPdfButtonClicked() documentId not valid")
            showPdfError()
            return
        }

        logger.debug(TAG, "onPdfButtonClicked() documentId=$documentId")
        val disposable = getInvoicePdfFileInteractor.getSingle(documentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(::showProgressOnPdfRequest)
                .doFinally(::hideProgressAfterPdfRequest)
                .subscribe(
                        { maybePdfUri -> handlePdfSuccess(maybePdfUri) },
                        { error -> handlePdfError(error) })
        subscriptions.add(disposable)
    }

    /**
     * The Disposable parameter only matches the doOnSubscribe callback signature and is not used.
     */
    private fun showProgressOnPdfRequest(disposable: Disposable) = showBlockingProgress()

    private fun hideProgressAfterPdfRequest() = hideBlockingProgress()

    private fun handlePdfSuccess(maybePdfUri: Option<Uri>) {
        logger.debug(TAG, "onPdfButtonClicked(), onSuccess()")
        // A present Uri is posted as the PDF event; an empty Option shows the same action-failed
        // message as a missing id.
        maybePdfUri.fold({ uri ->
            postPdfUri(uri)
        }, {
            showPdfError()
        })
    }

    private fun postPdfUri(uri: Uri) = onPdfUriEvent.postValue(uri)

    private fun showPdfError() = showGeneralError("general_message_action_failed")

    private fun handlePdfError(error: Throwable?) {
        logger.error(TAG, "onPdfButtonClicked(), onError(), error=${error?.message}", error)
        handleException(error)
    }

    private fun showBlockingProgress() {
        logger.debug(TAG, "showBlockingProgress()")
        // Blocking progress is a flag on the shared view data, so it reaches observers only
        // through the repost below.
        invoiceDetailsLiveData.value?.showBlockingProgress = true
        notifyLiveDataObservers()
    }

    private fun hideBlockingProgress() {
        logger.debug(TAG, "hideBlockingProgress()")
        invoiceDetailsLiveData.value?.showBlockingProgress = false
        notifyLiveDataObservers()
    }
}
