/*
 * Drives the TV-services screen by holding one mutable TvServicesViewData in LiveData and filling
 * it with tabs and translated texts from two background streams observed on the main thread.
 * Stream errors and validation errors become error keys, which are shown through the dashboard
 * navigation. When the network recovers, all subscriptions are cleared and both streams restart.
 * Clearing the view model disposes the subscriptions and clears the recovery listener.
 */
package tvservices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import io.reactivex.disposables.CompositeDisposable
import interactor.StreamInteractor
import java.net.UnknownHostException
import app.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di.providers.ListenerRegistry
import app.resource2.Resource
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider
import app.storage.Storage

class TvServicesViewModel(

    private val logger : Logger,
    private val getTvServicesTabsInteractor : StreamInteractor<Resource<ArrayList<TvServicesTab>>>,
    private val propertyValidationExceptionHandler : Storage,
    private val networkRecoverListener : ListenerRegistry,
    private val translationsProvider : TranslationsProvider,
    private val dashboardFragmentListener : DashboardNavigation

) : ViewModel() {

    /**
     * Holds every Rx subscription that this view model starts.
     */
    private val subscriptions : CompositeDisposable = CompositeDisposable()
    /**
     * The held object is mutated in place, so observers see changes only through
     * notifyLiveDataObservers.
     */
    val state : MutableLiveData<TvServicesViewData> = MutableLiveData<TvServicesViewData>()

    companion object {}

    init
    {
        // This must run before the calls below, because they dereference state.value and the
        // validation binding reads its texts.
        state.value = TvServicesViewData()

        this.getTranslations()
        this.retryOnNetworkRecovered()
        this.setupPropertyValidation()

        this.getTabs()
    }

    private fun showGeneralError(key : String?)
    {
        logger.debug("TvServicesViewModel", "showGeneralError(), key=${key}")

        this.dashboardFragmentListener.showError(key ?: "")
    }


    private fun getTabs()
    {
        logger.debug("TvServicesViewModel", "getTabs()")

        val sub = this.getTvServicesTabsInteractor
            .getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.onTabsReceived(it)
                },
                {
                    this.onTabsError(it)
                }
            )

        this.subscriptions.add(sub)
    }
    private fun onTabsReceived(tvServicesResource : Resource<ArrayList<TvServicesTab>>)
    {
        logger.debug("TvServicesViewModel", "getTabs(), onNext(), tvService=${tvServicesResource}")

        // The first branch only sets loading. The second stores the tabs and keeps the selected
        // tab only if it is still in the list. For example, a selected TRANSACTIONS_HISTORY falls
        // back to INFORMATION when the products disappear.
        tvServicesResource.fold(
            {
                this.state.value?.loading = true
                this.notifyLiveDataObservers()
            },
            {
                this.state.value?.loading = false

                this.state.value?.tabs = it

                val hasSelectedTabBeenDeletedServerSide = it.firstOrNull { tab -> tab.value == this.state.value?.selectedTab } == null

                if(hasSelectedTabBeenDeletedServerSide)
                {
                    this.state.value?.selectedTab = TvServicesTab.TvServicesTabType.INFORMATION
                }

                this.notifyLiveDataObservers()
            }
        )
    }
    private fun onTabsError(e : Throwable?)
    {
        logger.error("TvServicesViewModel", "getTabs(), onError(), error=${e?.message}", e)

        // Loading is reset before the error is shown, so the screen does not stay in its loading
        // state.
        this.state.value?.loading = false
        this.notifyLiveDataObservers()

        this.handleException(e)
    }


    private fun getTranslations()
    {
        val sub = this.translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.onTranslationsReceived(it)
                },
                {
                    this.onTranslationsError(it)
                }
            )

        this.subscriptions.add(sub)
    }
    private fun onTranslationsReceived(translationsEntity : Translations)
    {
        // If texts is null, nothing is updated, but observers are still notified.
        this.state.value?.texts?.update(translationsEntity)

        this.notifyLiveDataObservers()
    }
    private fun onTranslationsError(e : Throwable?)
    {
        logger.error("TvServicesViewModel", "getTranslations(), onError(), error=${e?.message}", e)
    }


    private fun handleException(e : Throwable?)
    {
        logger.error("TvServicesViewModel", "handleException() error=${e?.message}", e)

        // An UnknownHostException maps to the internet-lost key. Any other error, including null,
        // maps to the action-failed key.
        val error = when(e is UnknownHostException)
        {
            true -> "general_message_internet_lost"

            false -> "general_message_action_failed"
        }

        this.showGeneralError(error)
    }
    private fun retryOnNetworkRecovered()
    {
        this.networkRecoverListener.register()
        {
            // Clearing first disposes the old streams so they don't run alongside the restarted
            // ones, and clear leaves the container usable for the new subscriptions.
            this.subscriptions.clear()

            this.getTabs()
            this.getTranslations()
        }
    }
    private fun setupPropertyValidation()
    {
        this.propertyValidationExceptionHandler.bindListener(this.state.value?.texts)
        // Error keys emitted by the storage are shown as general errors.
        this.propertyValidationExceptionHandler.subscribe {
            this.showGeneralError(it)
        }
    }


    // Re-posts the current state so observers see in-place changes
    private fun notifyLiveDataObservers()
    {
        logger.debug("TvServicesViewModel", "notifyLiveDataObservers()")
        // postValue delivers on the main thread, so several calls in quick succession may reach
        // observers as a single update.
        state.postValue(state.value)
    }


    override fun onCleared()
    {
        logger.debug("TvServicesViewModel", "onCleared()")
        super.onCleared()

        // dispose, unlike clear, also disposes any subscription added afterwards, so a late
        // network-recovery callback cannot restart the streams.
        this.subscriptions.dispose()

        this.networkRecoverListener.clear()
    }
}
