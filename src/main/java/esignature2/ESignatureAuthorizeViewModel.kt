package esignature2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import livedata.SingleLiveEvent
import app.logging.Logger
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * ViewModel for the e-signature authorization screen.
 */
public class ESignatureAuthorizeViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider
) : ViewModel(), ESignatureAuthorizeListener {

    /**
     * Holds the translations subscription until onCleared disposes it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Holds the current view state.
     */
    private val mutableViewData: MutableLiveData<ESignatureAuthorizeViewData?> =
        MutableLiveData<ESignatureAuthorizeViewData?>().apply {
            // Starts with a value so that the safe-call updates below have an object to change. No
            // method here replaces this instance; they only mutate it.
            value = ESignatureAuthorizeViewData()
        }

    public val viewData: MutableLiveData<ESignatureAuthorizeViewData?>
        get() = mutableViewData

    /**
     * Emits when continue is clicked.
     */
    public val continueClicks: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Emits when back is clicked.
     */
    public val backClicks: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Emits the code of a sent e-signature confirmation.
     */
    public val confirmationCodes: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Emits when the e-signature is cancelled or its confirmation fails.
     */
    public val cancelEvents: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Emits when the authorization succeeds.
     */
    public val authorizeSuccessEvents: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()

    init {
        // Translations are requested once per ViewModel. They load on a background scheduler and
        // are handled on the main one, where reading value directly is consistent.
        subscribeToTranslations()
    }

    private fun subscribeToTranslations() {
        disposables.add(
            translationsProvider
                .getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onTranslationsLoaded(it) }, { this.onTranslationsError(it) })
        )
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Merged into the existing texts object because texts is read-only and cannot be replaced.
        mutableViewData.value?.texts?.update(translations)
        mutableViewData.value?.generalMessage?.translations = translations
        notifyObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        // Errors are only logged, so the view keeps whatever texts it already has.
        logger.error(TAG, "getTranslations(), onError(), error=" + error?.message, error)
    }

    /**
     * Re-emits the current view data so that observers present it again.
     */
    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Posts the same mutated instance again, because observers are not called for in-place
        // changes. postValue delivers later on the main thread, and several posts before delivery
        // reach observers only once.
        mutableViewData.postValue(mutableViewData.value)
    }

    /**
     * Shows the general message for the given key.
     */
    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty key.
        mutableViewData.value?.generalMessage?.show(key ?: "")
        notifyObservers()
    }

    /**
     * Sets loading to false.
     */
    override fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        mutableViewData.value?.loading = false
        notifyObservers()
    }

    /**
     * Hides loading, shows the failure message and emits a cancel event.
     */
    override fun onESignatureConfirmationFailed() {
        logger.debug(TAG, "onESignatureConfirmationFailed()")
        // Loading is hidden and the message set before the cancel event, so observers see the
        // final state when it fires.
        hideLoading()
        showGeneralError("esignature_authorize_failed")
        cancelEvents.call()
    }

    /**
     * Called when the user clicks back.
     */
    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        backClicks.call()
    }

    /**
     * Called when the e-signature confirmation has been sent.
     */
    override fun onESignatureConfirmationSent(code: String) {
        logger.debug(TAG, "onESignatureConfirmationSent(), code=$code")
        // Uses postValue, so this may be called from any thread; delivery happens later on the
        // main thread.
        confirmationCodes.postValue(code)
    }

    /**
     * Called when the user clicks continue.
     */
    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        continueClicks.call()
    }

    /**
     * Called when the e-signature is cancelled.
     */
    override fun onESignatureCancelled() {
        logger.debug(TAG, "onESignatureCancelled()")
        cancelEvents.call()
    }

    /**
     * Sets whether the authorization is for a credit limit.
     */
    fun setCreditLimitAuth(value: Boolean) {
        logger.debug(TAG, "setCreditLimitAuth(), value=$value")
        mutableViewData.value?.creditLimitAuth = value
        notifyObservers()
    }

    /**
     * Enables the continue button.
     */
    override fun enableButton() {
        logger.debug(TAG, "enableButton()")
        mutableViewData.value?.continueButtonEnabled = true
        notifyObservers()
    }

    /**
     * Disables the continue button.
     */
    override fun disableButton() {
        logger.debug(TAG, "disableButton()")
        mutableViewData.value?.continueButtonEnabled = false
        notifyObservers()
    }

    /**
     * Disposes the subscriptions.
     */
    protected override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing stops translation results from arriving after the ViewModel is cleared.
        disposables.dispose()
    }

    /**
     * Called when eSignature is authorised. An event is emitted.
     */
    override fun onAuthorizeSuccessful() {
        logger.debug(TAG, "onAuthorizeSuccessful()")
        authorizeSuccessEvents.call()
    }

    /**
     * Sets loading to true.
     */
    override fun showLoading() {
        logger.debug(TAG, "showLoading()")
        mutableViewData.value?.loading = true
        notifyObservers()
    }

    companion object {

        /**
         * Logging tag.
         */
        private const val TAG = "ESignatureAuthorizeViewModel"
    }
}
