/*
 * Exposes fingerprint-screen state to a view as one LiveData holding a DisableFingerprintViewData,
 * plus single-shot events for cancel and fingerprint clicks. On construction it seeds that state,
 * loads translations off the main thread, and hooks the Storage dependency so each key it emits is
 * shown as a general error. Every state change mutates the held object in place and then re-posts
 * it. onCleared disposes the translations subscription.
 */
package auth.fingerprint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.logging.Logger
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider

class DisableFingerprintViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val fingerprintViewLiveData = MutableLiveData<DisableFingerprintViewData>()
    private val onCancelEvent = SingleLiveEvent<Unit>()
    private val onFingerprintClickedEvent = SingleLiveEvent<Unit>()

    init {
        // Must be set before bindTranslations runs, because that method reads texts from this
        // value and would otherwise pass null.
        fingerprintViewLiveData.value = DisableFingerprintViewData()

        subscribeToTranslations()
        bindTranslations()
    }

    private fun subscribeToTranslations() {
        // Fetches on the io scheduler and delivers on the main thread, so the callbacks may read
        // LiveData.value directly.
        val disposable = translationsProvider
            .getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTranslationsLoaded(it) },
                { onTranslationsError(it) }
            )

        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations:  Translations) {
        // texts is a val, so the Translations object handed to the Storage listener in
        // bindTranslations keeps the same identity after this update.
        fingerprintViewLiveData.value?.texts?.update(translations)
        fingerprintViewLiveData.value?.generalMessage?.setTranslations(translations)

        notifyLiveDataObservers()
    }

    private fun onTranslationsError(e: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${e?.message}", e)
    }

    private fun bindTranslations() {
        propertyValidationExceptionHandler.bindListener(fingerprintViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe {
            showGeneralError(it)
        }
    }

    // Re-posts the current value so observers redraw the view.
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue dispatches later on the main thread; several calls before dispatch deliver
        // only once, with the same shared object.
        fingerprintViewLiveData.postValue(fingerprintViewLiveData.value)
    }

    fun getFingerprintViewLiveData(): MutableLiveData<DisableFingerprintViewData> {
        logger.debug(TAG, "getFingerprintViewLiveData()")
        return fingerprintViewLiveData
    }

    fun getOnCancelEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnCancelEvent()")
        return onCancelEvent
    }

    fun getOnFingerprintClickedEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnFingerprintClickedEvent()")
        return onFingerprintClickedEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        fingerprintViewLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun onCancelClicked() {
        logger.debug(TAG, "onCancelClicked()")
        onCancelEvent.call()
    }

    fun onFingerprintAuthenticationFailed() {
        logger.debug(TAG, "onFingerprintAuthenticationFailed()")
        // Nothing here resets this flag, and it only changes the label while no success has been
        // recorded.
        fingerprintViewLiveData.value?.fingerprintIncorrect = true
        notifyLiveDataObservers()
    }

    fun onFingerprintAuthenticationSuccess() {
        logger.debug(TAG, "onFingerprintAuthenticationSuccess()")
        fingerprintViewLiveData.value?.correctFingerprintProvided = true
        notifyLiveDataObservers()
    }

    fun onFingerprintClicked() {
        logger.debug(TAG, "onFingerprintClicked()")
        onFingerprintClickedEvent.call()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing stops a late translations result from touching this ViewModel's LiveData after
        // it is cleared.
        disposables.clear()
    }

    companion object {
        private const val TAG = "DisableFingerprintViewModel"
    }
}
