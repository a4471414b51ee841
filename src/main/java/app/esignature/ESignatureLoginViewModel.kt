/*
 * Drives a login form with a phone number field and a personal code field, and tells a subclass
 * whether the user may proceed. The init block loads translations and the country prefix into one
 * mutable ESignatureViewData held in viewData. Each text change runs a validator on the io
 * scheduler. Its result sets or clears the matching error, republishes viewData and re-evaluates
 * the continue button through onProceed or onCannotProceed. Every subscription is kept in
 * disposables, which is cleared in onCleared.
 */
package app.esignature

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.validation.PhoneNumberValidator
import country.CountryCodePrefixProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tokens.MsisdnValidator
import translations.Translations
import translations.TranslationsProvider

abstract class ESignatureLoginViewModel(
    private val logger: Logger,
    private val msisdnValidator: MsisdnValidator,
    private val personalCodeValidator: PhoneNumberValidator,
    private val translationsProvider: TranslationsProvider,
    private val countryCodePrefixProvider: CountryCodePrefixProvider,
    private val stringFormatUtils: TextFormatter
) : ViewModel() {

    companion object {

        private const val MY_TAG = "ESignatureLoginViewModel"
    }

    /**
     * Subclasses override this with their title's translation key. It is read only after
     * translations arrive through the main-thread scheduler, so a subclass's overriding property
     * is initialized by then.
     */
    protected open val titleKey: String = ""

    /**
     * A single ESignatureViewData instance is changed in place and republished, so observers
     * receive the same object every time.
     */
    val viewData = MutableLiveData<ESignatureViewData>().apply { value = ESignatureViewData() }

    protected val disposables = CompositeDisposable()
    /**
     * Handle of the latest phone-number validation, kept so the next text change can remove it
     * from disposables.
     */
    private var msisdnValidation: Disposable? = null
    private var personalCodeValidation: Disposable? = null

    init {

        // Runs from the base constructor before any subclass initialization; only the asynchronous
        // translation callbacks run later.
        subscribeToTranslations()

        applyCountryPrefix()
    }

    fun onMsisdnTextChanged(msisdn: CharSequence) {

        logger.debug(MY_TAG, "onMsisdnTextChanged(), msisdn=$msisdn")
        validateMsisdn(msisdn.toString())
    }

    fun onPersonalCodeTextChanged(personalCode: CharSequence) {

        logger.debug(MY_TAG, "onPersonalCodeTextChanged(), personalCode=$personalCode")
        validatePersonalCode(personalCode.toString())
    }

    private fun applyCountryPrefix() {

        viewData.value?.countryCode = countryCodePrefixProvider.getCountryCodePrefix()

        notifyObservers()
    }

    private fun subscribeToTranslations() {

        // Loaded on the io scheduler and delivered on the main thread, because the callbacks
        // change viewData's value.
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTranslationsLoaded, ::onTranslationsError)

        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {

        // Updates the existing texts object in place, because texts is a val on
        // ESignatureViewData.
        viewData.value?.texts?.update(translations)

        updateTitle()

        notifyObservers()
    }

    /**
     * A failure is only logged; the title and the error messages keep their previous texts.
     */
    private fun onTranslationsError(error: Throwable?) {

        logger.error(MY_TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    private fun updateTitle() {

        logger.debug(MY_TAG, "setTitle()")

        viewData.value?.apply {

            title = stringFormatUtils.highlightPrimary(texts.get(titleKey))
        }
    }

    // Proceeding is only possible without visible errors and with both fields filled in.
    private fun updateContinueButton() {

        logger.debug(MY_TAG, "handleButton()")

        // The first matching case decides. For example, a filled, error-free msisdn with an empty
        // personalCode reaches the fourth case and calls onCannotProceed.
        when {

            viewData.value?.msisdnError?.isVisible == true -> onCannotProceed()

            viewData.value?.personalCodeError?.isVisible == true -> onCannotProceed()

            viewData.value?.msisdn.isNullOrEmpty() -> onCannotProceed()

            viewData.value?.personalCode.isNullOrEmpty() -> onCannotProceed()

            else -> onProceed()
        }
    }

    private fun validateMsisdn(msisdn: String) {

        logger.debug(MY_TAG, "validateMsisdn(), msisdn=$msisdn")

        // Each change starts its own validation and disposes the previous one, so only the latest
        // result is applied.
        msisdnValidation?.let { disposables.remove(it) }
        // The validator signals only completion or error: completion clears the phone-number
        // error, and any error shows it.
        msisdnValidator.validate(msisdn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onMsisdnValid, ::onMsisdnValidationError)
            .also { msisdnValidation = it; disposables.add(it) }
    }

    private fun onMsisdnValid() {

        logger.debug(MY_TAG, "validateMsisdn(), onSuccess")

        clearMsisdnError()
        notifyObservers()
    }

    private fun onMsisdnValidationError(e: Throwable) {

        // Falls back to an empty message when viewData or its texts are unavailable.
        val message = viewData.value?.texts?.get("esignature_incorrect_msisdn") ?: ""
        showMsisdnError(message)
        notifyObservers()
    }

    private fun validatePersonalCode(msisdn: String) {

        logger.debug(MY_TAG, "validatePersonalCode(), msisdn=$msisdn")

        personalCodeValidation?.let { disposables.remove(it) }
        // Mirrors validateMsisdn: removing the previous subscription from disposables ensures that
        // only the latest personal code result is applied.
        personalCodeValidator.validatePhoneNumber(msisdn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onPersonalCodeValid, ::onPersonalCodeValidationError)
            .also { personalCodeValidation = it; disposables.add(it) }
    }

    private fun onPersonalCodeValid() {

        logger.debug(MY_TAG, "validatePersonalCode(), onSuccess")

        clearPersonalCodeError()
        notifyObservers()
    }

    private fun onPersonalCodeValidationError(e: Throwable?) {

        logger.error(MY_TAG, "onError(), error=${e?.message}", e)

        val message = viewData.value?.texts?.get("esignature_invalid_personal_code") ?: ""
        showPersonalCodeError(message)
        notifyObservers()
    }

    private fun showMsisdnError(message: String) {

        logger.debug(MY_TAG, "showMsisdnError(), message=$message")

        // apply is called on a nullable receiver, so the block runs even when msisdnError is null,
        // hence the safe calls inside.
        viewData.value?.msisdnError.apply {

            this?.isVisible = true
            this?.message = message
        }

        notifyObservers()
        // Every show or clear re-evaluates the button, so the proceed state follows each
        // validation result.
        updateContinueButton()
    }

    private fun showPersonalCodeError(message: String) {

        logger.debug(MY_TAG, "showPersonalCodeError(), message=$message")

        viewData.value?.personalCodeError.apply {

            this?.isVisible = true
            this?.message = message
        }

        notifyObservers()
        updateContinueButton()
    }

    private fun clearMsisdnError() {

        logger.debug(MY_TAG, "hideMsisdnError()")

        viewData.value?.msisdnError.apply {

            this?.isVisible = false
            this?.message = ""
        }

        notifyObservers()
        updateContinueButton()
    }

    private fun clearPersonalCodeError() {

        logger.debug(MY_TAG, "hidePersonalCodeError()")

        viewData.value?.personalCodeError.apply {

            this?.isVisible = false
            this?.message = ""
        }

        notifyObservers()
        updateContinueButton()
    }

    private fun notifyObservers() {

        logger.debug(MY_TAG, "notifyLiveDataObservers()")

        // postValue hands the same object to the main thread asynchronously; several calls before
        // it is delivered result in a single dispatch.
        viewData.postValue(viewData.value)
    }

    /**
     * May be called several times in a row with the same outcome, once for each button
     * re-evaluation.
     */
    abstract fun onProceed()

    abstract fun onCannotProceed()

    override fun onCleared() {

        logger.debug(MY_TAG, "onCleared()")

        // Disposes the translations subscription and any validations still running, so no callback
        // changes viewData after clearing.
        disposables.clear()

        super.onCleared()
    }
}
