package app.notices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.deeplink.DeepLinkHandler
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import livedata.SingleLiveEvent
import translations.Translations
import translations.TranslationsProvider

/**
 * The notices tab: shows the inbox, marks it read when the user leaves the tab, and follows a
 * notice's button: a link of the app becomes the pending deep link (the dashboard opens what it
 * names), any other address opens in the browser. Errors are shown by the dashboard.
 */
class NoticesViewModel(
    private val logger: Logger,
    private val getNoticesInteractor: GetNoticesInteractor,
    private val translationsProvider: TranslationsProvider,
    private val propertyValidationExceptionHandler: Storage,
    private val deepLinkHandler: DeepLinkHandler,
    private val setNoticesReadInteractor: SetNoticesReadInteractor,
    private val dashboardNavigation: DashboardNavigation
) : ViewModel() {

    val noticesLiveData = MutableLiveData<NoticesViewData>()
    val openBrowserEvent = SingleLiveEvent<String>()
    private val disposables = CompositeDisposable()

    init {
        noticesLiveData.value = NoticesViewData()
        subscribeToTranslations()
        loadNotices()
        propertyValidationExceptionHandler.bindListener(noticesLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe { dashboardNavigation.showError(it) }
    }

    private fun subscribeToTranslations() {
        disposables.add(translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTranslationsLoaded(it) }, { logger.error(TAG, "getTranslations(), onError(), error=${it.message}", it) }))
    }

    private fun onTranslationsLoaded(translations: Translations) {
        noticesLiveData.value?.texts?.update(translations)
        notifyLiveDataObservers()
    }

    private fun loadNotices() {
        logger.debug(TAG, "loadNotices()")
        disposables.add(getNoticesInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notices ->
                noticesLiveData.value?.apply {
                    this.notices = notices
                    isLoading = false
                }
                notifyLiveDataObservers()
            }, { error -> onNoticesError(error) }))
    }

    private fun onNoticesError(error: Throwable) {
        logger.error(TAG, "loadNotices(), onError(), error=${error.message}", error)
        noticesLiveData.value?.isLoading = false
        notifyLiveDataObservers()
        when (error) {
            is PropertyValidationException -> propertyValidationExceptionHandler.save(error)
            is UnknownHostException -> dashboardNavigation.showError("general_message_internet_lost")
            else -> dashboardNavigation.showError("general_message_action_failed")
        }
    }

    fun setNoticesRead() {
        logger.debug(TAG, "setNoticesRead()")
        disposables.add(setNoticesReadInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ logger.debug(TAG, "setNoticesRead(), onComplete()") },
                { logger.error(TAG, "setNoticesRead(), onError(), error=${it.message}", it) }))
    }

    fun handleNoticeButtonAction(action: String) {
        logger.debug(TAG, "handleNoticeButtonAction(), action=$action")
        if (deepLinkHandler.isDeepLinkUrl(action)) {
            deepLinkHandler.setPendingDeepLinkFromUrl(action)
        } else {
            openBrowserEvent.value = action
        }
    }

    private fun notifyLiveDataObservers() {
        noticesLiveData.postValue(noticesLiveData.value)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object {
        private const val TAG = "NoticesViewModel"
    }
}
