/*
 * Backs an email or social-network registration form: the view reads one EmailRegisterViewData
 * through LiveData, and the input handlers change that object's fields in place and then re-post
 * the same instance so observers redraw. Construction seeds the state, starts an asynchronous
 * translation load that later fills the texts and builds the highlighted titles, and binds the
 * Storage error listener. Email checks, password strength and password matching run on each
 * keystroke. A register click picks the email or social interactor and branches on the returned
 * BankVariant, possibly chaining a login. Each Rx chain started here joins one CompositeDisposable
 * that is cleared in onCleared.
 */
package app.auth.email

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import parse.errors.BadRequestException
import livedata.SingleLiveEvent
import app.format.TextFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import app.logging.Logger
import registration.login.LoginAfterRegisterInteractor
import app.storage.PropertyValidationException
import app.storage.Storage
import app.register.RegistrationView
import app.register.SocialNetworkData
import auth.model.SocialNetwork
import translations.Translations
import translations.TranslationsProvider
import app.register.di.BankVariant
import app.validation.EmailValidator
import app.validation.PasswordStrengthChecker

class EmailRegisterViewModel constructor(
        private val logger: Logger,
        private val registerFragmentListener: RegistrationView,
        private val loginAfterRegisterInteractor: LoginAfterRegisterInteractor,
        private val translationsProvider: TranslationsProvider,
        private val passwordStrengthValidator: PasswordStrengthChecker,
        private val emailValidator: EmailValidator,
        private val stringFormatUtils: TextFormatter,
        private val propertyValidationExceptionHandler: Storage,
        private val emailRegisterInteractor: EmailLoginInteractor,
        private val socialRegisterInteractor: SocialRegisterInteractor) : ViewModel() {

    /**
     * This is the single shared state object; after init the LiveData keeps holding this same
     * instance, and only its fields change.
     */
    private val emailViewLiveData = MutableLiveData<EmailRegisterViewData>()
    private val disposables = CompositeDisposable()
    /**
     * Holds the handle of the latest email validation so the next keystroke can drop it before
     * starting a new one.
     */
    private var emailValidationDisposable: Disposable? = null
    /**
     * These one-shot events are fired from the clickable links built in setSpannableTexts.
     */
    private val termsClickEvent = SingleLiveEvent<Unit>()
    private val privacyPolicyClickEvent = SingleLiveEvent<Unit>()

    /**
     * Order matters: the initial value must exist before loadTranslations and initExceptionHandler
     * read emailViewLiveData.value, or both would see null. Translations arrive later on the main
     * thread, so the exception handler is bound to the texts object present at construction, which
     * onTranslationsLoaded later updates in place.
     */
    init {
        emailViewLiveData.value = EmailRegisterViewData()
        loadTranslations()
        initExceptionHandler()
    }

    fun getEmailViewLiveData(): MutableLiveData<EmailRegisterViewData> {
        logger.debug(TAG, "getEmailviewLiveData()")
        return emailViewLiveData
    }

    fun onEmailTextChanged(email: CharSequence) {
        logger.debug(TAG,"onEmailTextChanged(), email=$email")
        validateEmail(email.toString())
    }

    fun onPasswordTextChanged(password: CharSequence) {
        logger.debug(TAG,"onPasswordTextChanged()")
        // isEmpty() != true is also true when the state or repeatedPassword is null, so matching
        // is skipped only when the repeat field holds an empty string. Typing in the first field
        // before the second therefore shows no mismatch error yet.
        if (emailViewLiveData.value?.repeatedPassword?.isEmpty() != true) {
            checkPasswordMatch(password = password.toString())
        }

        checkPasswordStrength(password.toString())
    }

    fun onRepeatedPasswordTextChanged(repeatedPassword: CharSequence) {
        logger.debug(TAG,"onRepeatedPasswordTextChanged()")
        // The new value is compared against the stored password, which checkPasswordMatch supplies
        // through its default argument.
        checkPasswordMatch(repeatPassword = repeatedPassword.toString())
    }

    fun onTermsAndConditionsCheckedChanged(checked: Boolean) {
        logger.debug(TAG,"onTermsAndConditionsCheckedChanged(), checked=$checked")
        emailViewLiveData.value?.termsAndConditionsChecked = checked
        notifyLiveDataObservers()
    }

    fun setSocialNetworkData(socialNetworkData: SocialNetworkData) {
        logger.debug(TAG,"setSocialNetworkData(), socialNetworkData=$socialNetworkData")
        // These fields choose the register path in getRegisterCompletable: any socialNetwork other
        // than NONE sends the form to the social interactor.
        emailViewLiveData.value?.email = socialNetworkData.email
        emailViewLiveData.value?.socialId = socialNetworkData.id
        emailViewLiveData.value?.socialNetwork = socialNetworkData.socialNetwork
        notifyLiveDataObservers()
    }

    fun getTermsClickEvent(): SingleLiveEvent<Unit> {
        return termsClickEvent
    }

    fun getPrivacyPolicyClickEvent(): SingleLiveEvent<Unit> {
        return privacyPolicyClickEvent
    }

    fun showGeneralError() {
        logger.debug(TAG,"showGeneralError()")
        registerFragmentListener.showGeneralError("general_message_action_failed")
    }

    fun onRegisterClicked() {
        logger.debug(TAG,"onRegisterClicked()")
        // Loading is hidden again in onRegisterSuccess or in handleExceptions. The request runs on
        // the io scheduler, and its results come back on the main thread.
        registerFragmentListener.showLoading()
        disposables.add(getRegisterCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { registeredUserType -> onRegisterSuccess(registeredUserType) },
                        { error -> onRegisterError(error) }))
    }

    override fun onCleared() {
        logger.debug(TAG,"onCleared()")
        disposables.clear()
        super.onCleared()
    }


    /**
     * Example: for PREAUTHORIZED the spinner is hidden here, and login() shows it again for the
     * follow-up request. A null result leaves the form idle with no message.
     */
    private fun onRegisterSuccess(registeredUserType: BankVariant?) {
        logger.debug(TAG,"onRegisterClicked(), onSuccess(), registeredUserType=$registeredUserType")
        registerFragmentListener.hideLoading()
        when (registeredUserType) {
            BankVariant.BITE -> registerFragmentListener.showTermsDialog()
            BankVariant.NOT_BITE -> registerFragmentListener.onRegistrationSuccess()
            BankVariant.PREAUTHORIZED -> login()
            null -> {}
        }
    }

    private fun onRegisterError(e: Throwable) {
        logger.error(TAG, "onRegisterClicked() onError, error=${e.message}", e)
        handleExceptions(e)
    }

    /**
     * This is reached only after a PREAUTHORIZED registration. Its subscription joins the same
     * composite, so clearing the ViewModel drops the login as well.
     */
    private fun login() {
        logger.debug(TAG,"login()")
        registerFragmentListener.showLoading()
        disposables.add(loginAfterRegisterInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onLoginSuccess() },
                        { error -> onLoginError(error) }))

    }

    private fun onLoginSuccess() {
        logger.debug(TAG, "login(), onSuccess()")
        registerFragmentListener.navigateToNext()
    }

    /**
     * Unlike handleExceptions, hideLoading runs after the branch here, and a BadRequestException
     * clears the form instead of showing a message.
     */
    private fun onLoginError(error: Throwable?) {
        logger.error(TAG, "login(), onError(), error=${error?.message}", error)
        when(error) {
            is BadRequestException -> registerFragmentListener.clearForm()
            is UnknownHostException -> registerFragmentListener.showGeneralError("general_message_internet_lost")
            else -> registerFragmentListener.showGeneralError("general_message_action_failed")
        }
        registerFragmentListener.hideLoading()
    }

    /**
     * Absent values become empty strings and SocialNetwork.NONE, so the request data never holds
     * nulls.
     */
    private fun getSocialNetworkRegisterData() = SocialRegisterData(
            email = emailViewLiveData.value?.email ?: "",
            password = emailViewLiveData.value?.password ?: "",
            type = emailViewLiveData.value?.socialNetwork ?: SocialNetwork.NONE,
            id = emailViewLiveData.value?.socialId ?: "")

    private fun getEmailRegisterData() = EmailRegisterData(
            email = emailViewLiveData.value?.email ?: "",
            password = emailViewLiveData.value?.password ?: "")

    /**
     * Only an explicit NONE takes the email path. If the state is null, null == NONE is false, so
     * the social interactor is used with the empty-string defaults.
     */
    private fun getRegisterCompletable() =
            if (emailViewLiveData.value?.socialNetwork == SocialNetwork.NONE) {
                emailRegisterInteractor.getSingle(getEmailRegisterData())
            } else {
                socialRegisterInteractor.getSingle(getSocialNetworkRegisterData())
            }

    /**
     * This runs once, from init. A failure is only logged, which leaves the texts unchanged, and
     * setSpannableTexts then never runs.
     */
    private fun loadTranslations() {
        disposables.add(translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ translations ->
                    onTranslationsLoaded(translations)
                }, { error ->
                    onTranslationsError(error)
                }))
    }

    private fun onTranslationsLoaded(translations: Translations) {
        emailViewLiveData.value?.texts?.update(translations)
        notifyLiveDataObservers()
        // This must follow update because it reads the translated texts. postValue delivers on a
        // later main-loop pass, so the posted object already carries the new titles when observers
        // receive it.
        setSpannableTexts()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    /**
     * Loading is hidden first so that every branch ends idle. A PropertyValidationException is
     * handed to the Storage object through save rather than shown here.
     */
    private fun handleExceptions(exception: Throwable) {
        logger.debug(TAG,"handleExceptions(), exception=$exception")
        registerFragmentListener.hideLoading()

        when (exception) {
            is UnknownHostException -> registerFragmentListener.showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(exception)
            else -> registerFragmentListener.showGeneralError("general_message_action_failed")
        }
    }

    private fun validateEmail(email: String) {
        logger.debug(TAG,"validateEmail(), email=$email")
        // This runs on every text change; the previous validation is disposed so only the latest
        // result is applied.
        emailValidationDisposable?.let { disposables.remove(it) }
        // The subscription is also added to the composite, so onCleared cancels a validation that
        // is still in flight.
        val disposable = emailValidator.validateEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess()
                }, {
                    onError(it)
                })
        emailValidationDisposable = disposable
        disposables.add(disposable)
    }

    private fun onSuccess() {
        logger.debug(TAG, "validateEmail(), onSuccess")
        hideEmailError()
        notifyLiveDataObservers()
    }

    private fun onError(error: Throwable) {
        // If the translation is missing, the message is empty, yet the error is still marked
        // visible.
        val message = emailViewLiveData
                .value
                ?.texts
                ?.get("registration_email_invalid")
                ?: ""
        showEmailError(message)
        notifyLiveDataObservers()
    }

    private fun checkPasswordStrength(password: String) {
        logger.debug(TAG, "checkPasswordStrength()")
        // Strength is recomputed from the raw text on every change.
        emailViewLiveData.value?.passwordStrength = passwordStrengthValidator.checkStrength(password)
        notifyLiveDataObservers()
    }

    /**
     * The defaults read the stored values, so each caller passes only the side that changed.
     * Example: "abc" and "abc" match, but "" and "" do not, because an empty repeat never counts
     * as a match.
     */
    private fun checkPasswordMatch(password: String = emailViewLiveData.value?.password ?: "", repeatPassword: String = emailViewLiveData.value?.repeatedPassword ?: "") {
        logger.debug(TAG,"checkPasswordMatch()")
        emailViewLiveData.value?.passwordMatch = (password == repeatPassword && repeatPassword.isNotEmpty())
        handlePasswordMatch()
        notifyLiveDataObservers()
    }

    /**
     * In both outcomes the result is shown on the repeat-password field, not on the first password
     * field.
     */
    private fun handlePasswordMatch() {
        logger.debug(TAG,"handlePasswordMatch()")
        if (emailViewLiveData.value?.passwordMatch == true) {
            hidePasswordError()
        } else {
            val message = emailViewLiveData.value?.texts?.get("profile_settings_password_does_not_match")
                    ?: ""
            showPasswordError(message)
        }
    }

    private fun hideEmailError() {
        logger.debug(TAG,"hideEmailError()")
        // Visibility and message are reset together, so a hidden error keeps no stale text.
        emailViewLiveData.value?.emailError?.visible = false
        emailViewLiveData.value?.emailError?.message = ""
        notifyLiveDataObservers()
    }

    private fun showEmailError(message: String) {
        logger.debug(TAG, "showEmailError(), message=$message")
        emailViewLiveData.value?.emailError?.visible = true
        emailViewLiveData.value?.emailError?.message = message
        notifyLiveDataObservers()
    }

    private fun hidePasswordError() {
        logger.debug(TAG,"hidePasswordError()")
        emailViewLiveData.value?.repeatPasswordError?.visible = false
        emailViewLiveData.value?.repeatPasswordError?.message = ""
        notifyLiveDataObservers()
    }

    private fun showPasswordError(message: String) {
        logger.debug(TAG,"showPasswordError(), message=$message")
        emailViewLiveData.value?.repeatPasswordError?.visible = true
        emailViewLiveData.value?.repeatPasswordError?.message = message
        notifyLiveDataObservers()
    }

    private fun setSpannableTexts() {
        logger.debug(TAG,"setSpannableTexts()")
        emailViewLiveData.value?.let {
            // A missing key falls back to an empty string rather than skipping the title.
            it.emailTitle = stringFormatUtils.highlightPrimary(it.texts?.get("registration_email_text") ?: "")
        }
        emailViewLiveData.value?.let {
            it.passwordTitle = stringFormatUtils.highlightPrimary(it.texts?.get("reset_password_instructions_text") ?: "")
        }
        emailViewLiveData.value?.let {
            // highlightClickable reports the index of the tapped link, and any index other than 0
            // or 1 is ignored.
            it.termsAndConditionsTitle = stringFormatUtils.highlightClickable(it.texts?.get("registration_email_terms_and_conditions")
                    ?: "") { position ->
                // Link 0 opens the terms, link 1 the privacy policy
                when (position) {
                    0 -> termsClickEvent.call()
                    1 -> privacyPolicyClickEvent.call()
                }
            }
        }
    }

    // Re-posts the current state so observers see in-place changes
    private fun notifyLiveDataObservers() {
        logger.debug(TAG,"notifyLiveDataObservers()")
        // Because postValue is used, delivery is asynchronous: several posts made before the main
        // thread runs collapse into one delivery of the latest value.
        emailViewLiveData.postValue(emailViewLiveData.value)
    }

    private fun initExceptionHandler() {
        // This receives the texts object from the initial state, and the callback forwards each
        // error value straight to showGeneralError.
        propertyValidationExceptionHandler.bindListener(emailViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe { error ->
            registerFragmentListener.showGeneralError(error)
        }
    }

    companion object {
        private const val TAG = "EmailRegisterViewModel"
    }
}
