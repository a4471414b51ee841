/*
 * Drives the e-signature step of register verification through the shared fragment listener. The
 * parent view model reports whether the input can proceed, and this class turns that into enabling
 * or disabling the continue button. On continue it builds the request from viewData and runs the
 * interactor on the io scheduler, handling the result on the main thread. Success forwards the
 * code to the listener. A failure hides loading and then either shows a general message or stores
 * a validation exception with the handler. The init block runs after the parent constructor, so
 * viewData is already in place when observeState reads its texts.
 */
package esignature

import app.esignature.ESignatureLoginViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import app.validation.PhoneNumberValidator
import auth.model.InitESignatureData
import translations.TranslationsProvider
import register.verification2.RegisterVerificationFragmentListener
import tokens.MsisdnValidator
import io.reactivex.schedulers.Schedulers
import country.CountryCodePrefixProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException

class RegisterVerificationESignatureViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
    private val initESignatureRegisterVerificationInteractor: InitESignatureRegisterVerificationInteractor,
    msisdnValidator: MsisdnValidator,
    personalCodeValidator: PhoneNumberValidator,
    translationsProvider: TranslationsProvider,
    private val countryCodePrefixProvider: CountryCodePrefixProvider,
    stringFormatUtils: TextFormatter
) : ESignatureLoginViewModel(
    logger,
    msisdnValidator,
    personalCodeValidator,
    translationsProvider,
    countryCodePrefixProvider,
    stringFormatUtils
) {

    /**
     * The button starts visible but disabled, and stays that way until onProceed enables it.
     */
    init {
        registerVerificationFragmentListener.disableContinueButton()
        registerVerificationFragmentListener.showContinueButton()
        observeState()
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")

        registerVerificationFragmentListener.showLoading()

        // The subscription joins the inherited disposables so it is dropped with them. Only the
        // error path hides loading here, and the success path leaves that to the listener.
        val disposable = initESignatureRegisterVerificationInteractor
            .getSingle(buildESignatureRegisterVerificationData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ code ->
                onContinueSuccess(code)
            }, {
                onContinueError(it)
            })

        disposables.add(disposable)
    }

    override val titleKey: String get() = "esignature_register_verification_title"

    /**
     * This overrides the parent's hook and does nothing more than toggle the listener's continue
     * button.
     */
    override fun onProceed() {
        logger.debug(TAG, "disableButton()")
        registerVerificationFragmentListener.enableContinueButton()
    }

    override fun onCannotProceed() {
        logger.debug(TAG, "disableButton()")
        registerVerificationFragmentListener.disableContinueButton()
    }

    private fun onContinueError(t: Throwable) {
        logger.error(TAG, "onContinueClicked(), onError(), error=${t.message}", t)
        onVerifyFailed(t)
    }

    private fun onContinueSuccess(code: String) {
        logger.debug(TAG, "onContinueClicked(), onSuccess(), code=$code")
        registerVerificationFragmentListener.onESignatureConfirmationSent(code)
    }

    private fun buildESignatureRegisterVerificationData(): InitESignatureData {
        logger.debug(TAG, "getESignatureRegisterVerificationData()")
        // The country prefix is prepended to the typed number, so prefix "+1" and msisdn "5551234"
        // give "+15551234". If viewData is empty, the request carries the bare prefix.
        val msisdn = countryCodePrefixProvider.getCountryCodePrefix()
            .plus(viewData.value?.msisdn ?: "")

        // A missing personal code is sent as an empty string, not null.
        val personalCode = viewData.value?.personalCode ?: ""

        return InitESignatureData(msisdn, personalCode)
    }

    // Validation errors are shown through the listener's general error message.
    private fun observeState() {
        // If viewData has no value yet, null texts are passed to the handler.
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(registerVerificationFragmentListener::showGeneralError)
    }

    private fun onVerifyFailed(error: Throwable) {
        logger.debug(TAG, "onVerifyFailed(), exception=$error")
        registerVerificationFragmentListener.hideLoading()
        // An UnknownHostException maps to the lost-internet key, and any other non-validation
        // error, such as a timeout, maps to the generic failure key.
        val messageKey = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                // A validation failure returns early without calling showGeneralError here. The
                // saved exception is left to the handler, whose subscriber from observeState is
                // showGeneralError.
                propertyValidationExceptionHandler.save(error)
                registerVerificationFragmentListener.disableContinueButton()
                return
            }
            else -> "general_message_action_failed"
        }
        registerVerificationFragmentListener.showGeneralError(messageKey)
    }

    companion object {
        private const val TAG = "RegisterVerificationESignatureViewModel"
    }
}
