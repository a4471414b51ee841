/*
 * Drives the code verification screen by keeping one mutable VerificationScreenState in LiveData,
 * changing its fields in place and reposting the same object so observers redraw. Construction
 * loads translations and wires the storage listener. A four-character code starts verification,
 * and a successful verification chains into login. Login success, or a bad-request login failure,
 * fires a one-shot navigation event. Each Rx request runs on the io scheduler, delivers on the
 * main thread and joins one CompositeDisposable that onCleared clears, while failures pass through
 * handleException.
 */
package app.viewmodel.verification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import parse.errors.BadRequestException
import registration.login.LoginAfterRegisterInteractor

/**
 * The ViewModel for the verification screen.
 */
class CodeVerificationViewModel(private val logger: Logger,
                                private val verifyCodeInteractor: VerifyCodeInteractor,
                                private val resendMsisdnVerificationInteractor: ResendMsisdnVerificationInteractor,
                                private val loginAfterRegisterInteractor: LoginAfterRegisterInteractor,
                                private val propertyValidationExceptionHandler: Storage,
                                private val stringFormatUtils: TextFormatter,
                                private val translationsProvider: TranslationsProvider)
    : ViewModel() {

    companion object {
        private const val TAG = "CodeVerificationViewModel"
        /**
         * Translation keys that handleException hands to showGeneralError.
         */
        private const val INTERNET_NOT_AVAILABLE_ERROR = "general_message_internet_lost"
        private const val UNKNOWN_ERROR = "general_message_action_failed"
        /**
         * Passed to showSuccessMessage as literal text rather than as a key from the loaded
         * translations.
         */
        private const val VERIFY_MSISDN_SUCCESS_MESSAGE_TEST = "Resend successful!"
        /**
         * Key looked up in the loaded texts to build the highlighted title.
         */
        private const val VERIFY_MSISDN_CODE_TEXT = "verification_msisdn_code_text"
    }

    /**
     * Registers all subscriptions for later cancellation
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Notifies UI to go to back
     */
    private val _onBackButtonClickEvent = SingleLiveEvent<Unit>()
    /**
     * Each public getter logs the access and returns the private backing instance itself, so every
     * observer shares one event object.
     */
    val onBackButtonClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOnBackButtonClickEvent()")
            return _onBackButtonClickEvent
        }

    /**
     * Notifies UI to show the code error message
     */
    private val _showCodeErrorEvent = SingleLiveEvent<Unit>()
    val showCodeErrorEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getShowCodeErrorEvent()")
            return _showCodeErrorEvent
        }

    /**
     * Notifies UI to open Set PIN screen
     */
    private val _openSetPinEvent = SingleLiveEvent<Unit>()
    val openSetPinEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOpenSetPinEvent()")
            return _openSetPinEvent
        }

    /**
     * Notifies UI to open Login screen
     */
    private val _openLoginEvent = SingleLiveEvent<Unit>()
    val openLoginEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOpenLoginEvent()")
            return _openLoginEvent
        }

    /**
     * Notifies UI to show the current verification state.
     */
    private val _codeVerificationViewLiveData = MutableLiveData<VerificationScreenState>()
    /**
     * Exposed as the same MutableLiveData instance that this view model posts to.
     */
    val codeVerificationViewLiveData: MutableLiveData<VerificationScreenState>
        get() {
            logger.debug(TAG, "getCodeVerificationViewLiveData()")
            return _codeVerificationViewLiveData
        }

    /**
     * The state must be set first: setupPropertyValidationHandler reads its texts right away, and
     * the translation callback edits it later, so with no value those safe calls would silently
     * skip.
     */
    init {
        _codeVerificationViewLiveData.value = VerificationScreenState()
        loadTranslations()
        setupPropertyValidationHandler()
    }

    /**
     * Reposts the same object so observers learn of in-place field changes; postValue delivers on
     * the main thread later, and several quick posts may reach observers as one update.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        _codeVerificationViewLiveData.postValue(_codeVerificationViewLiveData.value)
    }

    private fun showLoading() {
        logger.debug(TAG, "showLoading()")
        _codeVerificationViewLiveData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        _codeVerificationViewLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    /**
     * A null key becomes an empty string; this is also the callback for messages the storage
     * emits.
     */
    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        _codeVerificationViewLiveData.value?.generalMessage?.showError(key ?: "")
        notifyLiveDataObservers()
    }

    private fun showSuccessMessage(key: String?) {
        logger.debug(TAG, "showSuccessMessage(), key=$key")
        _codeVerificationViewLiveData.value?.generalMessage?.showSuccess(key ?: "")
        notifyLiveDataObservers()
    }

    /**
     * UnknownHostException shows the internet-lost key, and any other type, null included, shows
     * the generic failure key. PropertyValidationException fires the code error event and saves
     * the error to storage with no general message, and BadRequestException returns without any UI
     * change.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        val errorMessage = when (error) {
            is UnknownHostException -> INTERNET_NOT_AVAILABLE_ERROR
            is PropertyValidationException -> {
                _showCodeErrorEvent.call()
                propertyValidationExceptionHandler.save(error)
                return
            }
            is BadRequestException -> {
                return
            }
            else -> UNKNOWN_ERROR
        }
        showGeneralError(errorMessage)
    }

    /**
     * Falls back to an empty string when the key is missing, and the cast requires a present value
     * to be a String; it does not post, so callers must notify.
     */
    private fun setMsisdnTitle() {
        logger.debug(TAG, "setMsisdnTitle()")
        _codeVerificationViewLiveData.value?.title =
                stringFormatUtils.highlightPrimary((_codeVerificationViewLiveData.value?.texts?.get(
                        VERIFY_MSISDN_CODE_TEXT) ?: "") as String)
    }

    /**
     * Binds the texts of the initial state, which is why init sets that state first; each message
     * the storage emits is shown as a general error.
     */
    private fun setupPropertyValidationHandler() {
        propertyValidationExceptionHandler.bindListener(_codeVerificationViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe { showGeneralError(it) }
    }

    /**
     * On failure the error is only logged, so texts keep their defaults and the title stays empty.
     */
    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onTranslationsLoaded(it) },
                        { onTranslationsError(it) })
        compositeDisposable.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Texts are updated before setMsisdnTitle because the title is read from them; one post
        // then covers texts, message and title.
        _codeVerificationViewLiveData.value?.texts?.update(translations)
        _codeVerificationViewLiveData.value?.generalMessage?.setTranslations(translations)
        setMsisdnTitle()
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        _onBackButtonClickEvent.call()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Disposes pending verify, resend, login and translation requests so their callbacks no
        // longer touch state after the view model is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Every edit is stored, but verification fires only at exactly four characters of any kind:
     * "123" is just stored, "1234" calls verifyCode, and deleting from five back to four triggers
     * it again.
     */
    fun onCodeEntered(code: String) {
        logger.debug(TAG, "onCodeEntered(), code=$code")
        _codeVerificationViewLiveData.value?.code = code
        if (code.length == 4) {
            verifyCode()
        }
    }

    /**
     * Verifies the entered code and logs in on success.
     * Called when a 4-digit code has been entered.
     */
    private fun verifyCode() {
        logger.debug(TAG, "verifyCode()")
        showLoading()
        // The empty fallback applies only when the state itself is null.
        val disposable = verifyCodeInteractor.request(_codeVerificationViewLiveData.value?.code ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onVerifyCodeComplete() },
                        { onVerifyCodeError(it) })
        compositeDisposable.add(disposable)
    }

    private fun onVerifyCodeComplete() {
        logger.debug(TAG, "verifyCode(), onComplete()")
        // login shows loading again at once, so loading stays on across verify and login.
        hideLoading()
        login()
    }

    private fun onVerifyCodeError(error: Throwable?) {
        logger.error(TAG, "verifyCode(), onError(), error=${error?.message}", error)
        // Loading is turned off before the error is mapped, so the message and the end of loading
        // go out in the same state.
        hideLoading()
        handleException(error)
    }

    /**
     * Resend the verification code again for this user.
     * Called when USER clicks on Resend Code button.
     */
    fun onResendClicked() {
        logger.debug(TAG, "onResendClicked()")
        showLoading()
        val disposable = resendMsisdnVerificationInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onResendComplete() },
                        { onResendError(it) })
        compositeDisposable.add(disposable)
    }

    private fun onResendComplete() {
        logger.debug(TAG, "onResendClicked(), onComplete()")
        // The message is set before loading is hidden, and both changes travel on the same state
        // object.
        showSuccessMessage(VERIFY_MSISDN_SUCCESS_MESSAGE_TEST)
        hideLoading()
    }

    private fun onResendError(error: Throwable?) {
        logger.error(TAG, "onResendClicked(), onError(), error=${error?.message}", error)
        hideLoading()
        handleException(error)
    }

    /**
     * Sends login request.
     * If success continues registration using SET PIN screen.
     * On a bad request error opens Login screen.
     */
    private fun login() {
        logger.debug(TAG, "login()")
        showLoading()
        val disposable = loginAfterRegisterInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onLoginSuccess() },
                        { onLoginError(it) })
        compositeDisposable.add(disposable)
    }

    private fun onLoginSuccess() {
        logger.debug(TAG, "login(), onSuccess()")
        _openSetPinEvent.call()
    }

    /**
     * Here a bad request opens the Login screen instead of being ignored as handleException would
     * ignore it. Loading is hidden only on this path; onLoginSuccess leaves it on while the Set
     * PIN screen opens.
     */
    private fun onLoginError(error: Throwable?) {
        logger.error(TAG, "login(), onError(), error=${error?.message}", error)
        when (error) {
            is BadRequestException -> _openLoginEvent.call()
            else -> handleException(error)
        }
        hideLoading()
    }
}
