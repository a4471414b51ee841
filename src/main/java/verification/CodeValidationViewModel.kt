/*
 * Drives the verification code screen: one mutable CodeVerificationState inside LiveData is
 * changed in place and re-posted, while one-shot events ask the view to go back, show a code error
 * or open the dashboard. Translations are requested at construction and fill the texts, titles and
 * message. A fourth entered character starts validation, and the resend action runs its own
 * request. Both requests run on the io scheduler and deliver on the main thread. Every
 * subscription is kept in one CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package verification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import app.format.TextFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.logging.Logger
import translations.TranslationsProvider
import app.storage.PropertyValidationException
import app.storage.Storage
import java.net.UnknownHostException

internal class CodeValidationViewModel constructor(
    private val logger: Logger,
    private val validateCodeInteractor: ValidateCodeInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val resendMsisdnValidationInteractor: ResendMsisdnValidationInteractor,
    private val stringFormatUtils: TextFormatter,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    /**
     * Collects every Rx subscription started here so onCleared can dispose them together, and
     * callbacks no longer reach the state after that.
     */
    private val disposables = CompositeDisposable()

    private val backButtonClickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val showCodeErrorEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val openDashboardActivityEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Starts with a default state so the value?. accesses below find an object; later steps mutate
     * and re-post this same instance rather than replacing it.
     */
    private val codeVerificationViewLiveData: MutableLiveData<CodeVerificationState> = MutableLiveData<CodeVerificationState>().apply {
        value = CodeVerificationState()
    }

    /**
     * Translations are requested first, then the handler is bound to the same Translations
     * instance that the translation callback later updates in place.
     */
    init {
        loadTranslations()
        setupPropertyValidation()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("CodeValidationViewModel", "getOnBackButtonClickEvent()")
        return backButtonClickEvent
    }

    fun getOpenDashboardActivityEvent(): SingleLiveEvent<Unit> {
        logger.debug("CodeValidationViewModel", "getOpenDashboardActivityEvent()")
        return openDashboardActivityEvent
    }

    fun getShowCodeErrorEvent(): SingleLiveEvent<Unit> {
        logger.debug("CodeValidationViewModel", "getShowCodeErrorEvent()")
        return showCodeErrorEvent
    }

    fun getCodeVerificationViewLiveData(): MutableLiveData<CodeVerificationState> {
        logger.debug("CodeValidationViewModel", "getCodeVerificationViewLiveData()")
        return codeVerificationViewLiveData
    }

    fun onBackButtonClicked() {
        logger.debug("CodeValidationViewModel", "onBackButtonClicked()")
        backButtonClickEvent.call()
    }

    /**
     * The code is stored without notifying observers; only a length of exactly 4 triggers
     * validation, so "123" is just stored, "1234" validates and "12345" does not.
     */
    fun onCodeEntered(code: String) {
        logger.debug("CodeValidationViewModel", "onCodeEntered(), code length=${code.length}")
        codeVerificationViewLiveData.value?.code = code

        if (code.length == 4) { // Verification code length is 4
            validateCode()
        }
    }

    fun onResendClicked() {
        logger.debug("CodeValidationViewModel", "onResendClicked()")

        // Loading is shown before subscribing, and both the completion and error callbacks clear
        // it.
        showLoading()

        val disposable = resendMsisdnValidationInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            logger.debug("CodeValidationViewModel", "onResendClicked(), onComplete()")

                            // The message is set before hideLoading; each call notifies, so
                            // observers may see the message together with loading cleared.
                            showSuccessMessage("verification_msisdn_resent_successfully")
                            hideLoading()
                        },
                        {
                            logger.error("CodeValidationViewModel", "onResendClicked(), onError(), error=${it?.message}", it)
                            hideLoading();
                            handleException(it)
                        }
                )

        disposables.add(disposable)
    }

    override fun onCleared() {
        logger.debug("CodeValidationViewModel", "onCleared()")

        // Disposes every tracked subscription so no pending request calls back into a cleared
        // ViewModel.
        disposables.clear()

        super.onCleared()
    }

    /**
     * Subscribe to translation fetch process and localize the text per
     * translation data.
     */
    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { // onNext
                            // Texts are updated first because setMsisdnTitle and
                            // setSendAgainLinkText read from them, and a single notify then
                            // publishes all the changes together.
                            codeVerificationViewLiveData.value?.texts?.update(it)
                            codeVerificationViewLiveData.value?.generalMessage?.setTranslations(it)

                            // After we received translations, we can apply translations for local texts
                            setMsisdnTitle()
                            setSendAgainLinkText()
                            notifyLiveDataObservers()
                        },
                        { // onError
                            // Only logged; the title and resend text remain empty builders and no
                            // error is shown to the user.
                            logger.error("CodeValidationViewModel", "getTranslations(), onError(), error=${it?.message}", it)
                        }
                )

        disposables.add(disposable)
    }

    private fun validateCode() {
        logger.debug("CodeValidationViewModel", "validateCode()")

        showLoading()

        // Falls back to an empty string only when the LiveData value is null; otherwise the code
        // stored by onCodeEntered is sent as is.
        val code = codeVerificationViewLiveData.value?.code ?: ""

        val disposable = validateCodeInteractor.request(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            logger.debug("CodeValidationViewModel", "validateCode(), onComplete()")
                            // The Completable carries no value, so completion alone means the code
                            // was accepted.
                            onValidationSuccess()
                        },
                        {
                            logger.error("CodeValidationViewModel", "validateCode(), onError(), error=${it?.message}", it)
                            hideLoading();
                            handleException(it)
                        }
                )

        disposables.add(disposable)
    }

    /**
     * Clears loading before firing the dashboard event so the state is consistent if the screen
     * stays observed.
     */
    private fun onValidationSuccess() {
        logger.debug("CodeValidationViewModel", "onValidationSuccess()")

        hideLoading()

        openDashboardActivityEvent.call()
    }

    private fun showLoading() {
        logger.debug("CodeValidationViewModel", "showLoading()")
        codeVerificationViewLiveData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug("CodeValidationViewModel", "hideLoading()")
        codeVerificationViewLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    /**
     * Re-posts the same object so observers fire after in-place field changes; postValue hands
     * delivery to the main thread, so several calls in quick succession may reach observers as one
     * update.
     */
    private fun notifyLiveDataObservers() {
        logger.debug("CodeValidationViewModel", "notifyLiveDataObservers()")
        // Re-post the current value so the observers react to the changed fields
        codeVerificationViewLiveData.postValue(codeVerificationViewLiveData.value)
    }

    private fun handleException(e: Throwable?) {
        logger.error("CodeValidationViewModel", "handleException() error=${e?.message}", e)

        // An UnknownHostException shows the internet-lost message, a PropertyValidationException
        // shows the code error, and any other throwable, including null, shows the action-failed
        // message.
        when (e) {
            is UnknownHostException -> showGeneralError("general_message_internet_lost") // Network error
            is PropertyValidationException -> { // Validation error
                showCodeErrorEvent.call()
                // Passes the exception to the Storage handler, whose subscriber set up in
                // setupPropertyValidation is showGeneralError.
                propertyValidationExceptionHandler.save(e)
            }
            else -> showGeneralError("general_message_action_failed") // Generic error
        }
    }

    private fun setupPropertyValidation() {
        // Give the handler the texts used to translate error keys:
        propertyValidationExceptionHandler.bindListener(codeVerificationViewLiveData.value?.texts)
        // Subscribe to property validation errors and show them as general errors:
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    /**
     * Public so it can be passed as a method reference to the handler; a null key becomes an empty
     * string before it reaches the general message.
     */
    fun showGeneralError(key: String?) {
        logger.debug("CodeValidationViewModel", "showGeneralError(), key=$key")
        codeVerificationViewLiveData.value?.generalMessage?.showError(key ?: "")
        notifyLiveDataObservers()
    }

    private fun showSuccessMessage(key: String?) {
        logger.debug("CodeValidationViewModel", "showSuccessMessage(), key=$key")
        codeVerificationViewLiveData.value?.generalMessage?.showSuccess(key ?: "")
        notifyLiveDataObservers()
    }

    private fun setMsisdnTitle() {
        logger.debug("CodeValidationViewModel", "setMsisdnTitle()")
        codeVerificationViewLiveData.value?.let {
            // A missing or null entry yields an empty string, so the title is then an empty
            // highlighted builder.
            val title = it.texts.get("verification_msisdn_code_text") as String? ?: ""
            it.title = stringFormatUtils.highlightPrimary(title)
        }
    }

    private fun setSendAgainLinkText() {
        logger.debug("CodeValidationViewModel", "setSendAgainLinkText()")
        codeVerificationViewLiveData.value?.let {
            val title = it.texts.get("verification_msisdn_resend_label") as String? ?: ""
            // Same lookup as the title; the resend label becomes empty when its key is absent from
            // the texts.
            it.resendText = stringFormatUtils.highlightPrimary(title)
        }
    }

    companion object
}
