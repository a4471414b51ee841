/*
 * Drives the reset password screen: text changes update the strength and match flags, and the
 * reset action sends the password and hash to the interactor. A single ResetPasswordViewData
 * instance is mutated in place and re-posted through LiveData after each change. Translations load
 * at start-up and feed the texts and general message. Errors become general message keys, except
 * PropertyValidationException, which is handed to Storage, whose subscription may later deliver a
 * key. Rx subscriptions share one composite that onCleared disposes.
 */
package resetpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.validation.PasswordStrengthChecker
import resetpassword.PutResetPasswordRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import javax.inject.Inject
import interactor.CompletableInteractor
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent

class ResetPasswordViewModel @Inject constructor(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val passwordStrengthValidator: PasswordStrengthChecker,
    private val putResetPasswordInteractor: CompletableInteractor<PutResetPasswordRequest>,
    private val translationsProvider: TranslationsProvider,
): ViewModel() {

    /**
     * Holds the reset and translation subscriptions until onCleared disposes them.
     */
    private val disposables = CompositeDisposable()
    /**
     * One-shot events for navigation: back press and successful reset.
     */
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onPasswordChangedEvent = SingleLiveEvent<Unit>()
    private val viewData = MutableLiveData<ResetPasswordViewData>()

    /**
     * viewData must exist before registerGeneralErrorHandler, which binds its texts object; with
     * the order swapped the listener would receive null.
     */
    init {
        viewData.value = ResetPasswordViewData()
        subscribeToTranslations()
        registerGeneralErrorHandler()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnPasswordChangedEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnPasswordChangedEvent()")
        return onPasswordChangedEvent
    }

    fun getViewData(): MutableLiveData<ResetPasswordViewData> {
        return viewData
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    /**
     * Strength is recomputed on every keystroke, but the match flag only once a repeated password
     * exists; with an empty repeat field passwordMatch keeps its old value, e.g. null on first
     * typing.
     */
    fun onPasswordTextChanged(charSequence: CharSequence) {
        logger.debug(TAG, "onPasswordTextChanged()")
        setPasswordStrength(charSequence.toString())
        val repeatedPassword = viewData.value?.repeatedPassword
        if (repeatedPassword?.isEmpty() == true) {
            return
        }
        setPasswordsMatch(charSequence.toString(), repeatedPassword.orEmpty())
    }

    /**
     * Compares against the stored password, treating a missing one as empty, so typing "a" here
     * with no password yields false.
     */
    fun onRepeatedPasswordTextChanged(charSequence: CharSequence) {
        logger.debug(TAG, "onRepeatedPasswordTextChanged()")
        setPasswordsMatch(
            viewData.value?.password.orEmpty(),
            charSequence.toString()
        )
    }

    fun onResetClicked() {
        logger.debug(TAG, "onResetClicked()")
        submitPasswordReset()
    }

    /**
     * loading is raised first so the view reacts at once; it is dropped again, with no request
     * sent, if the password or hash is null or empty.
     */
    private fun submitPasswordReset() {
        viewData.value?.loading = true
        notifyLiveDataObservers()
        val password = viewData.value?.password
        val hash = viewData.value?.hash
        if (password.isNullOrEmpty() || hash.isNullOrEmpty()) {
            viewData.value?.loading = false
            notifyLiveDataObservers()
            return
        }

        // The request runs on the io scheduler and results come back on the main thread, where the
        // view data is changed; the subscription joins disposables so onCleared can cancel it.
        putResetPasswordInteractor.request(
            PutResetPasswordRequest(
                password, hash
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleResetSuccess()
                },
                {
                    handleResetError(it)
                })
            .also { disposables.add(it) }
    }

    private fun handleResetSuccess() {
        logger.debug(TAG, "onSuccess()")
        onPasswordChangedEvent.call()
        viewData.value?.loading = false
        notifyLiveDataObservers()
    }

    /**
     * Reset failures take the same error path as translation failures, then loading is cleared.
     */
    private fun handleResetError(error: Throwable?) {
        logger.error(TAG, "onError(), error=${error?.message}", error)
        handleException(error)
        viewData.value?.loading = false
        notifyLiveDataObservers()
    }

    private fun subscribeToTranslations() {
        translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onTranslationsLoaded(it)
                },
                {
                    onTranslationsError(it)
                })
            .also { disposables.add(it) }
    }

    private fun onTranslationsLoaded(translations: Translations) {
        viewData.value?.texts?.update(translations)
        viewData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), " +
            "message=${error.message}", error)
        handleException(error)
    }

    /**
     * UnknownHostException maps to the lost-connection key, and any other error, including null,
     * to the generic failure key; PropertyValidationException is saved to storage and returns
     * early, so no message is shown here.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        val key = when (error) {
            is UnknownHostException -> KEY_INTERNET_LOST
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> KEY_OPERATION_FAILED
        }
        showGeneralError(key)
    }

    /**
     * Storage's listener gets the texts object, and each key it emits is shown as a general
     * message.
     */
    private fun registerGeneralErrorHandler() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe { showGeneralError(it) }
    }

    fun showGeneralError(messageKey: String?) {
        logger.debug(TAG, "showGeneralError(), key=$messageKey")
        viewData.value?.generalMessage?.show(messageKey.orEmpty())
        notifyLiveDataObservers()
    }

    private fun setPasswordStrength(password: String) {
        logger.debug(TAG, "setPasswordStrength()")
        viewData.value?.passwordStrength = passwordStrengthValidator.checkStrength(password)
        notifyLiveDataObservers()
    }

    private fun setPasswordsMatch(password: String, repeatPassword: String) {
        logger.debug(TAG, "setPasswordsMatch()")
        viewData.value?.passwordMatch = password == repeatPassword
        notifyLiveDataObservers()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing cancels any pending reset or translation load, so no callback touches a
        // cleared view model.
        disposables.dispose()
    }

    // Re-emits the current view data so observers pick up in-place changes
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue works from any thread and hands the same mutated object back to observers on
        // the main thread.
        viewData.postValue(viewData.value)
    }

    companion object {
        private const val TAG = "ResetPasswordViewModel"

        private const val KEY_INTERNET_LOST = "general_message_internet_lost"
        private const val KEY_OPERATION_FAILED = "general_message_action_failed"
    }
}
