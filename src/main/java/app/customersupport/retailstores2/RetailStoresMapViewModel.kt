/*
 * Backs the retail store map screen by running a translations query and a store query on the io
 * scheduler, with each result handled on the main thread. Every handler changes the one view data
 * object in place and then re-posts it, so LiveData observers see the change. Store errors become
 * a message key, except property validation exceptions, which go to the storage handler; that
 * handler reports keys back through showGeneralError. The two query subscriptions are collected
 * and disposed in onCleared.
 */
package app.customersupport.retailstores2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import customersupport.retailstores.CustomerSupportRetailStore
import interactor.QueryRetailStoresInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import livedata.SingleLiveEvent
import translations.Translations
import translations.TranslationsProvider

class RetailStoresMapViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val queryCustomerSupportRetailStoresInteractor: QueryRetailStoresInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val viewData: MutableLiveData<CustomerSupportRetailStoresMapViewData> = MutableLiveData()
    private val events: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Order matters: the view data must exist before the loads and the handler registration,
     * because each of them reads viewData.value, and registerExceptionHandler binds the texts
     * object of this first instance.
     */
    init {
        viewData.value = CustomerSupportRetailStoresMapViewData()
        loadTranslations()
        loadRetailStores()
        registerExceptionHandler()
    }

    private fun loadRetailStores() {
        logger.debug(TAG, "getCustomerSupportRetailStores()")
        // The store query is run with an empty string; the disposable is typed nullable, so it is
        // added to the collection only when one is returned.
        val disposable: Disposable? = queryCustomerSupportRetailStoresInteractor.execute("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleRetailStores,
                this::handleRetailStoresError,
                this::handleRetailStoresComplete
            )
        disposable?.let { disposables.add(it) }
    }

    private fun handleRetailStores(
        getCustomerSupportRetailStore: ArrayList<CustomerSupportRetailStore>
    ) {
        logger.debug(TAG, "getCustomerSupportRetailStores(), onNext(), getCustomerSupportRetailStore=$getCustomerSupportRetailStore")
        // The ?. calls skip the update if the value is ever null; after init it holds the instance
        // created there.
        viewData.value?.loading = false
        viewData.value?.retailStores = getCustomerSupportRetailStore
        notifyObservers()
    }

    private fun handleRetailStoresError(
        error: Throwable?
    ) {
        logger.error(TAG,"getCustomerSupportRetailStores(), onError(), error=${error?.message}", error)
        handleException(error)
    }

    private fun handleRetailStoresComplete() {
        logger.debug(TAG, "getCustomerSupportRetailStores(), onSuccess()")
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleTranslations,
                this::handleTranslationsError
            )
        disposables.add(disposable)
    }

    private fun handleTranslations(
        translations: Translations
    ) {
        // The texts object is updated in place rather than replaced, so the same instance bound to
        // the storage handler in registerExceptionHandler also receives the translations.
        viewData.value?.texts?.update(translations)
        viewData.value?.generalMessage?.setTranslations(translations)
        notifyObservers()
    }

    private fun handleTranslationsError(
        error: Throwable?
    ) {
        logger.error(TAG,"getTranslations(), onError(), error=${error?.message}",  error)
    }

    private fun handleException(
        error: Throwable?
    ) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // A lost host shows the internet-lost key, and a validation exception is handed to storage
        // and returns without showing anything. Any other error, including a null one, falls
        // through to the action-failed key.
        val key: String = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> "general_message_action_failed"
        }
        showGeneralError(key)
    }

    private fun registerExceptionHandler() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        // Keys emitted by the storage handler are routed to showGeneralError.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    // Re-posts the current view data so that observers see in-place changes.
    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // The same object is posted again, since its fields change in place; postValue delivers on
        // the main thread, so several calls made close together can reach observers as a single
        // update.
        viewData.postValue(viewData.value)
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is shown as an empty string.
        viewData.value?.generalMessage?.show(key ?: "")
        notifyObservers()
    }

    fun getViewData(): MutableLiveData<CustomerSupportRetailStoresMapViewData> {
        logger.debug(TAG, "getCustomerSupportRetailStoresMapViewLiveData()")
        return viewData
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        private const val TAG = "CustomerSupportRetailStoresMapViewModel"
    }
}
