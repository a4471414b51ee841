package app.register.verification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.TranslationsProvider
import parse.errors.ServerException
import register.verification2.RegisterVerificationFragmentListener
import tokens.MsisdnValidator
import country.CountryCodePrefixProvider
import java.net.UnknownHostException

/**
 * UI related verification wrapper.
 * Contains a configuration for msisdn-input to UI.
 *
 */
class RegisterVerificationMsisdnViewModel(
    private val logger: Logger,
    private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
    private val sendMsisdnVerificationInteractor: SendMsisdnVerificationInteractor,
    private val msisdnValidator: MsisdnValidator,
    private val translationsProvider: TranslationsProvider,
    private val propertyValidationExceptionHandler: Storage,
    private val stringFormatUtils: TextFormatter,
    private val countryCodePrefixProvider: CountryCodePrefixProvider
) : ViewModel() {

    /**
     * Holds one RegisterVerificationMsisdnViewData instance whose fields are changed in place;
     * notifyLiveDataObservers re-posts that same object so observers see the change.
     */
    val viewData = MutableLiveData<RegisterVerificationMsisdnViewData>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private var msisdnValidationDisposable: io.reactivex.disposables.Disposable? = null

    init {
        // Must come first: every later init step writes through viewData.value and silently does
        // nothing while it is null.
        viewData.setValue(RegisterVerificationMsisdnViewData())
        subscribeToTranslations()
        // Continue stays disabled until a msisdn validation result arrives.
        registerVerificationFragmentListener.disableContinueButton()
        registerVerificationFragmentListener.showContinueButton()
        applyCountryCodePrefix()
        bindMsisdnTexts()
    }

    /**
     * Applies country code prefix to verification view
     */
    private fun applyCountryCodePrefix() {
        // Apply country code prefix
        viewData.value?.countryCode = countryCodePrefixProvider.getCountryCodePrefix()
        notifyLiveDataObservers()
    }

    /**
     * Subscribes to translation updates.
     */

    private fun subscribeToTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ translations ->
                    viewData.value?.texts?.update(translations)
                    // The title is built from a translated text, so it is rebuilt on every
                    // translation update, before observers are notified.
                    setMsisdnTitle()
                    notifyLiveDataObservers()
                },
                    { e ->
                        logger.error(
                            TAG,
                            "getTranslations(), onError(), error=${e?.message}",
                            e
                        )
                    }
                )
        )
    }

    /**
     * Enables or disables the continue button depending on the msisdn error state.
     */
    private fun handleContinueButton() {
        logger.info(TAG, "handleContinueButton()")
        val error = viewData.value?.msisdnError
        // A null view data or error state counts as no error, which enables the button.
        if (error?.isVisible == true) {
            registerVerificationFragmentListener.disableContinueButton()
        } else {
            registerVerificationFragmentListener.enableContinueButton()
        }
    }

    /**
     * Handles an exception raised during msisdn verification.
     * UI view should be updated to certain state to let the user know what has happened during the verification.
     *
     *
     * @param exception - Exception to be handled as it is.
     */

    private fun handleExceptions(exception: Throwable) {
        logger.info(TAG, "handleExceptions(), exception=$exception")
        registerVerificationFragmentListener.hideLoading()
        // A ServerException is shown as an invalid msisdn on the field. A
        // PropertyValidationException goes to Storage, where showGeneralError was subscribed in
        // bindMsisdnTexts. Anything else shows a general message.
        when (exception) {
            // Handles the case where entered msisdn is not valid.
            is ServerException -> {
                showMsisdnError()
            }
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(exception)
            }
            else -> {
                val msg = when (exception) {
                    is UnknownHostException -> {
                        MSG_INTERNET_IS_LOST
                    }
                    else -> {
                        MSG_ACTION_FAILED
                    }
                }
                registerVerificationFragmentListener.showGeneralError(msg)
            }
        }
    }

    /**
     * Function which hides msisdn related error.
     */
    private fun hideMsisdnError() {
        logger.info(TAG, "hideMsisdnError()")
        viewData.value?.msisdnError?.let { it.isVisible = false; it.message = "" }
        notifyLiveDataObservers()
    }

    private fun bindMsisdnTexts() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(registerVerificationFragmentListener::showGeneralError)
    }

    /**
     * Function which forces [viewData]'s observers to  emit new value using the latest value.
     */
    private fun notifyLiveDataObservers() {
        logger.info(TAG, "notifyLiveDataObservers()")
        viewData.postValue(viewData.value)
    }

    /**
     * Request call.
     *
     * Invoked when the continue button is clicked.
     */
    fun onContinueClicked() {
        // The validator input and the send argument both read msisdn from viewData when the click
        // is handled; a null msisdn is sent as an empty string.
        logger.info(TAG, "onContinueClicked()")

        // First msisdn validation will be performed
        // Then when it is completed; only then verification will be sent

        val disposable = msisdnValidator
            .validate(viewData.value?.msisdn)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnComplete {
                // The error is cleared and loading is shown only once validation has passed; on
                // failure handleExceptions hides the loading again.
                hideMsisdnError()
                registerVerificationFragmentListener.showLoading()
            }
            .andThen(
                sendMsisdnVerificationInteractor
                    .request(viewData.value?.msisdn ?: "")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.info(TAG, "onSuccess()")
                    onVerificationSuccess()
                },
                { e ->
                    logger.error(
                        TAG,
                        "onError(), error=${e?.message}",
                        e
                    )
                    handleExceptions(e)
                }
            )
        disposables.add(disposable)

    }


    /**
     * Msisdn input observer. Emits the latest msisdn value to error-checker and continue button enabler.
     * The logic after the msisdn listener does is out of the scope of this view model.
     *
     *
     * @param msisdn - Latest msisdn.
     */

    fun onMsisdnTextChanged(msisdn: CharSequence) {
        logger.info(TAG, "onMsisdnTextChanged(), msisdn=$msisdn")
        // Each change starts a new validation; the previous one is disposed in validateMsisdn.
        validateMsisdn(msisdn.toString())
    }

    override fun onCleared() {
        logger.info(TAG, "onCleared()")
        disposables.clear()
        super.onCleared()
    }

    /**
     * Verification success.
     * Invoked when verification was sent and updates to next page.
     */
    private fun onVerificationSuccess() {
        logger.info(TAG, "onVerificationSuccess()")
        registerVerificationFragmentListener.onVerificationTypeVerified()
    }

    /**
     * Function which highlights necessary area in msisdn title.
     */
    private fun setMsisdnTitle() {
        logger.info(TAG, "setMsisdnTitle()")
        // Missing view data or a missing translation key gives an empty title rather than null.
        val text = viewData.value?.let { data ->
            (data.texts[KEY_MSISDN_TEXT] as String?) ?: ""
        } ?: ""
        viewData.value?.msisdnTitle = stringFormatUtils.highlightPrimary(text)
    }

    /**
     * Function which marks msisdn field to be wrong with customized error message.
     * Warning: [notifyLiveDataObservers] should be always invoked in the end of the call!
     */
    private fun showMsisdnError() {
        logger.info(TAG, "showMsisdnError()")
        viewData.value?.let {
            it.msisdnError.isVisible = true
            // Without the translation key, the error is shown with an empty message.
            it.msisdnError.message = (it.texts[KEY_MSISDN_PHONE_INVALID] as String?) ?: ""
        }
        notifyLiveDataObservers()
    }

    /**
     * Validates msisdn.
     * NOTE! Enables continue button if this method succeeds.
     *
     *
     * @param msisdn - Msisdn as String which is validated.
     */

    private fun validateMsisdn(msisdn: String) {
        logger.info(TAG, "validateEmail(), msisdn=$msisdn")
        msisdnValidationDisposable?.let { disposables.remove(it) }
        val validationObserver = msisdnValidator
            .validate(msisdn)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.info(TAG, "validateMsisdn(), onSuccess")
                    hideMsisdnError()
                    // The button state is read from msisdnError, so it must be updated after the
                    // error is shown or hidden.
                    handleContinueButton()
                },
                { e ->
                    logger.error(
                        TAG,
                        "validateMsisdn(), onError(), error=${e?.message}",
                        e
                    )
                    showMsisdnError()
                    handleContinueButton()
                }
            )
        msisdnValidationDisposable = validationObserver
        disposables.add(validationObserver)
    }


    companion object {
        private const val TAG = "RegisterVerificationMsisdnViewModel"
        /**
         * These are translation keys passed to showGeneralError, not display text.
         */
        private const val MSG_INTERNET_IS_LOST = "general_message_internet_lost"
        private const val MSG_ACTION_FAILED = "general_message_action_failed"
        private const val KEY_MSISDN_TEXT = "verification_msisdn_text"
        private const val KEY_MSISDN_PHONE_INVALID = "verification_msisdn_phone_invalid"
    }
}
