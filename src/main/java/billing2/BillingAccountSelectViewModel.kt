/*
 * Drives the billing account selection screen. On creation it loads all accounts, subscribes to
 * translations and registers a storage listener for validation errors. Typing re-queries with the
 * search text, and tapping an account runs the select interactor and then fires the back event.
 * All screen state lives in one mutable view-data object that is changed in place and reposted,
 * and one-shot navigation signals go through SingleLiveEvents.
 */
package billing2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import livedata.SingleLiveEvent
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import translations.Translations
import translations.TranslationsProvider

class BillingAccountSelectViewModel constructor(private val logger: Logger,
                                                private val propertyValidationExceptionHandler: Storage,
                                                private val queryBillingAccountsInteractor: QueryBillingAccountsInteractor,
                                                private val setBillingAccountSelectedInteractor: SetBillingAccountSelectedInteractor,
                                                private val translationsProvider: TranslationsProvider) : ViewModel() {

    /**
     * Account number to mark as the only selected one in each result that arrives after it is set;
     * empty leaves the selection flags as loaded.
     */
    private var forceSelectBillingAccount = ""

    private val viewDataLiveData = MutableLiveData<BillingAccountSelectViewData>()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onBillingAccountSelectEvent = SingleLiveEvent<Unit>()
    private val onAddClickEvent = SingleLiveEvent<Unit>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds only the current query and its pending loader timer; cleared at the start of every
     * load so an older result cannot overwrite a newer one.
     */
    private var loaderDisposables = CompositeDisposable()

    init {
        // Must come first: every callback below reads viewDataLiveData.value and skips its work
        // when it is null.
        viewDataLiveData.value = BillingAccountSelectViewData()
        loadBillingAccounts()
        subscribeToTranslations()

        registerExceptionHandler()
    }

    fun getAndObserveBillingAccountSelectViewLiveData(): MutableLiveData<BillingAccountSelectViewData> {
        logger.debug(TAG, "getAndObserveBillingAccountSelectViewLiveData()")
        return viewDataLiveData
    }

    fun getOnAddClickedEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnAddClickedEvent()")
        return onAddClickEvent
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnBillingAccountSelectEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBillingAccountSelectEvent()")
        return onBillingAccountSelectEvent
    }

    fun onAddClicked() {
        logger.debug(TAG, "onAddClicked()")
        onAddClickEvent.call()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onBillingAccountSelected(accountNumber: String) {
        logger.debug(TAG, "onBillingAccountSelected(), accountNumber=$accountNumber")
        // Shows the selection loader until the interactor completes; the subscription joins
        // compositeDisposable so it is disposed when the view model is cleared.
        viewDataLiveData.value?.billingAccountSelectLoading = true
        notifyLiveDataObservers()
        val disposable = setBillingAccountSelectedInteractor.request(accountNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onBillingAccountSelectedComplete()
            }, { error ->
                onBillingAccountSelectedError(error)
            })
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // clear disposes every subscription but leaves the containers usable, which stops a
        // pending loader timer and any query still running.
        compositeDisposable.clear()
        loaderDisposables.clear()
    }

    fun onSearchTextChanged(searchText: String) {
        logger.debug(TAG, "onSearchTextChanged(), searchText=$searchText")
        loadBillingAccounts(searchText)
    }

    fun setForceSelectBillingAccount(forceSelectBillingAccount: String) {
        this.forceSelectBillingAccount = forceSelectBillingAccount
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // Maps the failure to a message key: a host that cannot be resolved means a lost
        // connection, and anything else means a generic failure. Validation errors are handed to
        // storage instead, and nothing is shown here.
        val errorKey = when (error) {
            is UnknownHostException -> {
                "general_message_internet_lost"
            }
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> {
                "general_message_action_failed"
            }
        }
        showGeneralError(errorKey)
    }

    private fun handleForceSelect() {
        logger.debug(TAG, "handleForceSelect()")
        if (forceSelectBillingAccount.isNotEmpty()) {
            // Example: forced "123" over accounts 111 (selected) and 123 gives 111 unselected and
            // 123 selected; if nothing matches, every account ends up unselected.
            viewDataLiveData.value?.queriedBillingAccounts?.forEach { billingAccount ->
                billingAccount.isSelected = billingAccount.accountNumber == forceSelectBillingAccount
            }
        }
    }

    private fun loadBillingAccounts(searchText: String = "") {
        // Disposes the previous query and its loader timer, so with fast typing only the latest
        // search's result is applied.
        loaderDisposables.clear()

        // shows the loader only if the query takes longer than 500 ms
        val loaderDisposable = Completable.complete()
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Completable.delay runs on RxJava's computation scheduler, so this fires off the
                // main thread; onLoaderShown therefore reposts with postValue.
                onLoaderShown()
            }
        loaderDisposables.add(loaderDisposable)

        // Example: a 300 ms query lands before the timer and removes it, which disposes it, so no
        // loader appears; an 800 ms query shows the loader at 500 ms and hides it at 800 ms.
        val disposable = queryBillingAccountsInteractor.query(searchText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ billingAccounts ->
                onBillingAccountsLoaded(loaderDisposable, billingAccounts)
            }, { error ->
                onBillingAccountsError(error)
            })
        loaderDisposables.add(disposable)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Reposts the same mutated object so observers re-read its fields; postValue can be called
        // from any thread, and several posts before delivery collapse into one.
        viewDataLiveData.postValue(viewDataLiveData.value)
    }

    private fun onBillingAccountsError(error: Throwable) {
        logger.error(TAG, "queryBillingAccounts(), onError(), error=${error.message}", error)
        viewDataLiveData.value?.queryBillingAccountsLoading = false
        notifyLiveDataObservers()
        handleException(error)
    }

    private fun onBillingAccountSelectedComplete() {
        logger.debug(TAG, "onBillingAccountSelected(), onComplete()")
        viewDataLiveData.value?.billingAccountSelectLoading = false
        // Leaves the screen through the back event; the cleared flag is not reposted, so observers
        // see it only at the next notify.
        onBackButtonClickEvent.call()
    }

    private fun onBillingAccountSelectedError(error: Throwable) {
        logger.error(TAG, "onBillingAccountSelected(), onError(), error=${error.message}", error)
        handleException(error)
    }

    private fun onBillingAccountsLoaded(loaderDisposable: Disposable, billingAccounts: ArrayList<BillingAccount>) {
        logger.debug(TAG, "queryBillingAccounts(), onNext(), billingAccounts=$billingAccounts")
        viewDataLiveData.value?.queryBillingAccountsLoading = false
        viewDataLiveData.value?.queriedBillingAccounts = billingAccounts
        loaderDisposables.remove(loaderDisposable)
        // Runs after the new list is stored and before the repost, so observers never see the
        // unforced selection flags.
        handleForceSelect()
        notifyLiveDataObservers()
    }

    private fun onLoaderShown() {
        viewDataLiveData.value?.queryBillingAccountsLoading = true
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Updates the existing texts object in place; it is the same instance passed to storage in
        // registerExceptionHandler.
        viewDataLiveData.value?.texts?.update(translations)
        viewDataLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun registerExceptionHandler() {
        // Relies on init having set viewDataLiveData first; otherwise a null texts would be bound.
        propertyValidationExceptionHandler.bindListener(viewDataLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is shown as an empty-string key.
        viewDataLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    private fun subscribeToTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ translations ->
                onTranslationsLoaded(translations)
            }, { error ->
                onTranslationsError(error)
            })
        compositeDisposable.add(disposable)
    }

    companion object {
        private const val TAG = "BillingAccountSelectViewModel"
    }
}
