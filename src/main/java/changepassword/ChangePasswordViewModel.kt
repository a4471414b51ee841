/*
 * Drives a change-password screen through one LiveData holding a mutable ChangePasswordViewData,
 * which each handler edits and then assigns back to itself. Text-change handlers keep
 * passwordMatch, resetEnabled and passwordStrength current. The click sends the current and new
 * password through the interactor on the io scheduler and returns on the main thread. Success
 * fires a one-shot event, and failure wipes the password fields and maps the error to a message or
 * to storage.
 */
package changepassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.validation.PasswordStrengthChecker
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import password.PutChangePasswordRequest
import translations.Translations
import translations.TranslationsProvider

class ChangePasswordViewModel(private val logger: Logger,
                              private val passwordStrengthValidator: PasswordStrengthChecker,
                              private val putChangePasswordInteractor: PutChangePasswordInteractor,
                              private val propertyValidationExceptionHandler: Storage,
                              private val translationsProvider: TranslationsProvider) : ViewModel() {
    private val disposables = CompositeDisposable()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onPasswordChangedEvent = SingleLiveEvent<Unit>()
    val state = MutableLiveData<ChangePasswordViewData>()

    init {
        state.value = ChangePasswordViewData()
        loadTranslations()
        // Must follow the state assignment above, since it binds the texts object of that state,
        // the one onTranslationsLoaded later updates.
        setupPropertyValidation()
    }

    private fun changePassword() {
        // Published before the request starts, so the view shows loading at once.
        state.value?.loading = true
        notifyLiveDataObservers()
        // A missing state yields empty strings; the request is still sent.
        val originalPassword = state.value?.currentPassword ?: ""
        val password = state.value?.password ?: ""
        disposables.add(putChangePasswordInteractor.request(PutChangePasswordRequest(originalPassword, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onChangePasswordSuccess, { error -> onChangePasswordError(error) }))
    }

    private fun onChangePasswordSuccess() {
        logger.debug(TAG, "onSuccess()")
        state.value?.loading = false
        onPasswordChangedEvent.call()
        notifyLiveDataObservers()
    }

    private fun onChangePasswordError(error: Throwable?) {
        logger.error(TAG, "onError(), error=${error?.message}", error)
        state.value?.loading = false
        // All three fields are wiped and reset disabled, so the user must retype; only
        // checkPasswordMatch can enable reset again.
        state.value?.currentPassword = ""
        state.value?.password = ""
        state.value?.repeatedPassword = ""
        state.value?.resetEnabled = false
        notifyLiveDataObservers()
        // Runs after the publish above, so a general message shown here publishes the state a
        // second time.
        handleException(error)
    }

    private fun checkPasswordMatch(password: String, repeatPassword: String) {
        logger.debug(TAG, "checkPasswordMatch()")
        // Plain string equality: two empty strings count as a match and enable reset.
        val isPasswordMatch = password == repeatPassword
        state.value?.passwordMatch = isPasswordMatch
        state.value?.resetEnabled = isPasswordMatch
        notifyLiveDataObservers()
    }

    private fun updatePasswordStrength(password: String) {
        state.value?.passwordStrength = passwordStrengthValidator.checkStrength(password)
        notifyLiveDataObservers()
    }

    private fun loadTranslations() {
        disposables.add(translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onTranslationsLoaded, { error -> onTranslationsError(error) }))
    }

    private fun onTranslationsLoaded(translations: Translations) {
        state.value?.texts?.update(translations)
        state.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // A host that cannot be resolved is reported as lost internet; validation errors go to
        // storage, and anything else, null included, gets the generic failure key.
        when (error) {
            is UnknownHostException -> showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(error)
            else -> showGeneralError("general_message_action_failed")
        }
    }

    private fun setupPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(state.value?.texts)
        // Keys the storage emits come back through showGeneralError and appear as the general
        // message.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // force LiveData to call observers (trigger field not changed)
        state.value = state.value
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnPasswordChangedEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnPasswordChangedEvent()")
        return onPasswordChangedEvent
    }

    fun onPasswordTextChanged(password: CharSequence) {
        logger.debug(TAG, "onPasswordTextChanged()")
        // Rechecks the match only once a repeat exists: with repeat "abc", typing "ab" sets
        // passwordMatch false; with an empty repeat only strength updates. A null state also
        // enters, since null ?: false makes the condition true.
        if (!(state.value?.repeatedPassword?.isEmpty() ?: false)) {
            val repeatedPassword = state.value?.repeatedPassword ?: ""
            checkPasswordMatch(password.toString(), repeatedPassword)
        }
        // Strength is updated on every change, including an empty password.
        updatePasswordStrength(password.toString())
    }

    fun onRepeatedPasswordTextChanged(repeatedPassword: CharSequence) {
        logger.debug(TAG, "onRepeatedPasswordTextChanged()")
        // The stored repeat still holds the text before this change, so a repeat that was just
        // cleared is checked too.
        if (repeatedPassword.isNotEmpty() || state.value?.repeatedPassword?.isNotEmpty() == true) {
            // Compared with the stored password, not text passed to this handler.
            val password = state.value?.password ?: ""
            checkPasswordMatch(password, repeatedPassword.toString())
        }
    }

    fun onChangePasswordClicked() {
        logger.debug(TAG, "onChangePasswordClicked()")
        changePassword()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing here drops a pending request or translation load, so no callback edits the
        // state of a cleared model.
        disposables.clear()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        state.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    private companion object {
        const val TAG = "ChangePasswordViewModel"
    }
}
