/*
 * Drives the Smart-ID login screen. It builds InitSmartIdData from the UI state's personal code
 * plus a country code taken from the build flavor, runs the init interactor on the IO scheduler,
 * and reports back to LoginView. On success, the returned String is passed to showPhoneNumber. On
 * failure, errors are cleared and a message string is chosen by exception type. Validation
 * exceptions are handed to the property validation handler, whose subscription, set up at
 * construction, shows its messages as general errors.
 */
package smartid.login

import app.di.CountryFlavor
import app.format.TextFormatter
import app.login.LoginView
import app.logging.Logger
import app.smartid.SmartIdViewModel
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import app.validation.PhoneNumberValidator
import auth.model.InitSmartIdData
import lt.bite.manobite.BuildConfig
import parse.errors.BadRequestException
import translations.TranslationsProvider
import java.net.UnknownHostException

class SmartIdLoginViewModel(
    logger: Logger,
    propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val loginFragmentListener: LoginView,
    private val initSmartIdInteractor: InitSmartIdLoginInteractor,
    personalCodeValidator: PhoneNumberValidator,
    translationsProvider: TranslationsProvider,
    stringFormatUtils: TextFormatter,
) : SmartIdViewModel(
    logger,
    personalCodeValidator,
    translationsProvider,
    stringFormatUtils
) {

    companion object {
        private const val TAG = "SmartIdLoginViewModel"
    }

    /**
     * The constructor logger is not a property, so it is kept here for the methods below.
     */
    private val loginLogger = logger

    /**
     * Kept as a field because both setupValidation and onLoginFailed use the same handler.
     */
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler =
        propertyValidationExceptionHandler

    /**
     * These listener calls run once on construction, before validation is bound.
     */
    init {
        loginFragmentListener.navigateBack()
        loginFragmentListener.showPasswordReset()

        setupValidation()
    }

    private fun getSmartIdLoginData(): InitSmartIdData {
        loginLogger.debug(TAG, "getSmartIdLoginData()")
        // With no UI state value the personal code is an empty string, and the request is still
        // built and sent.
        val personalCode = getUiState().value?.personalCode ?: ""
        // LV when the build flavor starts with the LV flavor name, LT otherwise
        val country = if (BuildConfig.FLAVOR.startsWith(CountryFlavor.LV.flavorName)) "LV" else "LT"

        return InitSmartIdData(personalCode, country)
    }

    private fun setupValidation() {
        // This binds whatever texts the UI state holds at construction time, or null when the
        // state has no value yet.
        propertyValidationExceptionHandler.bindListener(getUiState().value?.texts)
        // Every message the handler emits is shown through showGeneralError.
        propertyValidationExceptionHandler.subscribe {
            loginFragmentListener.showGeneralError(it)
        }
    }

    override fun onContinue() {
        loginLogger.debug(TAG, "disableButton()")
        loginFragmentListener.hideKeyboard()
    }

    override fun onInvalidInput() {
        loginLogger.debug(TAG, "disableButton()")
        loginFragmentListener.navigateBack()
    }

    fun onLoginClicked() {
        loginLogger.debug(TAG, "onLoginClicked()")
        loginFragmentListener.showLoading()

        // The login data is built when the button is tapped, so it reads the personal code current
        // at that moment. The repository call then runs on the IO scheduler and the result is
        // handled on the main thread.
        val disposable = initSmartIdInteractor
            .getSingle(getSmartIdLoginData())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { onLoginSuccess(it) },
                { onLoginError(it) }
            )
        // The subscription is tracked in the base class's compositeDisposable.
        compositeDisposable.add(disposable)
    }

    private fun onLoginSuccess(code: String) {
        loginLogger.debug(TAG, "onLoginClicked(), onSuccess(), code=$code")
        loginFragmentListener.showPhoneNumber(code)
    }

    private fun onLoginError(error: Throwable) {
        loginLogger.error(TAG, "onError(), error=${error.message}", error)
        onLoginFailed(error)
    }

    private fun onLoginFailed(error: Throwable) {
        loginLogger.debug(TAG, "onLoginFailed(), exception=$error")
        // Errors are cleared first, so only the message chosen below remains visible.
        loginFragmentListener.clearErrors()
        // The first matching type wins. For example, an UnknownHostException shows
        // "general_message_internet_lost" and stays on the screen, while a BadRequestException
        // shows "smartid_login_failed" and also navigates back. A PropertyValidationException
        // shows nothing here and is saved to the handler instead. Any other error falls through to
        // "general_message_action_failed".
        when (error) {
            is BadRequestException -> {
                loginFragmentListener.showGeneralError("smartid_login_failed")
                loginFragmentListener.navigateBack()
            }
            is UnknownHostException ->
                loginFragmentListener.showGeneralError(
                    "general_message_internet_lost"
                )
            is PropertyValidationException ->
                propertyValidationExceptionHandler.save(error)
            else -> loginFragmentListener.showGeneralError(
                "general_message_action_failed"
            )
        }
    }
}
