/*
 * Drives the add-billing screen by keeping one mutable view-data object in LiveData and
 * republishing that same instance after each change. Translations are requested once on an io
 * thread and merged into that object on the main thread, and the subscription is dropped when the
 * view model is cleared. Fragments report progress through the listener methods, which flip flags
 * on the object and push it again. One-shot navigation goes out through SingleLiveEvents that the
 * host reads via the getters. The selected type is saved without notifying and only shows once
 * onIdentificationTypeSelected triggers a notify.
 */
package app.addbilling

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import identification.IdentificationType
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AddBillingAccountOrMsisdnViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
) :
    ViewModel(), AddBillingAccountOrMsisdnFragmentListener {

    /**
     * Holds the translations subscription so that onCleared can dispose it; otherwise the callback
     * could outlive the screen and write into stale live data.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * One-shot navigation signals for back, continue, code verification and closing, which the
     * host reads through the getters below.
     */
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onContinueClickEvent = SingleLiveEvent<IdentificationType>()
    private val openCodeVerificationEvent = SingleLiveEvent<Unit>()
    private val closeActivityEvent = SingleLiveEvent<Unit>()

    /**
     * Holds the instance created in init, and the methods below mutate its fields rather than
     * replace it; being public and mutable, outside code can also replace it.
     */
    val identificationTypeLiveData = MutableLiveData<AddBillingAccountOrMsisdnViewData>()

    init {
        // Set at once (the view model is made on the main thread), so the type the screen saves
        // in onCreate is kept.
        identificationTypeLiveData.value = AddBillingAccountOrMsisdnViewData()
        subscribeToTranslations()
    }

    private fun subscribeToTranslations() {
        // Fetched on io and delivered on main, so onTranslationsLoaded reads and mutates .value on
        // the main thread.
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations: Translations -> onTranslationsLoaded(translations) },
                { error: Throwable? -> onTranslationsError(error) })
        subscriptions.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Updates the shared Translations in place, so title and continueButtonLabel, which are
        // computed on read, pick up the new texts after the notify.
        identificationTypeLiveData.value?.texts?.update(translations)
        identificationTypeLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    /**
     * Errors are only logged, so the screen keeps the empty labels the getters fall back to.
     */
    private fun onTranslationsError(e: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=" + e?.message, e)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Reassigning the same instance is what notifies observers, since the fields were mutated
        // without a new object. Posted: the fragments' listener calls come from io threads too.
        identificationTypeLiveData.postValue(identificationTypeLiveData.value)
    }

    /**
     * Reached once a code for the number has been sent; it routes to code verification instead of
     * closing.
     */
    override fun onMsisdnAddCodeSent() {
        logger.debug(TAG, "onMsisdnAddCodeSent()")
        openCodeVerificationEvent.call()
    }

    override fun onBillingAccountAddSuccessful() {
        logger.debug(TAG, "onBillingAccountAddSuccessful()")
        closeActivityEvent.call()
    }

    fun getCloseActivityEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "closeAddBillingAccountOrMsisdnActivityEvent()")
        return closeActivityEvent
    }

    fun getIdentificationTypeViewLiveData(): MutableLiveData<AddBillingAccountOrMsisdnViewData> {
        logger.debug(TAG, "getIdentificationTypeViewLiveData()")
        return identificationTypeLiveData
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnContinueClickEvent(): SingleLiveEvent<IdentificationType> {
        logger.debug(TAG, "getOnContinueClickEvent()")
        return onContinueClickEvent
    }

    fun getOpenCodeVerificationEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenCodeVerificationEvent()")
        return openCodeVerificationEvent
    }

    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        identificationTypeLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    override fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        identificationTypeLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        // Emits the type written by saveSelectedIdentificationType, or null if the live data holds
        // no value.
        onContinueClickEvent.setValue(identificationTypeLiveData.value?.identificationType)
    }

    /**
     * Changes nothing itself; it republishes the type that saveSelectedIdentificationType already
     * wrote, so that call must come first.
     */
    fun onIdentificationTypeSelected() {
        logger.debug(TAG, "onIdentificationTypeSelected()")
        notifyLiveDataObservers()
    }

    override fun disableContinueButton() {
        logger.debug(TAG, "disableContinueButton()")
        identificationTypeLiveData.value?.continueButtonEnabled = false
        notifyLiveDataObservers()
    }

    fun saveSelectedIdentificationType(identificationType: IdentificationType) {
        logger.debug(TAG, "saveSelectedIdentificationType()")
        // Writes without notifying observers, so the change becomes visible only on the next
        // notify, such as the one from onIdentificationTypeSelected.
        identificationTypeLiveData.value?.identificationType = identificationType
    }

    override fun enableContinueButton() {
        logger.debug(TAG, "enableContinueButton()")
        identificationTypeLiveData.value?.continueButtonEnabled = true
        notifyLiveDataObservers()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposes the translations subscription; unlike dispose, clear leaves the container
        // usable for later additions.
        subscriptions.clear()
    }

    override fun showLoading() {
        logger.debug(TAG, "showLoading()")
        identificationTypeLiveData.value?.loading = true
        notifyLiveDataObservers()
    }

    companion object {
        private const val TAG = "AddBillingAccountOrMsisdnViewModel"
    }
}
