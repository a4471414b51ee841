/*
 * Loads and filters a list of MSISDNs by search text, lets the user pick one, and passes
 * translations, errors and one-shot navigation events to the screen. Each search cancels the
 * previous query and its delayed loader through loaderDisposables. Translation and selection
 * requests are held in compositeDisposable instead, and onCleared clears both groups. Errors go
 * through handleException, which either shows a translated general message or hands property
 * validation errors to Storage.
 */
package zensanex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import livedata.SingleLiveEvent
import translations.Translations
import translations.TranslationsProvider

/**
 * Drives the MSISDN selection screen. One ZensaNexViewData instance is changed in place and
 * re-posted, so observers always get the same object with updated fields.
 */
class ZensaNexViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val queryMsisdnsInteractor: QueryMsisdnsInteractor,
    private val setMsisdnSelectedInteractor: SetMsisdnSelectedInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    companion object {

        private const val TAG = "ZensaNexViewModel"

        /**
         * Grace period before the query loader appears: if a query answers in 200 ms the loader
         * never shows, and if it answers in 800 ms the loader shows at 500 ms and hides at 800 ms.
         */
        private const val LOADER_DELAY_MS = 500L

    }

    private val zensaNexLiveData = MutableLiveData<ZensaNexViewData>()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onZensaNexEvent = SingleLiveEvent<Unit>()
    private val onAddClickedEvent = SingleLiveEvent<Unit>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds only the current query and its delayed loader so that a new search can clear both, and
     * is kept apart from compositeDisposable so that clearing it leaves translation and selection
     * requests running.
     */
    private var loaderDisposables = CompositeDisposable()

    init {
        // The view data must exist before the next three calls, because they reach it through
        // value?. and would otherwise do nothing; the first query uses an empty search text.
        zensaNexLiveData.value = ZensaNexViewData()
        queryMsisdns("")
        subscribeToTranslations()
        initPropertyValidation()
    }

    private fun subscribeToTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations -> onTranslationsLoaded(translations) },
                { error -> onTranslationsError(error) }
            )
        compositeDisposable.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Texts and the general message are updated in place on the shared object, then posted
        // once.
        zensaNexLiveData.value?.texts?.update(translations)
        zensaNexLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // A PropertyValidationException is only saved to Storage and returns early, so
        // showGeneralError is skipped for it; network loss and every other error map to their own
        // keys.
        val key = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> "general_message_action_failed"
        }
        showGeneralError(key)
    }

    private fun initPropertyValidation() {
        propertyValidationExceptionHandler.apply {
            // Binds the texts object of the current view data, which is the same object that
            // onTranslationsLoaded later updates in place.
            bindListener(zensaNexLiveData.value?.texts)
            subscribe { key -> showGeneralError(key) }
        }
    }

    private fun notifyLiveDataObservers() {
        logger.info(TAG, "notifyLiveDataObservers()")
        // May be called from a background thread (delayed loader), hence postValue
        zensaNexLiveData.postValue(zensaNexLiveData.value)
    }

    private fun onZensaNexComplete() {
        logger.info(TAG, "onMsisdnSelected(), onComplete()")
        zensaNexLiveData.value?.zensaNexLoading = false
        onZensaNexEvent.call()
    }

    private fun onZensaNexError(e: Throwable) {
        logger.error(TAG, "onMsisdnSelected(), onError(), error=${e.message}", e)
        zensaNexLiveData.value?.zensaNexLoading = false
        notifyLiveDataObservers()
        handleException(e)
    }

    private fun queryMsisdns(searchText: String) {
        logger.info(TAG, "queryMsisdns(), searchText=$searchText")
        // Disposes the previous query and any pending loader, so results from an older search can
        // no longer overwrite the list.
        loaderDisposables.clear()
        // The loader is shown only if the query takes longer than the delay
        val loaderDisposable = Completable.complete()
            .delay(LOADER_DELAY_MS, TimeUnit.MILLISECONDS)
            .subscribe {
                zensaNexLiveData.value?.queryMsisdnsLoading = true
                notifyLiveDataObservers()
            }
        loaderDisposables.add(loaderDisposable)
        val disposable = queryMsisdnsInteractor.getStream(searchText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { msisdns ->
                    logger.info(TAG, "queryMsisdns(), onNext(), msisdns=$msisdns")
                    zensaNexLiveData.value?.queryMsisdnsLoading = false
                    zensaNexLiveData.value?.queriedMsisdns = msisdns
                    // CompositeDisposable.remove also disposes the loader, so a result that
                    // arrives within LOADER_DELAY_MS keeps the loader from ever showing; on
                    // repeated emissions the later removes do nothing.
                    loaderDisposables.remove(loaderDisposable)
                    notifyLiveDataObservers()
                },
                { error ->
                    logger.error(
                        TAG,
                        "queryMsisdns(), onError(), error=${error.message}", error
                    )
                    zensaNexLiveData.value?.queryMsisdnsLoading = false
                    loaderDisposables.remove(loaderDisposable)
                    notifyLiveDataObservers()
                    handleException(error)
                }
            )
        // The query is kept in loaderDisposables as well, so the next search or onCleared cancels
        // it.
        loaderDisposables.add(disposable)
    }

    fun showGeneralError(key: String?) {
        logger.info(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        zensaNexLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun getZensaNexViewLiveData(): MutableLiveData<ZensaNexViewData> {
        logger.info(TAG, "getZensaNexViewLiveData()")
        return zensaNexLiveData
    }

    fun getOnAddClickedEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOnAddClickedEvent()")
        return onAddClickedEvent
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnZensaNexEventEvent(): SingleLiveEvent<Unit> {
        logger.info(TAG, "getOnZensaNexEventEvent()")
        return onZensaNexEvent
    }

    fun onAddClicked() {
        logger.info(TAG, "onAddClicked()")
        onAddClickedEvent.call()
    }

    fun onBackButtonClicked() {
        logger.info(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onMsisdnSelected(msisdn: String) {
        logger.info(TAG, "onMsisdnSelected(), msisdn=$msisdn")
        // The flag is set on the shared object and posted before the request starts, and it is
        // cleared in both onZensaNexComplete and onZensaNexError.
        zensaNexLiveData.value?.zensaNexLoading = true
        notifyLiveDataObservers()
        val disposable = setMsisdnSelectedInteractor.request(msisdn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onZensaNexComplete() },
                { error -> onZensaNexError(error) }
            )
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        logger.info(TAG, "onCleared()")
        super.onCleared()
        compositeDisposable.clear()
        loaderDisposables.clear()
    }

    fun onSearchTextChanged(searchText: String) {
        logger.info(TAG, "onSearchTextChanged(), searchText=$searchText")
        queryMsisdns(searchText)
    }


}
