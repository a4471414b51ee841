/*
 * Drives the forgot-password screen. Public UI callbacks come in, the email is checked
 * asynchronously, the reset request follows, and every outcome is written into one shared
 * ForgotPasswordViewData held in state. Each handler changes that object in place and then calls
 * notifyStateChanged, which reposts it so observers redraw. One-shot results such as back, open
 * mail, register and a sent link go out through SingleLiveEvents instead of state. Rx work
 * subscribes on the io scheduler, delivers on the main thread and is gathered in disposables,
 * which onCleared clears.
 */
package app.forgotpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import interactor.CompletableInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import app.validation.EmailValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import resetpassword.ResetPasswordParams

/*
 Reset Password process
 States & Reactions:
    Validation error -> display specific error of the email input
    Password Reset fail -> display specific server error or general network lost error message
    Send link click -> mark as loading once the email is validated
*/

class ForgotPasswordViewModel(
        private val logger: Logger,
        private val propertyValidationExceptionHandler: Storage,
        private val emailValidator: EmailValidator,
        private val postResetPasswordInteractor: CompletableInteractor<ResetPasswordParams>,
        private val translationsProvider: TranslationsProvider
): ViewModel() {

    /**
     * Holds the Rx subscriptions for translations, validation and the reset request so that
     * onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()

    private val onBackButtonClick = SingleLiveEvent<Unit>()
    private val onSendLinkClick = SingleLiveEvent<Unit>()
    private val onOpenMailClick = SingleLiveEvent<Unit>()
    private val onRegisterClick = SingleLiveEvent<Unit>()

    /**
     * Holds a single ForgotPasswordViewData; handlers change its fields and repost that same
     * object rather than building a new one.
     */
    val state = MutableLiveData<ForgotPasswordViewData>()

    /**
     * Each of these getters logs the access and exposes a private event; the screen observes it
     * here, and a matching on...Clicked method or a successful reset fires it.
     */
    val onBackButtonClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug("ForgotPasswordViewModel", "getOnBackButtonClickEvent()")
            return onBackButtonClick
        }

    val onSendLinkClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug("ForgotPasswordViewModel", "getOnSendLinkClickEvent()")
            return onSendLinkClick
        }

    val onOpenMailClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug("ForgotPasswordViewModel", "getOnOpenMailClickEvent()")
            return onOpenMailClick
        }

    val onRegisterClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug("ForgotPasswordViewModel", "getOnRegisterClickEvent()")
            return onRegisterClick
        }

    init {
        // State must be set before the two calls below, since both read state.value; if it were
        // null, the ?. chains would do nothing and bindListener would receive null.
        state.value = ForgotPasswordViewData()
        subscribeToTranslations()
        initValidationHandler()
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
                .let {
                    disposables.add(it)
                }
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Translations are pushed into the existing texts object rather than replacing it; texts
        // is a val, and this same object was passed to bindListener during init.
        state.value?.texts?.update(translations)
        state.value?.generalMessage?.setTranslations(translations)
        notifyStateChanged()
    }

    private fun onTranslationsError(e: Throwable) {
        logger.error("ForgotPasswordViewModel", "getTranslations(), onError(), message=${e.message}", e)
    }

    // BEGIN General Handlers

    private fun handleException(exception: Throwable?) {
        logger.error("ForgotPasswordViewModel", "handleException() error=${exception?.message}", exception)
        var key: String
        // Picks a message key from the error type: a host lookup failure gets the lost-connection
        // key, a property validation error is handed to storage and returns without showing
        // anything here, and any other error, or null, gets the generic failure key.
        when (exception) {
            is UnknownHostException -> {
                key = "general_message_internet_lost"
            }
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(exception)
                return
            }
            else ->{
                key = "general_message_action_failed"
            }
        }
        showGeneralError(key)
    }

    // END General Handlers

    // BEGIN Validation Handlers

    private fun hideEmailError() {
        logger.debug("ForgotPasswordViewModel", "hideEmailError()")
        state.value?.emailError?.visible = false
        state.value?.emailError?.message = ""
        notifyStateChanged()
    }

    private fun initValidationHandler() {
        // Texts is passed before the translations arrive; it is the same object that
        // onTranslationsLoaded fills in later.
        propertyValidationExceptionHandler.bindListener(state.value?.texts)
        // Keys emitted by storage are shown through the same general message path as network
        // errors.
        propertyValidationExceptionHandler.subscribe { key ->
            showGeneralError(key)
        }
    }

    // END Validation Handlers

    // BEGIN LiveData Utils

    private fun notifyStateChanged() {
        logger.debug("ForgotPasswordViewModel", "notifyLiveDataObservers()")
        // Because the object itself was changed, reposting it is what makes observers see the new
        // values; postValue delivers on the main thread, and several quick posts may reach
        // observers as one.
        state.postValue(state.value)
    }

    // END LiveData Utils

    // BEGIN Reset Password Handlers

    private fun submitResetPassword() {
        // If state is missing, the request is still sent with an empty email instead of being
        // skipped.
        val params = ResetPasswordParams(
                state.value?.email ?: ""
        )
        postResetPasswordInteractor.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onResetPasswordSuccess,
                        this::onResetPasswordError
                ).let {
                    disposables.add(it)
                }
    }

    private fun onResetPasswordSuccess() {
        logger.debug("ForgotPasswordViewModel", "onSuccess()")
        // The send-link event fires only after the server accepts the request, not on the click
        // itself.
        onSendLinkClick.call()
        state.value?.loading = false
        notifyStateChanged()
    }

    private fun onResetPasswordError(error: Throwable?) {
        logger.error("ForgotPasswordViewModel", "onError(), error=${error?.message}", error)
        // Loading is cleared for every error type, including the property-validation case that
        // shows no message here.
        state.value?.loading = false
        handleException(error)
        notifyStateChanged()
    }

    // END Reset Password Handlers

    // BEGIN Auth Handlers

    private fun showEmailError(error: String) {
        logger.debug("ForgotPasswordViewModel", "showEmailError(), message=$error")
        state.value?.emailError?.visible = true
        state.value?.emailError?.message = error
        notifyStateChanged()
    }

    // END Auth Handlers

    // BEGIN Form Send Handlers

    private fun validateEmail() {
        logger.debug("ForgotPasswordViewModel", "validateEmail()")
        val email = state.value?.email
        // The email may be null here; completion continues in onEmailValidated, and any error
        // shows the format message.
        emailValidator.validateEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onEmailValidated,
                        this::onEmailValidationError
                ).let {
                    disposables.add(it)
                }
    }

    private fun onEmailValidated() {
        logger.debug("ForgotPasswordViewModel", "validateEmail(), onNext()")
        // Loading stays true until one of the two reset handlers clears it.
        state.value?.loading = true
        submitResetPassword()
        notifyStateChanged()
    }

    private fun onEmailValidationError(error: Throwable) {
        // If state, texts or the key yields null, the error is shown with an empty message.
        val key = state.value?.texts?.get("email_login_incorrect_format") ?: ""
        showEmailError(key)
    }

    // END Form Send Handlers

    //BEGIN General Message Utils

    fun showGeneralError(key: String?) {
        logger.debug("ForgotPasswordViewModel", "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        state.value?.generalMessage?.show(key ?: "")
        notifyStateChanged()
    }

    //END General Message Utils

    // BEGIN UI Events

    fun onBackButtonClicked() {
        logger.debug("ForgotPasswordViewModel", "onBackButtonClicked()")
        onBackButtonClick.call()
    }

    fun onEmailTextChanged() {
        logger.debug("ForgotPasswordViewModel", "onEmailTextChanged()")
        hideEmailError()
    }

    fun onOpenMailClicked() {
        logger.debug("ForgotPasswordViewModel", "onOpenMailClicked()")
        onOpenMailClick.call()
    }

    fun onRegisterClicked() {
        logger.debug("ForgotPasswordViewModel", "onRegisterClicked()")
        onRegisterClick.call()
    }

    fun onSendLinkClicked() {
        logger.debug("ForgotPasswordViewModel", "onSendLinkClicked()")
        // The click only starts validation; the reset request is sent after the email passes.
        validateEmail()
    }

    // END UI Events

    override fun onCleared() {
        logger.debug("ForgotPasswordViewModel", "onCleared()")
        super.onCleared()
        // Disposing the subscriptions keeps late callbacks from changing state after the view
        // model is cleared.
        disposables.clear()
    }

    companion object ViewModelCompanion


}
