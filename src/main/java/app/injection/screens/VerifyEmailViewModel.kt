/*
 * Drives the email-verification screen. On creation it shows loading, subscribes to translations
 * and binds the storage exception handler. Each translations emission, or a failure to load them,
 * starts a verification request using the hash held in viewData. Verification success or failure
 * hides loading and fires a single-shot event. Continue runs the after-register login, which opens
 * PIN setup on success and routes failures through handleExceptions. All state lives in one
 * VerifyEmailViewData instance inside viewData, and every Rx subscription is held in disposables
 * until onCleared.
 */
package app.injection.screens

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import livedata.SingleLiveEvent
import translations.TranslationsProvider
import parse.errors.BadRequestException
import parse.errors.ProcessingException
import registration.login.LoginAfterRegisterInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class VerifyEmailViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider,
    private val verifyEmailInteractor: EmailLoginInteractor,
    private val loginAfterRegisterInteractor: LoginAfterRegisterInteractor,
) : ViewModel() {

    /**
     * Disposed in onCleared, so callbacks from requests that are still running do not reach
     * LiveData after the view model is cleared.
     */
    private val disposables = CompositeDisposable()

    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val openSetPinEvent = SingleLiveEvent<Unit>()
    private val openLoginEvent = SingleLiveEvent<Unit>()
    private val emailVerificationSuccessEvent = SingleLiveEvent<Unit>()
    /**
     * Carries either a message key or, for ProcessingException, the server message text.
     */
    private val emailVerificationFailEvent = SingleLiveEvent<String>()

    /**
     * Starts with a default instance so the value?. calls below find an object. That same instance
     * is mutated from then on rather than replaced.
     */
    val viewData = MutableLiveData<VerifyEmailViewData>().apply {
        value = VerifyEmailViewData()
    }

    /**
     * showLoading runs first so the loading flag is already true when the first verification
     * starts.
     */
    init {
        showLoading()
        observeTranslations()
        setupExceptionHandler()
    }

    private fun setupExceptionHandler() {
        // Binds the same texts object that observeTranslations later updates through update().
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        // showGeneralError is registered as the storage callback, so stored validation errors
        // reach the general message.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    private fun observeTranslations() {
        disposables.add(
            translationsProvider
                .getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { translations ->
                        viewData.value?.texts?.update(translations)
                        viewData.value?.generalMessage?.setTranslations(translations)
                        // Verification is started each time translations emit, after the texts and
                        // general message have been updated.
                        verify()
                        notifyLiveDataObservers()
                    },
                    { error ->
                        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
                        // Verification is still attempted when translations fail, using whatever
                        // texts are already present.
                        verify()
                    }
                )
        )
    }

    private fun handleExceptions(throwable: Throwable) {
        logger.error(TAG, "handleExceptions(), throwable=$throwable")
        // Bad requests go to login, and validation errors are handed to storage. The bad request
        // branch does not hide loading itself.
        when (throwable) {
            is BadRequestException -> openLoginEvent.call()
            is PropertyValidationException -> {
                // The exception is handed to storage, which setupExceptionHandler bound to
                // showGeneralError.
                propertyValidationExceptionHandler.save(throwable)
                hideLoading()
            }
            else -> {
                // An UnknownHostException maps to the internet-lost key; any other exception maps
                // to the action-failed key.
                val errorMessage = (if (throwable is UnknownHostException) {
                    "general_message_internet_lost"
                } else {
                    "general_message_action_failed"
                })

                showGeneralError(errorMessage)
                hideLoading()
            }
        }
    }

    private fun verify() {
        logger.debug(TAG, "verify()")

        // Posts the current state, including any loading flag already set, before the request
        // starts.
        notifyLiveDataObservers()

        disposables.add(
            verifyEmailInteractor.request(viewData.value?.hash ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(TAG, "verify(), onComplete()")
                    hideLoading()
                    emailVerificationSuccessEvent.call()
                },
                {
                    logger.error(TAG, "verify(), onError(), error=${it?.message}", it)
                    // A ProcessingException passes its own message through, or "" if that message
                    // is null. Every other error becomes a translation key.
                    val errorMessage = when (it) {
                        is UnknownHostException -> "general_message_internet_lost"
                        is ProcessingException -> it.message ?: ""
                        else -> "general_message_action_failed"
                    }
                    hideLoading()
                    emailVerificationFailEvent.postValue(errorMessage)
                })
        )
    }

    private fun login() {
        logger.debug(TAG, "login()")
        // The success path below does not clear loading; only the handleExceptions branches that
        // call hideLoading do.
        showLoading()
        disposables.add(
            loginAfterRegisterInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        logger.debug(TAG, "login(), onComplete()")
                        openSetPinEvent.call()
                    },
                    {
                        logger.error(TAG, "login(), onError(), error=${it?.message}", it)
                        handleExceptions(it)
                    }
                )
        )
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing here cancels running verify and login requests as well as the translations
        // subscription.
        disposables.dispose()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        login()
    }

    fun openSetPinEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenSetPinEvent()")
        return openSetPinEvent
    }

    fun openLoginEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOpenLoginEvent()")
        return openLoginEvent
    }

    fun emailVerificationSuccessEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnEmailVerificationSuccessEvent()")
        return emailVerificationSuccessEvent
    }

    fun emailVerificationFailEvent (): SingleLiveEvent<String> {
        logger.debug(TAG, "getOnEmailVerificationFailEvent()")
        return emailVerificationFailEvent
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        openLoginEvent.call()
    }

    private fun showLoading() {
        logger.debug(TAG, "showLoading()")
        viewData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug(TAG, "showLoading()")
        viewData.value?.loading = false
        notifyLiveDataObservers()
    }

    fun showGeneralError(errorMessage: String?) {
        logger.debug(TAG, "showGeneralError(), key=$errorMessage")
        // A null message is shown as an empty string.
        viewData.value?.generalMessage?.apply { show(errorMessage ?: "") }
        notifyLiveDataObservers()
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Re-posting the same instance tells observers about in-place changes. Because postValue
        // delivers only the latest value, several quick posts arrive as one update, and since it
        // is always the same object nothing is lost.
        viewData.postValue(viewData.value)
    }

    companion object {
        private const val TAG = "VerifyEmailViewModel"
    }
}
