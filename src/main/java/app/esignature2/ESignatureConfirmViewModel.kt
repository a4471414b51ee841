/*
 * Base view model for the e-signature confirm screen. On creation it seeds viewData, loads
 * translations into it and starts polling the e-signature state. Subclasses react through
 * onStateReady and onStateError. Both subscriptions subscribe on the io scheduler, deliver on the
 * main thread, and are held in disposables until onCleared. Subclasses can add their own streams
 * to disposables.
 */
package app.esignature2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import translations.TranslationsProvider

abstract class ESignatureConfirmViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val checkESignatureStateInteractor: CheckESignatureStateInteractor
) : ViewModel() {

    companion object {
        private const val TAG = "ESignatureConfirmViewModel"
    }

    val viewData = MutableLiveData<ESignatureConfirmViewData>()
    protected val disposables = CompositeDisposable()

    /**
     * viewData gets its value first because loadTranslations reads viewData.value. If it were
     * null, the translations would be skipped silently.
     */
    init {
        viewData.value = ESignatureConfirmViewData()
        loadTranslations()
        fetchESignatureState()
    }

    abstract fun onStateReady()
    abstract fun onStateError(error: Throwable)
    abstract fun onCancelClicked()

    private fun fetchESignatureState() {
        logger.debug(TAG, "getESignatureState()")
        checkESignatureStateInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "getESignatureState(), onComplete()")
                    // onStateReady runs before the re-post, so any changes the subclass makes to
                    // the view data reach observers.
                    onStateReady()
                    notifyViewDataObservers()
                },
                { error ->
                    logger.error(TAG, "checkESignatureState(), onError(), error=${error?.message}", error)
                    // No re-post happens on error; how the failure is shown is left to the
                    // subclass.
                    onStateError(error)
                }
            ).let { disposables.add(it) }
    }

    private fun loadTranslations() {
        translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations ->
                    viewData.value?.texts?.update(translations)
                    // update changes texts in place, so observers only learn of it when the same
                    // object is posted again.
                    notifyViewDataObservers()
                },
                { error ->
                    logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
                }
            ).let { disposables.add(it) }
    }

    private fun notifyViewDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Posting the current object re-notifies observers even though the reference is unchanged.
        // postValue queues the delivery to the main thread instead of setting it at once.
        viewData.postValue(viewData.value)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Disposing stops the five-second poll and the translations load when the screen goes
        // away.
        disposables.clear()
        super.onCleared()
    }
}
