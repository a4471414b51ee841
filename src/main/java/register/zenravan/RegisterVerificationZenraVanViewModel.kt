/*
 * Drives the zenraVan verification form. It loads translations into the shared view data, enables
 * the continue button only when both fields are filled, and on continue sends the entered values
 * to the verification interactor. Results reach the screen through
 * RegisterVerificationFragmentListener, which shows loading, errors and the verified step. Its
 * RxJava subscriptions run on the io scheduler, deliver on the main thread and are released in
 * onCleared.
 */
package register.zenravan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import interactor.CompletableInteractor
import translations.Translations
import translations.TranslationsProvider
import register.verification2.RegisterVerificationFragmentListener
import java.net.UnknownHostException

class RegisterVerificationZenraVanViewModel(
    private val logger: Logger,
    private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
    private val verifyZenraVanInteractor: CompletableInteractor<ZenraVanVerificationData>,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider,
    private val stringFormatUtils: TextFormatter
) : ViewModel() {

    /**
     * Holds one RegisterVerificationZenraVanViewData instance that is mutated in place. Observers
     * are re-notified by posting the same object again.
     */
    val viewData: MutableLiveData<RegisterVerificationZenraVanViewData> = MutableLiveData()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * viewData must be set first, because translation loading and property validation both read
     * viewData.value and its texts map.
     */
    init {
        viewData.value = RegisterVerificationZenraVanViewData()
        subscribeToTranslations()
        // The continue button is shown but starts disabled until both fields contain text.
        registerVerificationFragmentListener.disableContinueButton()
        registerVerificationFragmentListener.showContinueButton()
        setupPropertyValidation()
    }

    /**
     * Built on each access from the current view data. A missing view data yields empty strings
     * rather than null.
     */
    private val zenraVanVerificationData: ZenraVanVerificationData
        get() {
            logger.debug(TAG, "getZenraVanVerificationData()")
            val zenraVan = viewData.value?.zenraVan ?: ""
            val passphrase = viewData.value?.passphrase ?: ""
            return ZenraVanVerificationData(zenraVan, passphrase)
        }

    private fun subscribeToTranslations() {
        val disposable = translationsProvider.translations
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ this.onTranslationsLoaded(it) }, { this.onTranslationsError(it) })
        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Translations are merged into the existing texts instance, which is the same object bound
        // to the validation handler in setupPropertyValidation.
        viewData.value?.texts?.putAll(translations)
        setTitle()
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(exception: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=" + exception?.message, exception)
    }

    private fun handleContinueButton(isFormComplete: Boolean) {
        logger.debug(TAG, "handleContinueButton()")
        if (isFormComplete) {
            registerVerificationFragmentListener.enableContinueButton()
        } else {
            registerVerificationFragmentListener.disableContinueButton()
        }
    }

    /**
     * Hides loading, then picks a message key: UnknownHostException gives
     * general_message_internet_lost, and any other error gives general_message_action_failed. A
     * PropertyValidationException is instead saved to storage, the continue button is disabled and
     * no general error is shown.
     */
    private fun handleExceptions(exception: Throwable) {
        logger.debug(TAG, "handleExceptions(), exception=$exception")
        registerVerificationFragmentListener.hideLoading()
        val errorMessageKey: String
        if (exception is UnknownHostException) {
            errorMessageKey = "general_message_internet_lost"
        } else {
            if (exception is PropertyValidationException) {
                propertyValidationExceptionHandler.save(exception)
                handleContinueButton(false)
                return
            }
            errorMessageKey = "general_message_action_failed"
        }
        registerVerificationFragmentListener.showGeneralError(errorMessageKey)
    }

    private fun setupPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        propertyValidationExceptionHandler.subscribe(registerVerificationFragmentListener::showGeneralError)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue hands the value to the main thread asynchronously, so observers see the change
        // after this call returns.
        viewData.postValue(viewData.value)
    }

    fun onPassphraseTextChanged(text: CharSequence) {
        logger.debug(TAG, "onTextChanged()")
        // The button needs both this text and the stored zenraVan to be non-empty. For text "abc"
        // and an empty zenraVan the button stays disabled, and a null view data counts as empty.
        val isPassphraseSet = !text.isEmpty() && viewData.value?.zenraVan?.isNotEmpty() ?: false
        handleContinueButton(isPassphraseSet)
        notifyLiveDataObservers()
    }

    fun onZenraVanTextChanged(text: CharSequence) {
        logger.debug(TAG, "onTextChanged(), text=$text")
        // Mirrors the passphrase check: the new zenraVan text and the stored passphrase must both
        // be non-empty.
        val isZenraVanSet = !text.isEmpty() && viewData.value?.passphrase?.isNotEmpty() ?: false
        handleContinueButton(isZenraVanSet)
        notifyLiveDataObservers()
    }

    fun onContinueClicked() {
        logger.debug(TAG, "onContinueClicked()")
        // Loading is hidden only on the error path in handleExceptions. On success, control passes
        // to the listener's onVerificationTypeVerified.
        registerVerificationFragmentListener.showLoading()
        val disposable = verifyZenraVanInteractor.request(zenraVanVerificationData)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { this.onVerificationCompleted() },
                { this.onVerificationError(it) })
        disposables.add(disposable)
    }

    private fun onVerificationCompleted() {
        logger.debug(TAG, "onSuccess()")
        onVerificationSuccess()
    }

    private fun onVerificationError(exception: Throwable) {
        logger.error(TAG, "onError(), error=" + exception.message, exception)
        handleExceptions(exception)
    }

    private fun onVerificationSuccess() {
        logger.debug(TAG, "onVerificationSuccess()")
        registerVerificationFragmentListener.onVerificationTypeVerified()
    }

    private fun setTitle() {
        logger.debug(TAG, "setTitle()")
        // A missing title key gives an empty string, which is still highlighted and then pushed to
        // observers by onTranslationsLoaded.
        viewData.value?.let { viewDataN ->
            val titleString = viewDataN.texts["verification_zenravan_text"] as String? ?: ""
            viewDataN.title = stringFormatUtils.highlightPrimary(titleString)
        }
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // release the subscriptions
        disposables.clear()
        super.onCleared()
    }

    companion object {

        private const val TAG = "RegisterVerificationZenraVanViewModel"
    }
}
