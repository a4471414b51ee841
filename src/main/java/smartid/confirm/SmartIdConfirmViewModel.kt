/*
 * Backs a Smart-ID confirmation screen. On creation it publishes empty view data, then starts two
 * independent streams on io threads that deliver on the main thread. One loads translations, and
 * the other waits for the Smart-ID check. Translations are merged into the existing view data and
 * re-posted. A successful check calls the subclass's onCheckComplete and then re-posts, while a
 * failed check is logged and passed to onCheckError. Both subscriptions share one
 * CompositeDisposable, which is cleared in onCleared and exposed to subclasses.
 */
package smartid.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider

/**
 * Triggers and handles events.
 * Class must be abstract because its functions are needed to implement in another place -
 * onCheckError(error: Throwable) | onCheckComplete() | onSmartIdReady()
 */
abstract class SmartIdConfirmViewModel(private val logger: Logger,
                                       private val translationsProvider: TranslationsProvider,
                                       private val checkSmartIdStateInteractor: CheckSmartIdStateInteractor
) : ViewModel() {

    companion object {
        private const val TAG = "SmartIdConfirmViewModel"
    }

    /**
     * Holds a single SmartIdConfirmViewData object for the ViewModel's life; updates mutate it in
     * place and re-post the same reference.
     */
    val viewData: MutableLiveData<SmartIdConfirmViewData> = MutableLiveData()
    private val disposables = CompositeDisposable()

    /**
     * setValue must run first, because onTranslationsLoaded and notifyObservers read this value.
     * LiveData's setValue also requires the main thread, so the ViewModel has to be constructed
     * there.
     */
    init {
        viewData.setValue(SmartIdConfirmViewData())
        loadTranslations()
        checkSmartIdState()
    }

    private fun checkSmartIdState() {
        logger.debug(TAG, "checkSmartIdState()")
        val disposable = checkSmartIdStateInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCheckSmartIdStateComplete() },
                        { onCheckSmartIdStateError(it) })
        disposables.add(disposable)
    }

    private fun onCheckSmartIdStateComplete() {
        logger.debug(TAG, "checkSmartIdState(), onComplete()")
        onCheckComplete()
        notifyObservers()
    }

    private fun onCheckSmartIdStateError(it: Throwable) {
        logger.error(TAG, "checkSmartIdState(), onError(), error=${it.message}", it)
        onCheckError(error = it)
    }

    abstract fun onCheckError(error: Throwable)
    abstract fun onCheckComplete()

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onTranslationsLoaded(it) },
                        { onTranslationsError(it) })
        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // If the value were null, the merge is skipped, but observers are still notified.
        viewData.getValue()?.apply {
            texts.update(translations)
        }

        notifyObservers()
    }

    private fun onTranslationsError(error: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), error=${error.message}", error)
    }

    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue delivers on a later main-thread pass even when called from the main thread.
        // Because the reference is unchanged, observers see the in-place mutations already made.
        viewData.postValue(viewData.getValue())
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Disposing here stops the five-second polling and any pending translation load when the
        // screen goes away.
        disposables.clear()
        super.onCleared()
    }

    protected fun getDisposables(): CompositeDisposable {
        return disposables
    }

    abstract fun onCancelClicked()
}
