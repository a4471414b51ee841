/*
 * Backs the authentication screen. It holds the view data, supplies the method list, and turns
 * clicks and results into events and messages. On creation it loads translations off the main
 * thread, merges them into the existing texts object and re-posts the view data so observers
 * redraw. Errors become message keys shown through the dashboard navigation, and the translations
 * subscription ends when the view model is cleared.
 */
package app.velbenex.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.creditlimit.AuthenticationStateInteractor
import app.dashboard.providers.DashboardNavigation
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import java.net.UnknownHostException

class VelbeNexViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider,
    private val dashboardFragmentListener: DashboardNavigation,
    private val getAuthMethodInteractor: GetAuthMethodInteractor,
    private val authenticationStateInteractor: AuthenticationStateInteractor
) : ViewModel() {

    companion object {
        private const val TAG = "VelbeNexAuthorizationViewModel"
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val authenticateClickedEvent = SingleLiveEvent<Unit>()

    val viewData = MutableLiveData<VelbeNexViewData>().apply {
        value = VelbeNexViewData()
    }

    /**
     * Both steps use the same texts object, because loaded translations are merged into it instead
     * of replacing it.
     */
    init {
        subscribeToTranslations()
        setupExceptionHandler()
    }

    fun getAuthMethods(): List<AuthMethod> {
        logger.debug(TAG, "getAuthMethods()")
        return getAuthMethodInteractor.getAuthMethods()
    }

    fun getOnAuthenticateClickedEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnAuthenticateClickedEvent()")
        return authenticateClickedEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        dashboardFragmentListener.showError(key ?: "")
        notifyLiveDataObservers()
    }

    fun onAuthenticateClicked() {
        logger.debug(TAG, "onAuthenticateClicked()")
        // Only signals the view through the event; no authentication happens here.
        authenticateClickedEvent.value = Unit
    }

    fun setAuthenticated() {
        logger.debug(TAG, "setAuthenticated()")
        authenticationStateInteractor.request(true).subscribe()
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        dashboardFragmentListener.showMessage(key ?: "")
        notifyLiveDataObservers()
    }

    private fun subscribeToTranslations() {
        disposables.add(
            translationsProvider
                .getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ onTranslationsLoaded(it) }, { onTranslationsError(it) })
        )
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Updates the texts in place, so the LiveData holds the same object and must be re-posted
        // for observers to see the change.
        viewData.value?.texts?.update(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(e: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${e?.message}", e)
        handleException(e)
    }

    private fun handleException(e: Throwable?) {
        logger.error(TAG, "handleException(), throwable=$e")

        // A missing network host maps to the internet-lost key. Validation failures go to storage
        // instead of being shown. Anything else, including null, shows the generic action-failed
        // key.
        when (e) {
            is UnknownHostException -> showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(e)
            else -> showGeneralError("general_message_action_failed")
        }
    }

    private fun setupExceptionHandler() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    /**
     * postValue delivers later on the main thread, so this can be called from any thread;
     * observers receive the same object again.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Re-emit the current view data to observers
        viewData.postValue(viewData.value)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposes the translations subscription so a late result does not reach a cleared view
        // model.
        disposables.clear()
    }
}
