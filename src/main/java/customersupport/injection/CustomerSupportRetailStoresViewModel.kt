/*
 * Backs the retail stores screen with one mutable view-data object held in live data. At
 * construction it subscribes to translations, loading them on an io thread and delivering them on
 * the main thread, merges them into that object and re-posts it. It also binds the storage object
 * to the same texts and shows any key it emits as a general error. Back presses become a one-shot
 * event.
 */
package customersupport.injection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.Storage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import translations.Translations
import translations.TranslationsProvider

class CustomerSupportRetailStoresViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider
): ViewModel() {
    private val disposables = CompositeDisposable()
    private val backButtonClickEvent = SingleLiveEvent<Unit>()
    /**
     * Starts with a default value, so the value?. calls here find one and the pages adapter can
     * read its titles at construction.
     */
    private val viewDataLiveData = MutableLiveData<CustomerSupportRetailStoresViewData>().apply {
        value = CustomerSupportRetailStoresViewData()
    }

    init {
        subscribeToTranslations()
        initExceptionHandler()
    }

    private fun subscribeToTranslations() {
        translationsProvider.translations
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTranslationsLoaded(it) },
                { onTranslationsError(it) }
            ).also { disposables.add(it) }
    }

    private fun onTranslationsLoaded(it: Translations) {
        // The texts are updated in place, not replaced, so the instance bound to storage in
        // initExceptionHandler stays the one shown.
        viewDataLiveData.value?.texts?.update(it)
        viewDataLiveData.value?.generalMessage?.setTranslations(it)
        notifyViewDataObservers()
    }

    private fun onTranslationsError(e: Throwable?) {
        // Errors are only logged, and the view keeps its current texts.
        logger.debug(TAG, "getTranslations(), onError()")
    }

    private fun initExceptionHandler() {
        with(propertyValidationExceptionHandler) {
            bindListener(viewDataLiveData.value?.texts)
            subscribe {
                showGeneralError(it)
            }
        }
    }

    // Re-posts the current value so observers redraw
    private fun notifyViewDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue delivers later, on the main thread, with the same mutated object.
        viewDataLiveData.postValue(viewDataLiveData.value)
    }

    fun getViewDataLiveData(): MutableLiveData<CustomerSupportRetailStoresViewData> {
        logger.debug(TAG, "getCustomerSupportRetailStoresViewLiveData()")
        return viewDataLiveData
    }

    fun getBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return backButtonClickEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        viewDataLiveData.value?.generalMessage?.showError(key ?: "")
        notifyViewDataObservers()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        backButtonClickEvent.call()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        disposables.clear()
    }

    companion object {
        const val TAG = "CustomerSupportRetailStoresViewModel"
    }
}
