/*
 * Drives the enter-details step of e-signature authorization. It builds the request from the phone
 * number and personal code in the inherited view data and sends it to the init interactor off the
 * main thread. It then reports loading, success and errors to the fragment listener. The button
 * starts disabled and is toggled through the inherited onProceed/onCannotProceed hooks. Validation
 * failures go to the Storage, whose subscription, set up at construction, turns them into general
 * error messages.
 */
package app.auth

import app.esignature.ESignatureLoginViewModel
import esignature2.ESignatureAuthorizeListener
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.validation.PhoneNumberValidator
import auth.model.InitESignatureData
import country.CountryCodePrefixProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import tokens.MsisdnValidator
import translations.TranslationsProvider

class ESignatureAuthorizeEnterDetailsViewModel(
    private val logger: Logger,
    private val eSignatureAuthorizeFragmentListener: ESignatureAuthorizeListener,
    private val propertyValidationExceptionHandler: Storage,
    private val initESignatureAuthorizeInteractor: InitESignatureAuthorizeInteractor,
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

    companion object {
        private const val TAG = "ESignatureAuthorizeEnterDetailsViewModel"
    }

    /**
     * This runs after the base class initializer has finished. It disables the button before any
     * input is checked and binds validation handling once per instance.
     */
    init {
        onCannotProceed()
        setupPropertyValidation()
    }

    override fun onProceed() {
        logger.debug(TAG, "enableButton()")
        eSignatureAuthorizeFragmentListener.enableButton()
    }

    override fun onCannotProceed() {
        logger.debug(TAG, "disableButton()")
        eSignatureAuthorizeFragmentListener.disableButton()
    }

    private fun onAuthorizeError(e: Throwable) {
        logger.error(TAG, "onError(), error=${e.message}", e)
        onAuthorizeFailed(e)
    }

    private fun onAuthorizeFailed(e: Throwable) {
        logger.debug(TAG, "onAuthorizeFailed(), exception=$e")
        eSignatureAuthorizeFragmentListener.hideLoading()
        // Loading is hidden first in every case. UnknownHostException maps to the internet-lost
        // key, and PropertyValidationException goes to the Storage, whose subscriber shows it.
        // Anything else maps to the action-failed key.
        when (e) {
            is UnknownHostException ->
                eSignatureAuthorizeFragmentListener.showGeneralError("general_message_internet_lost")
            is PropertyValidationException ->
                propertyValidationExceptionHandler.save(e)
            else ->
                eSignatureAuthorizeFragmentListener.showGeneralError("general_message_action_failed")
        }
    }

    private fun getESignatureLoginData(): InitESignatureData {
        logger.debug(TAG, "getESignatureLoginData()")
        val countryCode = countryCodePrefixProvider.getCountryCodePrefix()
        val msisdn = viewData.value?.msisdn ?: ""
        // The prefix is joined with no separator, so prefix "+44" and msisdn "7700900123" give
        // "+447700900123". When the view data is null, only the prefix is sent.
        val fullMsisdn = countryCode + msisdn
        val personalCode = viewData.value?.personalCode ?: ""
        return InitESignatureData(fullMsisdn, personalCode)
    }

    private fun setupPropertyValidation() {
        // Binds whatever texts object viewData holds at construction; if viewData has no value,
        // null is passed.
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe {
            eSignatureAuthorizeFragmentListener.showGeneralError(it)
        }
    }

    private fun onAuthorizeSuccess(code: String) {
        logger.debug(TAG, "onAuthorizeClicked(), onSuccess(), code=$code")
        eSignatureAuthorizeFragmentListener.hideLoading()
        eSignatureAuthorizeFragmentListener.onESignatureConfirmationSent(code)
    }

    fun onAuthorizeClicked() {
        logger.debug(TAG, "onAuthorizeClicked()")
        eSignatureAuthorizeFragmentListener.showLoading()
        // The request data is read at click time. The Single runs on the io scheduler and delivers
        // on the main thread, so the listener is called on the UI thread.
        val d = initESignatureAuthorizeInteractor.getSingle(getESignatureLoginData())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { code -> onAuthorizeSuccess(code) },
                { e -> onAuthorizeError(e) }
            )
        // The subscription is kept in the inherited disposables so it can be cancelled together
        // with the base class subscriptions.
        disposables.add(d)
    }
}
