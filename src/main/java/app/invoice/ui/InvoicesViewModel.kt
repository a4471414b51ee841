/*
 * Drives the invoices screen from a single InvoicesViewData held in uiState, which the handlers
 * mutate in place and then re-publish through notifyState. On creation it loads translations, the
 * account summary and invoices. Each of these subscribes on the io scheduler, delivers on the main
 * thread and is added to one CompositeDisposable. A network recovery callback clears those
 * subscriptions and reloads all three. Failures go through handleException, and a downloaded PDF
 * is handed to the view once through pdfUriEvent.
 */
package app.invoice.ui

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.providers.ListenerRegistry
import app.di.session.GetPeldeRioInteractor
import app.di.session.GetPeldeRioParams
import app.di.session.PeldeRioViewData
import interactor.ObservableInteractor
import app.format.TextFormatter
import app.interactors.GetInvoicePdfFileInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import invoices.InvoicesInfoParams
import livedata.SingleLiveEvent
import option.Option
import translations.Translations
import translations.TranslationsProvider
import java.net.UnknownHostException

class InvoicesViewModel(
    private val logger: Logger,
    private val getInvoicesInteractor: ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>,
    private val getPeldeRioInteractor: GetPeldeRioInteractor,
    private val getInvoicePdfFileInteractor: GetInvoicePdfFileInteractor,
    private val translationsProvider: TranslationsProvider,
    private val networkRecoverListener: ListenerRegistry,
    private val stringFormatUtils: TextFormatter,
    private val propertyValidationExceptionHandler: Storage,
    private val dashboardFragmentListener: DashboardNavigation
) : ViewModel() {

    companion object {
        private const val TAG = "InvoicesViewModel"
    }

    /**
     * All subscriptions share this container, including PDF downloads. Clearing it on network
     * recovery or in onCleared disposes every one of them.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * This one InvoicesViewData instance is never replaced. Handlers change its fields through
     * uiState.value, and observers see those changes only after notifyState.
     */
    val uiState = MutableLiveData<InvoicesViewData>().apply {
        value = InvoicesViewData()
    }

    val unitEvent = SingleLiveEvent<Unit>()

    val pdfUriEvent = SingleLiveEvent<Uri>()

    /**
     * setupPropertyValidation binds the texts object present at this point, and
     * onTranslationsLoaded updates that same object with update instead of replacing it.
     */
    init {
        loadInitialData()
        setupPropertyValidation()
        registerNetworkRecover()
    }

    /**
     * UnknownHostException shows the internet-lost key and PropertyValidationException is saved to
     * storage. Anything else, including null, shows the generic action-failed error.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        when (error) {
            is UnknownHostException -> dashboardFragmentListener.showError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(error)
            else -> showActionFailed()
        }
    }

    private fun registerNetworkRecover() {
        // clear, unlike dispose, keeps the composite usable, so the reload right after can add new
        // subscriptions to it. An in-flight PDF download is also cancelled here.
        networkRecoverListener.register {
            disposables.clear()
            loadInitialData()
        }
    }

    private fun setupPropertyValidation() {
        with(propertyValidationExceptionHandler) {
            bindListener(uiState.value?.texts)
            subscribe(dashboardFragmentListener::showError)
        }
    }

    private fun notifyState() {
        // postValue can be called from any thread. LiveData dispatches even when the same object
        // is posted again, which is how in-place mutations reach observers.
        uiState.postValue(uiState.value)
    }

    fun downloadInvoicePdf(documentId: String) {
        // refresh runs on subscribe and onRetry runs in doFinally, so onRetry follows success,
        // error and disposal alike.
        getInvoicePdfFileInteractor.getSingle(documentId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { onDownloadStarted() }
            .doFinally { onDownloadFinished() }
            .subscribe({ onDownloadSuccess(documentId, it) }, ::onDownloadError)
            .let(disposables::add)
    }

    private fun onDownloadStarted() {
        with(dashboardFragmentListener) {
            refresh()
        }
    }

    private fun onDownloadFinished() {
        dashboardFragmentListener.onRetry()
    }

    /**
     * An empty Option from the interactor counts as a failure and shows action-failed instead of
     * emitting a URI.
     */
    private fun onDownloadSuccess(documentId: String, pdfFileOption: Option<Uri>) {
        logger.debug(TAG, "onDownloadPdfClicked() documentId=$documentId, onSuccess()")
        pdfFileOption.fold(
            { onPdfUriReceived(it) },
            { onDownloadFailure() }
        )
    }

    private fun onPdfUriReceived(uri: Uri) {
        pdfUriEvent.postValue(uri)
    }

    private fun onDownloadFailure() {
        showActionFailed()
    }

    private fun onDownloadError(error: Throwable?) {
        logger.error(TAG, "onDownloadPdfClicked(), onError(), error=${error?.message}", error)
        handleException(error)
    }

    /**
     * Despite its name, this only toggles message visibility. It does not touch the loading flag
     * that setInvoices and loadPeldeRio use.
     */
    private fun setLoading(isLoading: Boolean) {
        uiState.value?.isMessageVisible = isLoading
    }

    private fun handlePeldeRio(msisdnViewData: PeldeRioViewData) {
        uiState.value?.amount = msisdnViewData.amount
        // Only the first matching branch runs, so overpaid outranks overdue, which outranks
        // pending. For example, isOverpaid and atLeastOneOverdueInvoice both true shows only the
        // overpaid message. If no branch matches, message visibility keeps its previous value.
        when {
            msisdnViewData.isOverpaid -> {
                showOverpaidMessage(msisdnViewData)
                setLoading(true)
            }
            msisdnViewData.atLeastOneOverdueInvoice -> {
                val key = "invoices_message_overdue_text"
                setTranslatedMessage(key)
                setLoading(true)
            }
            msisdnViewData.atLeastOnePendingInvoice -> {
                val key = "invoices_message_pending_text"
                setTranslatedMessage(key)
                setLoading(true)
            }
            msisdnViewData.allInvoicesArePaid || !msisdnViewData.atLeastOneInvoice -> {
                setLoading(false)
            }
        }
        notifyState()
    }

    private fun setTranslatedMessage(key: String) {
        // A missing texts object or key passes null to setTitleText.
        val messageText = uiState.value?.texts?.get(key)
        uiState.value?.setTitleText(messageText)
    }

    private fun showOverpaidMessage(msisdnViewData: PeldeRioViewData) {
        val overpaidAmountFormatted = stringFormatUtils.formatAmount(msisdnViewData.overpaidAmount, true)
        uiState.value?.title = (
            stringFormatUtils.highlightVariable(
                uiState.value?.texts?.get("invoices_message_overpaid_text").orEmpty(),
                overpaidAmountFormatted
            )
        )
    }

    private fun loadInitialData() {
        loadTranslations()
        loadPeldeRio()
        loadInvoices()
    }

    private fun loadInvoices() {
        // Only the first emission is shown to observers right away. Later emissions from the
        // switchMapped stream replace the list each time.
        getInvoicesInteractor.getStream(InvoicesInfoParams(true))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onInvoicesLoaded, ::onInvoicesError)
            .let(disposables::add)
    }

    private fun onInvoicesLoaded(invoicesOption: Option<ArrayList<Invoice>>) {
        logger.debug(TAG, "getInvoices()$this, onNext(), invoices=$invoicesOption")
        // None gives an empty list with isLoading true, while Some(empty list) gives an empty list
        // with isLoading false.
        uiState.value?.invoices = invoicesOption.orDefault { ArrayList() }
        uiState.value?.isLoading = invoicesOption.isEmpty()
        notifyState()
    }

    private fun onInvoicesError(error: Throwable?) {
        // An invoice error leaves an empty list with isLoading still true, and the error UI is
        // chosen by handleException.
        uiState.value?.isLoading = true
        uiState.value?.invoices = ArrayList()
        notifyState()
        handleException(error)
    }

    private fun loadPeldeRio() {
        // The loading flag is set before subscribing but is not published until a later
        // notifyState.
        uiState.value?.isLoading = true
        getPeldeRioInteractor.getStream(GetPeldeRioParams(false))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onPeldeRioLoaded, ::onPeldeRioError)
            .let(disposables::add)
    }

    private fun onPeldeRioError(error: Throwable?) {
        logger.error(TAG, "getPeldeRio(), onError(), error=${error?.message}", error)
        handleException(error)
    }

    private fun onPeldeRioLoaded(peldeRioViewDataOption: Option<PeldeRioViewData>) {
        logger.debug(TAG, "getPeldeRio(), onNext(), peldeRioViewDataOption=$peldeRioViewDataOption")
        // A None emission changes nothing, and the state is just re-posted.
        peldeRioViewDataOption
            .ifPresent(::handlePeldeRio)
        notifyState()
    }

    private fun loadTranslations() {
        translationsProvider.getTranslations()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onTranslationsLoaded, ::onTranslationsError)
            .let(disposables::add)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        uiState.value?.texts?.update(translations)
        notifyState()
    }

    /**
     * Translation errors are only logged, never passed to handleException, so the texts keep their
     * earlier values and no error is shown.
     */
    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    fun showActionFailed() {
        with(dashboardFragmentListener) {
            showError("general_message_action_failed")
        }
    }

    override fun onCleared() {
        // Clearing the listener registry here keeps a later network recovery from calling
        // loadInitialData on this cleared view model.
        super.onCleared()
        disposables.clear()
        networkRecoverListener.clear()
    }
}
