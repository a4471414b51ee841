package app.di.factory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class RegisterViewModel internal constructor(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val propertyValidationExceptionHandler: Storage,
    private val emailVerificationResendInteractor: EmailLoginInteractor
) : ViewModel() {
    private val disposables = CompositeDisposable()

    private val onBackButtonClickEvent = SingleLiveEvent<Unit>() // Holds the "back button" click event.
    private val onLoginClickEvent = SingleLiveEvent<Unit>() // Holds the "back to login" click event.
    private val onHyperlinkClickEvent = SingleLiveEvent<Unit>() // Holds the hyperlink click event.
    private val onResendSuccessEvent: SingleLiveEvent<String> = SingleLiveEvent() // Holds a message for a successful email resend

    // This LiveData is the live data holder for this VM.
    // It publishes all the data needed to serve the UI for this view.
    val viewData = MutableLiveData<RegisterSuccessViewData>()

    init {
        // This must run first, because the next two steps read viewData.value and would otherwise
        // get null.
        viewData.value = RegisterSuccessViewData()
        subscribeToTranslations()
        // The texts instance bound here is the one that later translations fill in place, so the
        // binding stays valid once they arrive.
        bindPropertyValidation()
    }

    /**
     * Start initial subscriptions [Disposable]s.
     * That includes the subscription to [TranslationsProvider].
     */
    private fun subscribeToTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations: Translations -> onTranslationsLoaded(translations) }
            ) { error: Throwable? -> onTranslationsError(error) }
        // Kept so that onCleared can dispose it, which stops a late result from touching a cleared
        // view model.
        disposables.add(disposable)
    }

    /**
     * The callback called upon [subscribeToTranslations]'s successful [Translations] response.
     * Puts the result in the [viewData] live data.
     *
     * @param translations The translations received.
     */
    private fun onTranslationsLoaded(translations: Translations) {
        // This updates the existing texts instead of replacing them, because the storage handler
        // holds that same instance.
        viewData.value?.texts?.update(translations)
        viewData.value?.generalMessage?.setTranslations(translations)
        notifyViewDataObservers()
    }

    /**
     * The callback called upon [subscribeToTranslations]'s failed [Translations] response
     *
     * @param error the error received
     */
    private fun onTranslationsError(error: Throwable?) {
        logger.error(
            TAG,
            "getTranslations(), onError(), error=" + error?.message,
            error
        )
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=" + error?.message, error)
        // A PropertyValidationException goes to the storage handler. The early return means this
        // method shows no general error for it.
        val errorKey = when (error) {
            is UnknownHostException -> INTERNET_LOST // No internet connection

            // notify the VM for the validation error
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> ACTION_FAILED // Something else went wrong
        }
        showGeneralError(errorKey)
    }

    /**
     * Here property validation exceptions [PropertyValidationException]s can bind to the right language
     * and be notified, in case they occur
     */
    private fun bindPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        // The storage handler reports its messages back through showGeneralError.
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    /**
     * Publishes the new data to the live data's observers.
     */
    private fun notifyViewDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // This re-posts the same mutated object so observers redraw. postValue delivers it on the
        // main thread.
        viewData.postValue(viewData.value)
    }

    fun getOnResendSuccessEvent(): SingleLiveEvent<String> {
        logger.debug(TAG, "getOnResendSuccessEvent()")
        return onResendSuccessEvent
    }

    /**
     * Show a message in the general message area.
     *
     * @param key   the message's translation key
     */
    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key becomes an empty string, so showError always gets a non-null key.
        viewData.value?.generalMessage?.showError(key ?: "")
        notifyViewDataObservers()
    }

    /**
     * Show a message in the general message area.
     *
     * @param key   the message's translation key
     */
    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        viewData.value?.generalMessage?.showSuccess(key ?: "")
        notifyViewDataObservers()
    }

    /**
     * @return the base VM event to communicate an event to the fragment
     */
    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    /**
     * @return the base VM event to communicate an event to the fragment
     */
    fun getOnLoginClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnLoginClickEvent()")
        return onLoginClickEvent
    }

    /**
     * @return the base VM event to communicate an event to the fragment
     */
    fun getOnHyperlinkClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnHyperlinkClickEvent()")
        return onHyperlinkClickEvent
    }

    /**
     * The callback called when the resend happens
     */
    private fun onResendCompleted() {
        logger.debug(TAG, "onResendClicked(), onComplete()")
        viewData.value?.loading = false
        // The posted message is null if the translations have not loaded yet or lack this key.
        onResendSuccessEvent.postValue(viewData.value?.texts?.get(Companion.EMAIL_RESENT) as String?)
        notifyViewDataObservers()
    }

    /**
     * The callback for the failed resend
     *
     * @param throwable the error
     */
    private fun onResendError(throwable: Throwable?) {
        logger.error(
            TAG,
            "onResendClicked(), onError(), error=" + throwable?.message,
            throwable
        )
        // This runs before loading is cleared. An error message therefore notifies observers once,
        // and the next line notifies them again.
        handleException(throwable)
        viewData.value?.loading = false
        notifyViewDataObservers()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing here means no pending resend or translation callback runs after the view model
        // is gone.
        disposables.clear()
    }

    /**
     * A listener of the UI's "back button" click event.
     */
    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    /**
     * Called when the user clicks the hyperlink.
     */
    fun onHyperlinkClicked() {
        logger.debug(TAG, "onHyperlinkClicked()")
        onHyperlinkClickEvent.call()
    }

    /**
     * Called when the user clicks the go to login button
     */
    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        onLoginClickEvent.call()
    }


    fun onResendClicked() {
        logger.debug(TAG, "onResendClicked()")

        // Show loading.
        viewData.value?.loading = true
        // The loading state is published before the request starts, so the UI reflects it even if
        // the request fails at once.
        notifyViewDataObservers()

        // make network request
        val disposable = emailVerificationResendInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onResendCompleted() }
            ) { throwable: Throwable? -> onResendError(throwable) }
        disposables.add(disposable)
    }

    companion object {
        private const val TAG = "RegisterViewModel"

        // translation keys
        private const val EMAIL_RESENT = "registration_email_resent"

        // error message keys
        private const val INTERNET_LOST = "general_message_internet_lost"
        private const val ACTION_FAILED = "general_message_action_failed"
    }

}
