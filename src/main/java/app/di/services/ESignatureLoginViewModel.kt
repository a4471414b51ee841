/*
 * Drives an e-signature login screen: on creation it tells the LoginView to navigate back and show
 * password reset, and binds the property-validation handler to it. onLoginClicked builds
 * InitESignatureData from the current viewData, runs InitESignatureLoginInteractor on the io
 * scheduler and delivers the result on the main thread. Success shows a snackbar with the returned
 * code, and errors go through onLoginFailed. Validation errors take a separate path: they are
 * saved to PropertyValidationExceptionHandler, which reports them through the showGeneralError
 * listener registered in subscribeToErrors.
 */
package app.di.services

import country.CountryCodePrefixProvider
import app.esignature.ESignatureLoginViewModel as BaseESignatureLoginViewModel
import app.format.TextFormatter
import translations.TranslationsProvider
import app.login.LoginView
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import app.validation.PhoneNumberValidator
import auth.model.InitESignatureData
import parse.errors.BadRequestException
import tokens.MsisdnValidator
import java.net.UnknownHostException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ESignatureLoginViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val loginFragmentListener: LoginView,
    private val initInitESignatureInteractor: InitESignatureLoginInteractor,
    msisdnValidator: MsisdnValidator,
    personalCodeValidator: PhoneNumberValidator,
    translationsProvider: TranslationsProvider,
    private val countryCodePrefixProvider: CountryCodePrefixProvider,
    stringFormatUtils: TextFormatter
) : BaseESignatureLoginViewModel(
    logger,
    msisdnValidator,
    personalCodeValidator,
    translationsProvider,
    countryCodePrefixProvider,
    stringFormatUtils
) {

    init {
        loginFragmentListener.navigateBack()
        loginFragmentListener.showPasswordReset()

        // Must run before any login attempt, because onLoginFailed hands
        // PropertyValidationException to the handler and relies on this subscription to surface
        // it.
        subscribeToErrors()
    }

    override fun onProceed() {
        logger.debug(TAG, "disableButton()")
        loginFragmentListener.hideKeyboard()
    }

    override fun onCannotProceed() {
        logger.debug(TAG, "disableButton()")
        loginFragmentListener.navigateBack()
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        loginFragmentListener.showLoading()
        // Subscribes on io and observes on main, so the view calls in both callbacks run on the
        // main thread; the subscription joins the inherited disposables.
        initInitESignatureInteractor.getSingle(getESignatureLoginData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { code ->
                    logger.debug(TAG, "onLoginClicked(), onSuccess(), code=$code")
                    loginFragmentListener.showSnackbar(code)
                },
                { error ->
                    logger.error(TAG, "onError(), error=${error?.message}", error)
                    onLoginFailed(error)
                }
            ).addTo(disposables)
    }

    private fun onLoginFailed(e: Throwable) {
        logger.debug(TAG, "onLoginFailed(), exception=$e")
        // Previous errors are cleared before a single message is chosen, so only the latest
        // failure is shown. A BadRequestException also navigates back, while
        // PropertyValidationException shows nothing directly and leaves reporting to the handler.
        loginFragmentListener.clearErrors()
        when (e) {
            is BadRequestException -> {
                loginFragmentListener.showGeneralError(TXT_ESIGNATURE_LOGIN_FAILED)
                loginFragmentListener.navigateBack()
            }
            is UnknownHostException -> loginFragmentListener.showGeneralError(TXT_GENERAL_NO_NETWORK)
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(e)
                return
            }
            else -> loginFragmentListener.showGeneralError(TXT_GENERAL_ERROR)
        }
    }

    private fun getESignatureLoginData(): InitESignatureData {
        logger.debug(TAG, "getESignatureLoginData()")
        // A missing viewData value or msisdn yields an empty string, so the msisdn is then just
        // the country prefix; for example, prefix "+1" and msisdn "5550100" give "+15550100".
        return InitESignatureData(
            msisdn = countryCodePrefixProvider.countryCodePrefix + (viewData.value?.msisdn ?: ""),
            personalCode = viewData.value?.personalCode ?: ""
        )
    }

    private fun subscribeToErrors() {
        // Binds to whatever texts viewData holds at this moment, possibly null, then registers
        // showGeneralError as the listener for saved validation errors.
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(loginFragmentListener::showGeneralError)
    }

    companion object {
        private const val TAG = "ESignatureLoginViewModel"
        /**
         * Translation keys passed to showGeneralError by onLoginFailed.
         */
        private const val TXT_ESIGNATURE_LOGIN_FAILED = "esignature_login_failed"
        private const val TXT_GENERAL_NO_NETWORK = "general_message_internet_lost"
        private const val TXT_GENERAL_ERROR = "general_message_action_failed"
    }
}
