/*
 * Backs the notification permission screen. On creation it seeds the LiveData with empty view data
 * and subscribes to translations on an io thread, handling them on the main thread. Translations
 * and error messages change the single shared NotificationPermissionViewData in place, then post
 * the same instance again so observers redraw. Enable and skip clicks are passed on as single-shot
 * events for the view to handle, and the translations subscription is disposed in onCleared.
 */
package notification.permission

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.notifications.injection.PushNotificationPermissionRequiredInteractor
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider

class NotificationPermissionViewModel(
        private val logger: Logger,
        private val pushPermissionInteractor: PushNotificationPermissionRequiredInteractor,
        private val translationsProvider: TranslationsProvider
) : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val enableClickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val skipClickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val notificationViewLiveData: MutableLiveData<NotificationPermissionViewData> = MutableLiveData()

    init {
        // This value must be set before subscribing, because onTranslationsLoaded and
        // showGeneralError go through value?. and would do nothing while the value is null.
        notificationViewLiveData.value = NotificationPermissionViewData()
        subscribeToTranslations()
    }

    private fun subscribeToTranslations() {
        val disposable = translationsProvider.translations
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTranslationsLoaded(it) },
                { onTranslationsError(it) }
            )

        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // texts and generalMessage are updated in place rather than replaced, so observers already
        // hold the changed object; nothing reaches them until notifyLiveDataObservers posts it.
        notificationViewLiveData.value?.texts?.update(translations)
        notificationViewLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=" + error?.message, error)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue sends the same, already mutated instance again; without this call observers
        // would not learn about changes made in place.
        notificationViewLiveData.postValue(notificationViewLiveData.value)
    }

    fun getNotificationViewLiveData(): MutableLiveData<NotificationPermissionViewData> {
        logger.debug(TAG, "getNotificationViewLiveData()")
        return notificationViewLiveData
    }

    fun getOnEnableClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnEnableClickEvent()")
        return enableClickEvent
    }

    fun getOnSkipClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnSkipClickEvent()")
        return skipClickEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is shown as an empty string.
        notificationViewLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun onEnableClicked() {
        logger.debug(TAG, "onEnableClicked()")
        enableClickEvent.call()
    }

    fun onSkipClicked() {
        logger.debug(TAG, "onSkipClicked()")
        skipClickEvent.call()
    }

    fun setPushPermissionRequested() {
        logger.debug(TAG, "setPushPermissionRequested()")
        pushPermissionInteractor.request()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing ends the translations subscription, so its callbacks stop touching this
        // LiveData once the ViewModel is cleared.
        disposables.dispose()
    }

    companion object {
        private const val TAG = "NotificationPermissionViewModel"
    }
}
