/*
 * Drives the TV services screen: on creation it loads translations and the contract's TV services
 * on the IO scheduler, applies results on the main thread to one mutable view data object, and
 * re-posts that object so observers redraw. Errors from the services stream and from property
 * validation become message keys shown through the dashboard navigation. When the network
 * recovers, running subscriptions are cleared and both loads restart; onCleared clears them and
 * the recovery registry.
 */
package tvservices2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.providers.ListenerRegistry
import app.logging.Logger
import app.resource2.Resource
import app.storage.Storage
import livedata.SingleLiveEvent
import translations.Translations
import translations.TranslationsProvider
import tvservices.GetTvServicesForContractInteractor
import tvservices.TvServices
import java.net.UnknownHostException

class TvServicesInformationViewModel(
    private val logger: Logger,
    private val getTvServicesForContractInteractor: GetTvServicesForContractInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val networkRecoverListener: ListenerRegistry,
    private val translationsProvider: TranslationsProvider,
    private val dashboardFragmentListener: DashboardNavigation,
) : ViewModel() {

    companion object;

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    val viewData = MutableLiveData<TvServicesInformationViewData>()

    private val events = SingleLiveEvent<Unit>()

    val navigationEvents: SingleLiveEvent<Unit> get() = events

    init {
        // The view data must exist first, since every later step reads or mutates viewData.value
        // and would do nothing on null.
        viewData.setValue(TvServicesInformationViewData())
        loadTranslations()
        bindPropertyValidation()
        registerNetworkRecovery()
        loadTvServices()
    }

    private fun showLoading() {
        logger.debug("TvServicesInformationViewModel", "showLoading()")
        // Mutates the held object; without the following re-post, observers would not learn of the
        // change.
        viewData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug("TvServicesInformationViewModel", "hideLoading()")
        viewData.value?.loading = false
        notifyLiveDataObservers()
    }

    private fun loadTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTranslationsLoaded, this::onTranslationsError)
        )
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Calls update on the existing texts object rather than assigning a new one, so the
        // instance given to bindListener stays the one viewData holds.
        viewData.value?.texts?.update(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(e: Throwable?) {
        logger.error("TvServicesInformationViewModel", "getTranslations(), onError(), error=" + e?.message, e)
    }

    private fun loadTvServices() {
        showLoading()
        logger.debug("TvServicesInformationViewModel", "getTvServices()")

        disposables.add(
            getTvServicesForContractInteractor.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTvServicesLoaded, this::onTvServicesError)
        )
    }

    private fun onTvServicesLoaded(tvBuffer: Resource<TvServices>) {
        logger.debug(
            "TvServicesInformationViewModel",
            "getTvServices(), onNext(), tvService=$tvBuffer"
        )

        // A loading resource shows the spinner; a data resource hides it and stores the services,
        // so repeated emissions can toggle loading more than once.
        tvBuffer.fold(
            loading = { showLoading() },
            data = { tvService ->
                hideLoading()

                viewData.value?.tvServices = tvService
                notifyLiveDataObservers()
            }
        )
    }

    private fun onTvServicesError(e: Throwable?) {
        logger.error("TvServicesInformationViewModel", "getTvServices(), onError(), error=" + e?.message, e)

        hideLoading()
        handleException(e)
    }

    private fun handleException(e: Throwable?) {
        logger.error(
            "TvServicesInformationViewModel",
            "handleException() error=${e?.message}",
            e
        )

        // An UnknownHostException, as when a host name cannot be resolved without a connection,
        // maps to the internet-lost key; every other error, including null, maps to the generic
        // failure key.
        val messageCode =
            if (e is UnknownHostException) "general_message_internet_lost"
            else "general_message_action_failed"
        showGeneralError(messageCode)
    }

    private fun registerNetworkRecovery() {
        networkRecoverListener.register {
            // clear cancels the current loads but, unlike dispose, keeps the CompositeDisposable
            // usable for the subscriptions added next.
            disposables.clear()

            loadTvServices()
            loadTranslations()
        }
    }

    private fun bindPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe { messageCode ->
            showGeneralError(messageCode)
        }
    }

    fun showGeneralError(key: String?) {
        logger.debug("TvServicesInformationViewModel", "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        dashboardFragmentListener.showError(key ?: "")
    }

    fun onGetItNowClicked() {
        logger.debug("TvServicesInformationViewModel", "onGetItNowClicked()")
        events.value = Unit
    }

    override fun onCleared() {
        logger.debug("TvServicesInformationViewModel", "onCleared()")
        super.onCleared()

        disposables.clear()
        networkRecoverListener.clear()
    }

    private fun notifyLiveDataObservers() {
        logger.debug("TvServicesInformationViewModel", "notifyLiveDataObservers()")

        // postValue hands the same instance to observers on the main thread later; several posts
        // before that dispatch collapse into one delivery.
        viewData.postValue(viewData.value)
    }
}
