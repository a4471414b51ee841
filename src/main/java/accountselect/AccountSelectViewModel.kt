/*
 * Drives an account-selection screen. It keeps one mutable AccountSelectViewState in LiveData,
 * fills its translations on construction, and filters the account list on a background thread
 * whenever the search text changes. Each callback changes that state object in place and then
 * re-posts it so observers redraw. A new search cancels both the query and the delayed loading
 * indicator of the previous search. Failures become general message keys, except property
 * validation errors, which go to the injected storage, whose emitted keys are shown through
 * showGeneralError.
 */
package accountselect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import interactor.SingleInteractor
import livedata.SingleLiveEvent
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class AccountSelectViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val queryAccountsInteractor: SingleInteractor<QueryAccountsInteractorData, ArrayList<Pair<String, String>>>,
    private val translationsProvider: TranslationsProvider,
) : ViewModel() {

    internal companion object {
        private const val TAG = "AccountSelectViewModel"
    }

    private val accountSelectViewLiveData = MutableLiveData<AccountSelectViewState>()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onAccountSelectEvent = SingleLiveEvent<Unit>()
    private val translationsDisposables = CompositeDisposable()
    /**
     * Cleared at the start of every search, so a slower earlier query can never overwrite the
     * results of a newer one.
     */
    private var accountsDisposables = CompositeDisposable()

    init {
        // The state must exist before the steps below, because bindListener reads its translations
        // and every later update goes through value?., which would do nothing on a null value.
        accountSelectViewLiveData.value = AccountSelectViewState()
        loadTranslations()
        initPropertyValidation()
    }

    private fun loadTranslations() {
        translationsDisposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTranslationsLoaded, this::onTranslationsError)
        )
    }

    private fun onTranslationsLoaded(it: Translations) {
        accountSelectViewLiveData.value?.translations?.update(it)
        accountSelectViewLiveData.value?.generalMessage?.setTranslations(it)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(it: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${it?.message}", it)
    }

    /**
     * Maps a failure to a message key: UnknownHostException gives general_message_internet_lost
     * and anything else gives general_message_action_failed. A PropertyValidationException is
     * saved to storage and returns early, so no message is shown from here.
     */
    private fun handleException(it: Throwable?) {
        logger.error(TAG, "handleException() error=${it?.message}", it)

        val key = when (it) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(it)
                return
            }
            else -> "general_message_action_failed"
        }

        showGeneralError(key)
    }

    private fun initPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(accountSelectViewLiveData.value?.translations)
        // Any key the storage emits is shown in the same way as this class's own errors.
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Assigning the same instance still dispatches to observers, which is needed because the
        // state is changed in place rather than replaced.
        accountSelectViewLiveData.value = accountSelectViewLiveData.value
    }

    private fun showLoadingIndicator() {
        accountSelectViewLiveData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun onAccountsLoaded(loaderDisposable: Disposable, list: ArrayList<Pair<String, String>>) {
        logger.debug(TAG, "queryAccounts() onNext() accounts=$list")
        accountSelectViewLiveData.value?.loading = false
        accountSelectViewLiveData.value?.filteredAccounts = list
        // Removing the loader also disposes it, so a query that finishes within 500 ms never shows
        // the indicator.
        accountsDisposables.remove(loaderDisposable)
        notifyLiveDataObservers()
    }

    private fun onAccountsError(it: Throwable) {
        logger.error(TAG, "queryAccounts(), onError(), error=${it.message}", it)
        accountSelectViewLiveData.value?.loading = false
        notifyLiveDataObservers()
        handleException(it)
    }

    fun getAccountSelectViewLiveData(): MutableLiveData<AccountSelectViewState> {
        logger.debug(TAG, "getAccountSelectViewLiveData()")
        return accountSelectViewLiveData
    }

    fun getOnAccountSelectEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnAccountSelectEvent()")
        return onAccountSelectEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        accountSelectViewLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onSearchTextChanged(searchText: String) {
        logger.debug(TAG, "onSearchTextChanged(), searchText=$searchText")
        searchAccounts(searchText)
    }

    fun searchAccounts(searchText: String = "") {
        accountsDisposables.clear()
        // the loading indicator appears only if the query is still running after 500 ms
        val loaderDisposable = Completable.complete()
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showLoadingIndicator() }
        accountsDisposables.add(loaderDisposable)

        accountsDisposables.add(
            queryAccountsInteractor.getSingle(QueryAccountsInteractorData(searchText, accountSelectViewLiveData.value?.accounts ?: ArrayList()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAccountsLoaded(loaderDisposable, it) }, { onAccountsError(it) })
        )
    }

    fun applyQueryResult(args: AccountSelectArgs?) {
        accountSelectViewLiveData.value?.let {
            it.searchText = args?.selectedAccount ?: ""
            // Null args reset the search text and the accounts to empty, and a null second part of
            // a pair becomes an empty string. This only stores data and does not start a search.
            it.accounts = args?.excludedAccountNumbers?.mapTo(ArrayList()) { account -> Pair(account.first, account.second.orEmpty()) } ?: ArrayList()
        }
        notifyLiveDataObservers()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing both groups stops pending callbacks from writing to LiveData after the
        // ViewModel is gone.
        translationsDisposables.clear()
        accountsDisposables.clear()
    }
}
