/*
 * Backs a phone-number entry screen by keeping one mutable IdentificationMsisdnViewData in
 * LiveData, filling its texts from the translations stream and its prefix from the country
 * provider, and re-posting the same object after every change. Each text change runs the validator
 * and toggles the inline error and the continue button through the listener. On continue the
 * number is validated again, then the prefixed number goes to AddMsisdnInteractor, and failures
 * are routed by exception type. Rx subscriptions made here sit in one CompositeDisposable cleared
 * in onCleared.
 */
package app.injection.providers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.addbilling.AddBillingAccountOrMsisdnFragmentListener
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import java.net.UnknownHostException
import parse.errors.BadRequestException
import parse.errors.ServerException
import tokens.MsisdnValidator
import translations.TranslationsProvider
import country.CountryCodePrefixProvider

class IdentificationMsisdnViewModel(
        private val logger: Logger,
        private val listener: AddBillingAccountOrMsisdnFragmentListener,
        private val addMsisdnInitInteractor: AddMsisdnInteractor,
        private val msisdnValidator: MsisdnValidator,
        private val translationsProvider: TranslationsProvider,
        private val propertyValidationExceptionHandler: Storage,
        private val stringFormatUtils: TextFormatter,
        private val countryCodePrefixProvider: CountryCodePrefixProvider
) : ViewModel() {

    /**
     * One instance lives as long as the ViewModel; methods mutate its fields and re-post it, so
     * observers must read the fields afresh on each emission.
     */
    val viewData: MutableLiveData<IdentificationMsisdnViewData> = MutableLiveData()

    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Last typing-driven validation, kept so the next keystroke can cancel it before starting
     * another.
     */
    private var msisdnValidation: io.reactivex.disposables.Disposable? = null

    /**
     * viewData must be set first, because every later step reads viewData.value through safe calls
     * and would silently do nothing on null.
     */
    init {
        viewData.setValue(IdentificationMsisdnViewData())
        subscribeToTranslations()
        listener.enableContinueButton()
        applyCountryCodePrefix()
        // Runs after viewData exists, so bindListener gets the texts instance that the
        // translations subscription later updates in place rather than replaces.
        initValidationHandler()
    }

    private fun applyCountryCodePrefix() {
        viewData.value?.countryCode = countryCodePrefixProvider.getCountryCodePrefix()
        notifyLiveDataObservers()
    }

    private fun subscribeToTranslations() {
        val subscription: io.reactivex.disposables.Disposable = translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ translations ->
                    viewData.value?.texts?.update(translations)
                    // The title depends on KEY_TITLE_TEXT, so it is rebuilt on each translations
                    // emission; a missing key gives an empty highlighted string through orEmpty.
                    setMsisdnTitle()
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
                })
        disposables.add(subscription)
    }

    private fun setMsisdnTitle() {
        logger.debug(TAG, "setMsisdnTitle()")
        viewData.value?.msisdnTitle = stringFormatUtils.highlightPrimary(viewData.value?.texts?.get(KEY_TITLE_TEXT).orEmpty())
    }

    private fun showMsisdnError() {
        logger.debug(TAG, "showMsisdnError()")
        viewData.value?.msisdnError?.let { msisdnError ->
            msisdnError.visible = true
            msisdnError.message = viewData.value?.texts?.get(KEY_ERROR_MSISDN_INVALID).orEmpty()
        }
        notifyLiveDataObservers()
    }

    private fun hideMsisdnError() {
        logger.debug(TAG, "hideMsisdnError()")
        viewData.value?.msisdnError?.let { msisdnError ->
            msisdnError.visible = false
            msisdnError.message = ""
        }
        notifyLiveDataObservers()
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Posting the same instance still notifies observers because LiveData does not compare
        // values; several posts made before the main thread runs are merged into one dispatch.
        viewData.postValue(viewData.value)
    }

    private fun handleContinueButton() {
        logger.debug(TAG, "handleContinueButton()")
        // Relies on show/hideMsisdnError having just set visible; a null viewData or error does
        // not equal true and so enables the button.
        if (viewData.value?.msisdnError?.visible == true) {
            listener.disableContinueButton()
        } else {
            listener.enableContinueButton()
        }
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        listener.hideLoading()
        // Bad request and server errors become the inline number error; an UnknownHostException
        // shows KEY_GENERAL_TEXT_PROBLEM_GATEWAY, and any other unmatched error, null included,
        // shows KEY_GENERAL_TEXT_PROBLEM_OPERATOR.
        when (error) {
            is BadRequestException, is ServerException -> showMsisdnError()
            is PropertyValidationException -> propertyValidationExceptionHandler.save(error)
            else -> {
                listener.showGeneralError(if (error is UnknownHostException) KEY_GENERAL_TEXT_PROBLEM_GATEWAY else KEY_GENERAL_TEXT_PROBLEM_OPERATOR)
            }
        }
    }

    private fun initValidationHandler() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        // Whatever Storage emits to this callback is shown through listener.showGeneralError.
        propertyValidationExceptionHandler.subscribe(listener::showGeneralError)
    }

    private fun validateMsisdn(msisdn: String) {
        logger.debug(TAG, "validateEmail(), msisdn=$msisdn")
        // In RxJava 2 CompositeDisposable.remove also disposes, so a slower result for older text
        // cannot overwrite the error state for newer text.
        msisdnValidation?.let { disposables.remove(it) }
        val subscription: io.reactivex.disposables.Disposable = msisdnValidator.validate(msisdn)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            logger.debug(TAG, "validateMsisdn(), onComplete")
                            hideMsisdnError()
                            handleContinueButton()
                        },
                        {
                            showMsisdnError()
                            handleContinueButton()
                        })
        msisdnValidation = subscription
        disposables.add(subscription)
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        val msisdn: String? = viewData.value?.msisdn
        val countryCode: String = viewData.value?.countryCode.orEmpty()
        // Example: countryCode "+1" and msisdn "2025550100" give "+12025550100"; the prefix goes
        // only into the request, while validation sees the bare number.
        val params: String = "$countryCode${viewData.value?.msisdn.orEmpty()}"
        // request(params) is called while the chain is built, so its log runs at click time, but
        // andThen subscribes to its Completable only after validation completes; a validation
        // error skips it and reaches the error callback.
        val subscription: io.reactivex.disposables.Disposable = msisdnValidator.validate(msisdn)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete {
                    hideMsisdnError()
                    listener.showLoading()
                }
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .andThen(addMsisdnInitInteractor.request(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            logger.debug(TAG, "onSuccess()")
                            listener.hideLoading()
                            onVerificationSuccess()
                        },
                        { error ->
                            logger.error(TAG, "onError(), error=${error?.message}", error)
                            listener.hideLoading()
                            handleException(error)
                        })
        disposables.add(subscription)
    }

    private fun onVerificationSuccess() {
        logger.debug(TAG, "onVerificationSuccess()")
        listener.onMsisdnAddCodeSent()
    }

    fun onMsisdnTextChanged(msisdn: CharSequence) {
        logger.debug(TAG, "onMsisdnTextChanged(), msisdn=$msisdn")
        validateMsisdn(msisdn.toString())
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // clear disposes every pending validation, translation and request subscription, so none
        // of them calls the listener after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val KEY_TITLE_TEXT = "verification_msisdn_text"
        private const val KEY_ERROR_MSISDN_INVALID = "verification_msisdn_phone_invalid"
        private const val KEY_GENERAL_TEXT_PROBLEM_OPERATOR = "general_message_action_failed"
        private const val KEY_GENERAL_TEXT_PROBLEM_GATEWAY = "general_message_internet_lost"

        private const val TAG: String = "IdentificationMsisdnViewModel"
    }
}
