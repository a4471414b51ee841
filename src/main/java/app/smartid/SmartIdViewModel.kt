/*
 * Base view model for entering a personal code on a Smart-ID screen, publishing one mutable
 * SmartIdViewData through LiveData. Construction publishes empty view data and loads translations
 * on an io thread. On the main thread the translations are merged into texts, the title is built
 * from titleKey and observers are notified. Each text change validates the code: success hides the
 * error and failure shows a translated message, and both then route to the subclass's onContinue
 * or onInvalidInput. State is changed in place and then reposted.
 */
package app.smartid

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.validation.PhoneNumberValidator
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable

abstract class SmartIdViewModel(
    private val logger: Logger,
    private val personalCodeValidator: PhoneNumberValidator,
    private val translationsProvider: TranslationsProvider,
    private val stringFormatUtils: TextFormatter,
) : ViewModel() {

    protected val compositeDisposable = CompositeDisposable()

    /**
     * Registered in compositeDisposable so onCleared also cancels a validation that is still
     * running.
     */
    private val validationDisposable = SerialDisposable().also { compositeDisposable.add(it) }

    private val uiState: MutableLiveData<SmartIdViewData> = MutableLiveData()

    /**
     * Subclasses override this with their title's translation key. It is read in updateTitle when
     * translations arrive on the main thread, after construction, so an override is already in
     * effect.
     */
    protected open val titleKey: String = ""

    fun getUiState() = uiState


    init {
        uiState.value = SmartIdViewData()
        loadTranslations()
    }

    private fun loadTranslations() {
        compositeDisposable.add(translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations: Translations ->
                    uiState.value?.texts?.update(translations)
                    updateTitle()
                    notifyLiveDataObservers()
                },
                { error: Throwable -> logger.error(TAG, "getTranslations(), onError(), error=" + error.message, error) }
            )
        )
    }

    fun onPersonalCodeTextChanged(personalCode: CharSequence) {
        logger.debug(TAG, "onPersonalCodeTextChanged(), personalCode=$personalCode")
        validatePersonalCode(personalCode.toString())
    }

    abstract fun onInvalidInput()
    abstract fun onContinue()

    /**
     * Runs after every validation result, not only on clicks. It calls onContinue only when no
     * error is visible and the view data's personalCode is non-empty, and onInvalidInput
     * otherwise. Missing view data counts as no error but also no text, so it goes to
     * onInvalidInput.
     */
    private fun handleButtonClick() {
        logger.debug(TAG, "handleButton()")
        val viewData = uiState.value
        val hasError = viewData?.personalCodeError?.isVisible ?: false
        val hasText = !hasError && viewData?.personalCode?.isNotEmpty() == true
        if (hasText) onContinue()
        else onInvalidInput()
    }

    private fun showPersonalCodeError(message: String) {
        logger.debug(TAG, "showPersonalCodeError(), message=$message")
        uiState.value?.personalCodeError?.isVisible = true
        uiState.value?.personalCodeError?.message = message
        notifyLiveDataObservers()
        handleButtonClick()
    }

    private fun hidePersonalCodeError() {
        logger.debug(TAG, "hidePersonalCodeError()")
        uiState.value?.personalCodeError?.isVisible = false
        uiState.value?.personalCodeError?.message = ""
        notifyLiveDataObservers()
        handleButtonClick()
    }

    private fun validatePersonalCode(personalCode: String) {
        logger.debug(TAG, "validatePersonalCode(), personalCode=$personalCode")
        // Every text change starts another validation and disposes the previous one, so only the
        // latest input's result is applied.
        validationDisposable.set(personalCodeValidator.validatePhoneNumber(personalCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "validatePersonalCode(), onSuccess")
                    hidePersonalCodeError()
                    notifyLiveDataObservers()
                },
                { error: Throwable ->
                    logger.error(TAG, "onError(), error=${error.message}", error)
                    // Missing view data or a missing translation yields an empty message, but the
                    // error is still marked visible.
                    showPersonalCodeError(uiState.value?.texts?.get(SMARTID_INVALID_PERSONAL_CODE) ?: "")
                    notifyLiveDataObservers()
                })
        )
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Posts the same changed instance so observers run again on it. postValue delivers on the
        // main thread later, and several posts made before delivery collapse into one.
        uiState.postValue(uiState.value)
    }

    private fun updateTitle() {
        logger.debug(TAG, "setTitle()")
        getUiState().value?.let {
            it.title = stringFormatUtils.highlightPrimary(it.texts[titleKey])
        }
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // clear() disposes the translations load, the validation holder and anything else added to
        // the composite, so none of their callbacks reach uiState after this point.
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "SmartIdViewModel"
        private const val SMARTID_INVALID_PERSONAL_CODE = "smartid_invalid_personal_code"
    }
}
