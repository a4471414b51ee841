/*
 * Backs the settings screen by holding one mutable SettingsViewData in LiveData, filling its texts
 * from the translations stream, and turning menu clicks into SettingsDestination or back events
 * for the view to observe. Logout and the full-version link run as RxJava jobs on the io
 * scheduler, with results delivered on the main thread, and they toggle showLoading around their
 * work. Because the view data is changed in place, each change is followed by
 * notifyLiveDataObservers to publish it again. All subscriptions share one CompositeDisposable,
 * which is cleared in onCleared.
 */
package settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.interactors.GetLinkToFullVersionInteractor
import app.interactors.LogoutInteractor
import app.logging.Logger
import app.storage.Storage
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SettingsViewModel
(private val logger: Logger,
 private val getLinkToFullVersionInteractor: GetLinkToFullVersionInteractor,
 private val logoutInteractor: LogoutInteractor,
 private val propertyValidationExceptionHandler: Storage,
 private val translationsProvider: TranslationsProvider
)
    : ViewModel()
{
    // Collects every subscription made here so that onCleared can dispose of them together.
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val onBackButtonEvent = SingleLiveEvent<Unit>()

    private val settingsNavigationEvent = SingleLiveEvent<SettingsDestination>()

    private val linkToFullVersionEvent = SingleLiveEvent<String>()

    private val settingsViewLiveData = MutableLiveData<SettingsViewData>()

    init
    {
        // This must come first, because both calls below read settingsViewLiveData.value, and a
        // null value would skip the text update and bind a null texts object.
        settingsViewLiveData.value = SettingsViewData()

        subscribeToTranslations()
        bindPropertyValidationHandler()
    }


    private fun subscribeToTranslations()
    {
        val disposable =
            translationsProvider
                .getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The existing texts and message objects are updated in place rather than
                        // replaced, so the texts reference handed to bindListener stays the one in
                        // use.
                        settingsViewLiveData.value?.texts?.update(it)
                        settingsViewLiveData.value?.generalMessage?.setTranslations(it)

                        notifyLiveDataObservers()

                    },
                    {
                        // On error the texts keep whatever they already held, and nothing is shown
                        // to the user.
                        logger.error(TAG, "getTranslations(), onError(), error=${it?.message}", it)
                    }
                )

        compositeDisposable.add(disposable)
    }

    private fun bindPropertyValidationHandler()
    {
        propertyValidationExceptionHandler.bindListener(settingsViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    private fun notifyLiveDataObservers()
    {
        logger.debug(TAG, "notifyLiveDataObservers()")

        // Reassigning the same instance makes LiveData dispatch again, and without it observers
        // would not see the in-place field changes. setValue needs the main thread, which is why
        // the Rx chains observe on it.
        settingsViewLiveData.value = settingsViewLiveData.value
    }

    private fun showLoading()
    {
        logger.debug(TAG, "showLoading()")

        settingsViewLiveData.value?.showLoading = true

        notifyLiveDataObservers()
    }

    private fun hideLoading()
    {
        logger.debug(TAG, "hideLoading()")

        settingsViewLiveData.value?.showLoading = false

        notifyLiveDataObservers()
    }

    private fun onLogoutFinished()
    {
        logger.debug(TAG, "onLogoutFinished()")

        // Observers of the navigation event are notified before the loading flag is cleared.
        settingsNavigationEvent.value = SettingsDestination.LOGOUT

        hideLoading()
    }


    fun getOnSettingsNavigationClickEvent(): SingleLiveEvent<SettingsDestination>
    {
        logger.debug(TAG, "getOnSettingsNavigationClickEvent()")
        return settingsNavigationEvent
    }

    fun getLinkToFullVersionEvent(): SingleLiveEvent<String> = linkToFullVersionEvent

    fun getSettingsViewLiveData(): MutableLiveData<SettingsViewData>
    {
        logger.debug(TAG, "getSettingsViewLiveData()")
        return settingsViewLiveData
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit>
    {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonEvent
    }


    fun showGeneralError(key: String?)
    {
        logger.debug(TAG, "showGeneralError(), key=$key")

        // A null key is passed on as an empty string.
        settingsViewLiveData.value?.generalMessage?.showError(key ?: "")

        notifyLiveDataObservers()
    }

    fun showGeneralSuccess(key: String?)
    {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")

        settingsViewLiveData.value?.generalMessage?.showSuccess(key ?: "")

        notifyLiveDataObservers()
    }


    fun onBackButtonClicked()
    {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonEvent.call()
    }

    fun onProfileSettingsClicked()
    {
        logger.debug(TAG, "onProfileSettingsClicked()")
        settingsNavigationEvent.value = SettingsDestination.PROFILE_SETTINGS
    }

    fun onPaymentSettingsClicked()
    {
        logger.debug(TAG, "onPaymentSettingsClicked()")
        settingsNavigationEvent.value = SettingsDestination.PAYMENT_SETTINGS
    }

    fun onPassphraseClicked()
    {
        logger.debug(TAG, "onPassphraseClicked()")
        settingsNavigationEvent.value = SettingsDestination.PASSPHRASE
    }

    fun onAppSettingsClicked()
    {
        logger.debug(TAG, "onAppSettingsClicked()")
        settingsNavigationEvent.value = SettingsDestination.APP_SETTINGS
    }
    
    fun onDorleRexClicked()
    {
        logger.debug(TAG, "onDorleRexClicked()")
        settingsNavigationEvent.value = SettingsDestination.GDPR_SETTINGS
    }

    fun onLogoutClicked()
    {
        logger.debug(TAG, "onLogoutClicked()")

        showLoading()

        val disposable = logoutInteractor
            .request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "onComplete()")
                    onLogoutFinished()
                },
                {
                    logger.error(TAG, "onError(), error=${it?.message}", it)
                    // Errors also end in onLogoutFinished, so the LOGOUT navigation happens
                    // whether or not the logout request succeeded.
                    onLogoutFinished()
                }
            )

        compositeDisposable.add(disposable)
    }

    fun onLinkToFullVersionClicked()
    {
        logger.debug(TAG, "onLinkToFullVersionClicked()")

        // If the text for this key has not arrived yet, the lookup falls back to an empty string,
        // and that empty string is still sent to the interactor.
        val key = settingsViewLiveData.value?.texts?.get("settings_link_to_full_version_url") as String? ?: ""

        val disposable =
            getLinkToFullVersionInteractor
                .getSingle(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoading() }
                .doFinally { hideLoading() }
                .subscribe(
                    {
                        logger.debug(TAG, "onLinkToFullVersionClicked() link=$it")
                        linkToFullVersionEvent.value = it
                    },
                    {
                        logger.error(TAG, "onLinkToFullVersionClicked(), onError(), error=${it?.message}", it)

                        // A failure shows up as a general error under this translation key, and
                        // the link event is left unset.
                        showGeneralError("general_message_action_failed")
                    }
                )

        compositeDisposable.add(disposable)
    }

    override fun onCleared()
    {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // clear disposes of any pending logout or link request and the translations subscription,
        // and leaves the container usable.
        compositeDisposable.clear()
    }


    companion object
    {
        private const val TAG = "SettingsViewModel"
    }
}
