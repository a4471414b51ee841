/*
 * Backs the Smart-ID authorize screen with a single SmartIdAuthorizeViewData held in state, and
 * loads translations when created. It implements the fragment listener so child flows can toggle
 * loading, enable or disable the continue button, and show errors. Each mutator changes fields of
 * the current state object in place and then re-posts that same object so observers update.
 * One-shot navigation and result events go out through SingleLiveEvent fields for the fragment to
 * observe. The translation subscription is disposed in onCleared.
 */
package smartid

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SmartIdAuthorizeViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider
) : ViewModel(),
    SmartIdAuthorizeFragmentListener {

    /**
     * Holds the translation load so onCleared can dispose it, and a late result then no longer
     * reaches state.
     */
    private val subscriptions = CompositeDisposable()

    val state: MutableLiveData<SmartIdAuthorizeViewData> =
        MutableLiveData()

    val continueButtonClicks: SingleLiveEvent<Unit> = SingleLiveEvent()

    val backButtonClicks: SingleLiveEvent<Unit> = SingleLiveEvent()

    val smartIdCode: SingleLiveEvent<String> = SingleLiveEvent()

    val cancelClicks: SingleLiveEvent<Unit> = SingleLiveEvent()

    val authorizeSuccessful: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        // State must exist before loadTranslations runs, because every update uses state.value?.
        // and would be silently skipped on null.
        state.value =
            SmartIdAuthorizeViewData()
        loadTranslations()
    }

    private fun loadTranslations() {
        logger.debug(TAG, "getTranslations()")
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onTranslationsLoaded(it)
            }, {
                onTranslationsError(it)
            })
        subscriptions.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Translations are merged into the existing texts object rather than replacing it, so
        // getTitle reads the new values.
        state.value?.texts?.update(translations)
        state.value?.generalMessage?.setTranslations(translations)
        notifyObservers()
    }

    /**
     * The error is only logged, and texts keep whatever they held before.
     */
    private fun onTranslationsError(throwable: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), error=${throwable.message}", throwable)
    }

    // Re-posts the current state so observers pick up in-place changes.
    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue lets callers on any thread notify. Several calls made before the main thread
        // runs are delivered as one update.
        state.postValue(state.value)
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        backButtonClicks.call()
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        continueButtonClicks.call()
    }

    override fun showLoading() {
        logger.debug(TAG, "showLoading()")
        state.value?.loading = true
        notifyObservers()
    }

    override fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        state.value?.loading = false
        notifyObservers()
    }

    override fun enableButton() {
        logger.debug(TAG, "enableButton()")
        state.value?.continueButtonEnabled = true
        notifyObservers()
    }

    override fun disableButton() {
        logger.debug(TAG, "disableButton()")
        state.value?.continueButtonEnabled = false
        notifyObservers()
    }

    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is shown as an empty string.
        state.value?.generalMessage?.show(key ?: "")
        notifyObservers()
    }

    fun setCreditLimitAuth(value: Boolean) {
        logger.debug(TAG, "setCreditLimitAuth(), value=$value")
        state.value?.isCreditLimitAuth = value
        notifyObservers()
    }

    override fun onSmartIdConfirmationSent(code: String) {
        logger.debug(TAG, "onSmartIdConfirmationSent(), code=$code")
        // The code is posted rather than set, so it may arrive from a background thread.
        smartIdCode.postValue(code)
    }

    /**
     * Loading is cleared and the error is shown before the cancel event fires, so the screen state
     * is already final when the fragment reacts.
     */
    override fun onSmartIdConfirmationFailed() {
        logger.debug(TAG, "onSmartIdConfirmationFailed()")
        hideLoading()
        showGeneralError("smartid_authorize_failed")
        cancelClicks.call()
    }

    override fun onSmartIdCancelled() {
        logger.debug(TAG, "onSmartIdCancelled()")
        cancelClicks.call()
    }

    override fun onAuthorizeSuccessful() {
        logger.debug(TAG, "onAuthorizeSuccessful()")
        authorizeSuccessful.call()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // The subscription is disposed after super.onCleared, which ends any translation load
        // still running.
        subscriptions.dispose()
    }

    companion object {
        private const val TAG = "SmartIdAuthorizeViewModel"
    }
}
