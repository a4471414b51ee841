/*
 * Drives the email login screen. It keeps one mutable EmailLoginViewData in LiveData, validates
 * each field as the user types, and runs the login interactor when login is clicked. Validators
 * and translation loading run on the io scheduler and deliver on the main thread, where they
 * change the held object in place and re-post it so observers redraw. Login results go to the
 * LoginView: failures are mapped to translated general errors or handed to the Storage handler.
 * Every Rx subscription joins one CompositeDisposable, which is cleared with the ViewModel.
 */
package app.di.factories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.authentication.di.RegistrationCredentials
import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import app.login.LoginView
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.validation.EmailValidator
import app.validation.NotEmptyValidator
import interactor.CompletableInteractor
import livedata.SingleLiveEvent
import parse.errors.BadRequestException
import translations.TranslationsProvider
import java.net.UnknownHostException

class EmailLoginViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val loginFragmentListener: LoginView,
    private val emailLoginInteractor: CompletableInteractor<RegistrationCredentials>,
    private val emailValidator: EmailValidator,
    private val passwordValidator: NotEmptyValidator,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {
    /**
     * Holds a single data object for the screen's lifetime. Handlers change its fields in place
     * instead of setting a new instance, so each change must be followed by
     * notifyLoginViewDataObservers for observers to see it.
     */
    private val loginViewData: MutableLiveData<EmailLoginViewData> = MutableLiveData()
    private val forgotPasswordClickEvent = SingleLiveEvent<Unit>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Handles to the latest field validations. They are kept so that a new keystroke can drop the
     * previous subscription before starting another.
     */
    private var emailValidation: io.reactivex.disposables.Disposable? = null
    private var passwordValidation: io.reactivex.disposables.Disposable? = null

    init {
        // Seeds the LiveData synchronously, so the later init steps that read value find a
        // non-null object. setValue must run on the main thread.
        loginViewData.setValue(EmailLoginViewData())

        loadTranslations()
        fillDebugCredentials()
        loginFragmentListener.navigateBack()
        loginFragmentListener.showPasswordReset()
        // Passes the current Translations instance. loadTranslations later updates that same
        // instance in place rather than replacing it.
        setupErrorHandler()
    }

    /**
     * Reads the fields at call time, falling back to empty strings if the LiveData holds no value.
     */
    private fun getEmailLoginData(): RegistrationCredentials {
        logger.debug(TAG, "getEmailLoginData()")
        return RegistrationCredentials(
            email = loginViewData.value?.email ?: "",
            password = loginViewData.value?.password ?: ""
        )
    }

    fun getLoginViewData(): MutableLiveData<EmailLoginViewData> {
        logger.debug(TAG, "getLoginViewData()")
        return loginViewData
    }

    fun getForgotPasswordClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnForgotPasswordClickEvent()")
        return forgotPasswordClickEvent
    }

    private fun loadTranslations() {
        disposables.add(translationsProvider.getTranslations()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Merges into the existing Translations object rather than swapping it, then
                    // re-posts so that bound texts refresh.
                    loginViewData.value?.texts?.update(it)
                    notifyLoginViewDataObservers()
                },
                { logger.error(TAG, "getTranslations(), onError(), error=${it?.message}", it) }))
    }

    private fun handleLoginButton() {
        logger.debug(TAG, "handleLoginButton()")


        val isEmailIncorrect = loginViewData.value?.emailError?.visible ?: false
        val isPasswordIncorrect = loginViewData.value?.passwordError?.visible ?: false
        val isEmailEmpty = loginViewData.value?.email.isNullOrEmpty()
        val isPasswordEmpty = loginViewData.value?.password.isNullOrEmpty()

        if (isEmailIncorrect || isPasswordIncorrect || isEmailEmpty || isPasswordEmpty) {
            loginFragmentListener.navigateBack()
        } else {
            loginFragmentListener.hideKeyboard()
        }
    }

    private fun hideEmailError() {
        logger.debug(TAG, "hideEmailError()")

        // Both flag and message are reset so the view never shows a stale message for a hidden
        // error.
        loginViewData.value?.emailError?.visible = false
        loginViewData.value?.emailError?.message = ""
        notifyLoginViewDataObservers()
        handleLoginButton()
    }

    private fun hidePasswordError() {
        logger.debug(TAG, "hidePasswordError()")

        loginViewData.value?.passwordError?.visible = false
        loginViewData.value?.passwordError?.message = ""
        notifyLoginViewDataObservers()
        handleLoginButton()
    }

    private fun setupErrorHandler() {
        // Storage's subscriber is the view's general error display. This is where
        // PropertyValidationException instances saved in onLoginFailed are routed.
        propertyValidationExceptionHandler.bindListener(loginViewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(loginFragmentListener::showGeneralError)

    }

    private fun notifyLoginViewDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Re-posting the same instance re-notifies observers. Because postValue is asynchronous,
        // several posts in one main-thread pass deliver only once.
        loginViewData.postValue(loginViewData.value)
    }

    private fun onLoginFailed(exception: Throwable) {
        logger.debug(TAG, "onLoginFailed(), exception=$exception")
        // Earlier errors are cleared first, so only the latest failure remains visible.
        loginFragmentListener.clearErrors()

        // A bad request shows the login-failed text and also navigates back. A missing host shows
        // the connection-lost text. A property validation exception is saved to Storage instead of
        // being shown here. Anything else shows the generic action-failed text.
        when (exception) {
            is BadRequestException -> {
                loginFragmentListener.showGeneralError("email_login_failed")
                loginFragmentListener.navigateBack()
            }
            is UnknownHostException -> {
                loginFragmentListener.showGeneralError("general_message_internet_lost")
            }
            is PropertyValidationException -> propertyValidationExceptionHandler.save(exception)
            else -> {
                loginFragmentListener.showGeneralError("general_message_action_failed")
            }
        }
    }

    private fun onLoginSuccess() {
        logger.debug(TAG, "onLoginSuccess()")
        loginFragmentListener.dismissDialog()
    }

    // Prefills test credentials in debug builds
    private fun fillDebugCredentials() {
        // Both conditions read BuildConfig constants, so in other build types the fields keep
        // their empty defaults.
        if (BuildConfig.BUILD_TYPE == "debug") {
            // This is a substring match: any flavor name containing the LV flavor name gets the
            // first pair.
            if(BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
                loginViewData.value?.email = "tester.one@mail.example"
                loginViewData.value?.password = "PASSWORD_PLACEHOLDER_1"
            } else {
                loginViewData.value?.email = "tester.two@mail.example"
                loginViewData.value?.password = "PASSWORD_PLACEHOLDER_2"
            }
        }
    }

    private fun showEmailError(message: String) {
        logger.debug(TAG, "showEmailError(), message=$message")

        loginViewData.value?.emailError?.visible = true
        loginViewData.value?.emailError?.message = message
        notifyLoginViewDataObservers()
        handleLoginButton()
    }

    private fun showPasswordError(message: String) {
        logger.debug(TAG, "showPasswordError(), message=$message")

        loginViewData.value?.passwordError?.visible = true
        loginViewData.value?.passwordError?.message = message
        notifyLoginViewDataObservers()
        handleLoginButton()
    }

    private fun validateEmail(email: String) {
        logger.debug(TAG, "validateEmail(), email=$email")

        // CompositeDisposable.remove also disposes the earlier validation. This prevents a stale
        // result from a previous keystroke from overwriting the newer one.
        emailValidation?.let { disposables.remove(it) }
        emailValidation = emailValidator.validateEmail(email)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ logger.debug(TAG, "validateEmail(), onSuccess");
                hideEmailError()
                notifyLoginViewDataObservers()},
                {
                    // Falls back to an empty message when the texts or the key yield null.
                    val translation = loginViewData.value?.texts?.get("email_login_incorrect_format") ?: ""
                    showEmailError(translation)
                    notifyLoginViewDataObservers()

                }).also { disposables.add(it) }
    }

    private fun validatePassword(email: String) {
        logger.debug(TAG, "validatePassword()")

        // Mirrors validateEmail: the pending check is disposed before a new one starts.
        passwordValidation?.let { disposables.remove(it) }
        // The password is only checked for being non-empty; its format is not checked.
        passwordValidation = passwordValidator.validateNotEmpty(email)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ logger.debug(TAG, "validatePassword(), onSuccess");
                hidePasswordError()
                notifyLoginViewDataObservers()},
                {
                    logger.error(TAG, "onError(), error=${it?.message}", it)
                    val translation = loginViewData.value?.texts?.get("email_login_incorrect_format") ?: ""
                    showPasswordError(translation)
                    notifyLoginViewDataObservers()

                }).also { disposables.add(it) }
    }

    fun onEmailTextChanged(email: CharSequence) {
        logger.debug(TAG, "onEmailTextChanged(), email=$email")
        // Every change starts a fresh validation of the whole text, replacing any check still
        // running for the previous text.
        validateEmail(email.toString())
    }

    fun onPasswordTextChanged(password: CharSequence) {
        logger.debug(TAG, "onPasswordTextChanged()")
        validatePassword(password.toString())
    }

    fun onForgotPasswordClicked() {
        logger.debug(TAG, "onForgotPasswordClicked()")
        // A one-shot event, so a click is not redelivered when the view re-subscribes.
        forgotPasswordClickEvent.call()
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        // Loading is shown before subscribing. The credentials are taken from the current view
        // data at the moment of the click.
        loginFragmentListener.showLoading()

        // Success dismisses the dialog and failure goes through onLoginFailed, both on the main
        // thread.
        disposables.add(emailLoginInteractor.request(getEmailLoginData())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "onSuccess()");
                    onLoginSuccess()
                },
                {
                    logger.error(TAG, "onError(), error=${it?.message}", it)
                    onLoginFailed(it)
                }))
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")

        // Disposes pending validations, translation loading and any in-flight login, so no
        // callback reaches the view after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "EmailLoginViewModel"
    }
}
