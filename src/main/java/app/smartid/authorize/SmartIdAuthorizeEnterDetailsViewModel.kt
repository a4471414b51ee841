/*
 * View model for the Smart-ID enter-details screen. Validity hooks from SmartIdViewModel enable or
 * disable the listener's button. Authorizing sends the personal code and a flavor-based country
 * through InitSmartIdAuthorizeInteractor, with the request on io and the result on the main
 * thread. The listener gets the loading, success and error callbacks. A
 * PropertyValidationException is handed to the Storage subscribed in init instead of being shown
 * directly.
 */
package app.smartid.authorize

import app.di.CountryFlavor
import app.format.TextFormatter
import app.logging.Logger
import app.smartid.SmartIdViewModel
import app.storage.PropertyValidationException
import app.storage.Storage
import app.validation.PhoneNumberValidator
import auth.model.InitSmartIdData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import lt.bite.manobite.BuildConfig
import translations.TranslationsProvider
import smartid.SmartIdAuthorizeFragmentListener

class SmartIdAuthorizeEnterDetailsViewModel(
    private val logger: Logger,
    private val smartIdAuthorizeFragmentListener: SmartIdAuthorizeFragmentListener,
    private val propertyValidationExceptionHandler: Storage,
    private val initSmartIdAuthorizeInteractor: InitSmartIdAuthorizeInteractor,
    personalCodeValidator: PhoneNumberValidator,
    translationsProvider: TranslationsProvider,
    stringFormatUtils: TextFormatter
) : SmartIdViewModel(logger, personalCodeValidator, translationsProvider, stringFormatUtils) {

    companion object {
        private const val TAG = "SmartIdAuthorizeEnterDetailsViewModel"
        private const val ERROR_MESSAGE_INTERNET = "general_message_internet_lost"
        private const val ERROR_MESSAGE_FAILED = "general_message_action_failed"
    }

    /**
     * Calling onInvalidInput first means the button starts disabled before any input is checked.
     */
    init {
        onInvalidInput()
        setupErrorHandling()
    }

    private fun setupErrorHandling() {
        // The texts come from the UI state at construction time and are null if no state has been
        // set yet.
        propertyValidationExceptionHandler.bindListener(getUiState().value?.texts)
        propertyValidationExceptionHandler.subscribe { errorMessage ->
            smartIdAuthorizeFragmentListener.showGeneralError(errorMessage)
        }
    }

    override fun onContinue() {
        logger.debug(TAG, "enableButton()")
        smartIdAuthorizeFragmentListener.enableButton()
    }

    override fun onInvalidInput() {
        logger.debug(TAG, "disableButton()")
        smartIdAuthorizeFragmentListener.disableButton()
    }

    fun onAuthorizeClicked() {
        logger.debug(TAG, "onAuthorizeClicked()")
        smartIdAuthorizeFragmentListener.showLoading()
        // The subscription goes into the compositeDisposable inherited from SmartIdViewModel.
        compositeDisposable.add(
            initSmartIdAuthorizeInteractor.getSingle(getSmartIdLoginData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAuthorizeSuccess(it) },
                    { onAuthorizeError(it) }
                )
        )
    }

    private fun onAuthorizeSuccess(code: String) {
        logger.debug(TAG,"onAuthorizeClicked(), onSuccess(), code=$code")
        smartIdAuthorizeFragmentListener.hideLoading()
        smartIdAuthorizeFragmentListener.onSmartIdConfirmationSent(code)
    }

    private fun onAuthorizeError(throwable: Throwable) {
        logger.error(TAG,"onError(), error=${throwable.message}", throwable)
        onAuthorizeFailed(throwable)
    }

    private fun onAuthorizeFailed(throwable: Throwable) {
        logger.debug(TAG,"onAuthorizeFailed(), exception=$throwable")
        smartIdAuthorizeFragmentListener.hideLoading()
        // The result is a translation key, not display text. For example, a failed host lookup
        // maps to "general_message_internet_lost".
        val errorMessage = when (throwable) {
            is UnknownHostException -> ERROR_MESSAGE_INTERNET
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(throwable)
                // Returning here skips showGeneralError; loading was already hidden above.
                return
            }
            else -> ERROR_MESSAGE_FAILED
        }
        smartIdAuthorizeFragmentListener.showGeneralError(errorMessage)
    }

    private fun getSmartIdLoginData(): InitSmartIdData {
        logger.debug(TAG, "getSmartIdLoginData()")
        val smartIdViewData = getUiState().value
        // Without a UI state the request is sent with an empty personal code.
        val personalCode = smartIdViewData?.personalCode ?: ""
        // BuildConfig.FLAVOR is the flavor of this build
        val country = if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
            "LV"
        } else {
            "LT"
        }
        // A flavor containing the LV flavor name gives "LV". Any other flavor falls back to "LT".
        return InitSmartIdData(personalCode = personalCode, country = country)
    }
}
