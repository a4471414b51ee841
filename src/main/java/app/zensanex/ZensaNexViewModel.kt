/*
 * Keeps the state of a number-picker screen in one mutable view-data object, exposed as LiveData
 * and re-posted after each change. Creating the model starts loading translations and wires the
 * storage error handler. applyState must supply the account and full number lists before
 * queryMsisdns has anything to filter. Each query cancels the previous one, schedules a delayed
 * loader and filters on the io scheduler. The result, or an error message chosen by exception
 * type, is delivered on the main thread.
 */
package app.zensanex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class ZensaNexViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val queryMsisdnsSingleInteractor: QueryMsisdnsSingleInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    /**
     * A default value is set so every `value?` access below reaches a real object. Fields are
     * mutated in place, and observers see changes only through notifyLiveDataObservers.
     */
    private val zensaNexViewLiveData: MutableLiveData<ZensaNexViewData> =
        MutableLiveData<ZensaNexViewData>().apply { value = ZensaNexViewData() }
    private val backButtonClickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val zensaNexEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    private val disposables = CompositeDisposable()
    /**
     * Holds only the current query's loader timer and filter subscription. It is cleared when a
     * new query starts or the query fails.
     */
    private var loaderDisposables = CompositeDisposable()

    init {
        loadTranslations()
        initErrorHandler()
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.translations
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTranslationsLoaded(it) },
                { onTranslationsError(it) }
            )

        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Both calls mutate objects already held by the view data rather than replacing them.
        zensaNexViewLiveData.value?.texts?.update(translations)
        zensaNexViewLiveData.value?.generalMessage?.translations = translations

        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    /**
     * postValue re-sends the same object and may be called from any thread. Several posts made
     * before the main thread runs can be merged into one delivery.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")

        // Notify UI.
        zensaNexViewLiveData.postValue(zensaNexViewLiveData.value)
    }

    /**
     * Show generic error message depending on exception type.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)

        // An unknown host maps to the internet-lost key and anything else to the action-failed
        // key. A PropertyValidationException is handed to storage and returns early, so
        // showGeneralError is not called here.
        showGeneralError(
            when (error) {
                is UnknownHostException -> "general_message_internet_lost"
                is PropertyValidationException -> {
                    propertyValidationExceptionHandler.save(error)
                    return
                }
                else -> "general_message_action_failed"
            }
        )
    }

    private fun showLoader() {
        zensaNexViewLiveData.value?.queryMsisdnsLoading = true
        notifyLiveDataObservers()
    }

    private fun onMsisdnsLoaded(loaderDisposable: Disposable, msisdns: ArrayList<Pair<String, String>>) {
        logger.debug(TAG, "queryMsisdns(), onNext(), msisdns=$msisdns")

        zensaNexViewLiveData.value?.queryMsisdnsLoading = false
        zensaNexViewLiveData.value?.queriedMsisdns = msisdns

        // Removing the timer also disposes it, so a result that arrives within 500 ms never shows
        // the loader.
        loaderDisposables.remove(loaderDisposable)

        // Notify UI.
        notifyLiveDataObservers()
    }

    private fun onMsisdnsError(error: Throwable) {
        logger.error(TAG, "queryMsisdns(), onError(), error=${error.message}", error)

        // Drop the pending loader timer so it cannot show the loader after the error.
        loaderDisposables.clear()

        // Disable loader in UI.
        zensaNexViewLiveData.value?.queryMsisdnsLoading = false

        // Notify UI.
        notifyLiveDataObservers()

        // Runs after loading is switched off, so the error message is posted on top of state that
        // no longer shows the loader.
        handleException(error)
    }

    fun getZensaNexViewLiveData(): MutableLiveData<ZensaNexViewData> {
        logger.debug(TAG, "getZensaNexViewLiveData()")

        return zensaNexViewLiveData
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")

        return backButtonClickEvent
    }

    fun getOnZensaNexEventEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnZensaNexEventEvent()")

        return zensaNexEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")

        // A null key becomes an empty string before being shown.
        zensaNexViewLiveData.value?.generalMessage?.show(key.orEmpty())

        notifyLiveDataObservers()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")

        backButtonClickEvent.call()
    }

    fun onSearchTextChanged(searchText: String) {
        logger.debug(TAG, "onSearchTextChanged(), searchText=$searchText")

        queryMsisdns(searchText)
    }

    fun queryMsisdns(searchText: String = "") {
        logger.debug(TAG, "queryMsisdns(), searchText=$searchText")

        // Disposing the previous timer and subscription means only the latest search can reach
        // onMsisdnsLoaded or show its loader.
        loaderDisposables.clear()

        // The loader appears only if filtering has not finished after 500 ms.
        val loaderDisposable = Completable.complete()
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showLoader()
            }

        loaderDisposables.add(loaderDisposable)

        // Only an empty string selects the account's numbers. For example, "" filters
        // msisdnsForAccount, while "+3" or even " " searches allMsisdns. The interactor then
        // reduces " " to a blank search and returns every entry with a non-empty number.
        val msisdns: ArrayList<Pair<String, String>> = if (searchText.isEmpty()) {
            zensaNexViewLiveData.value?.msisdnsForAccount ?: ArrayList()
        } else {
            zensaNexViewLiveData.value?.allMsisdns ?: ArrayList()
        }

        val params = QueryMsisdnsInteractorData(searchText, msisdns)

        val disposable = queryMsisdnsSingleInteractor.getSingle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onMsisdnsLoaded(loaderDisposable, it) },
                { onMsisdnsError(it) }
            )

        loaderDisposables.add(disposable)
    }

    /**
     * A null argument resets the selection to an empty string and both lists to empty.
     */
    fun applyState(data: ZensaNexData?) {
        zensaNexViewLiveData.value?.run {
            selectedMsisdn = data?.selectedMsisdn.orEmpty()
            msisdnsForAccount = data?.msisdns ?: ArrayList()
            allMsisdns = data?.allMsisdns ?: ArrayList()
        }

        // Update UI.
        notifyLiveDataObservers()
    }

    private fun initErrorHandler() {
        // This is the same texts object that onTranslationsLoaded later updates in place.
        propertyValidationExceptionHandler.bindListener(zensaNexViewLiveData.value?.texts)
        // Error keys reported by storage are routed into the shared general-message display.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()

        // Disposes the translation subscription and any query still in flight, so no callback
        // touches the view data after the model is cleared.
        disposables.clear()
        loaderDisposables.clear()
    }

    companion object {
        private const val TAG = "ZensaNexViewModel"
    }
}
