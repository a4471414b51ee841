/*
 * Backs the profile settings screen. All screen state sits in one ProfileSettingsViewData object
 * in profileSettingsLiveData, and every handler mutates its fields in place and then reposts it
 * through notifyLiveDataObservers. Construction loads the user, loads translations, binds the
 * property validation handler and reads the Smart-ID feature flag. Each Rx call subscribes on the
 * io scheduler, delivers on the main thread and joins disposables, which onCleared clears. Clicks
 * become SingleLiveEvent calls for the view, and email edits start validation. Save sends the
 * edited fields to the profile change interactor and maps its result or error to a general
 * message.
 */
package app.profilesettings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import app.format.TextFormatter
import app.interactors.GetUserInteractor
import app.logging.Logger
import app.refresh.RefreshUserInteractor
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import translations.Translations
import translations.TranslationsProvider
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import app.user2.User
import app.validation.EmailValidator
import java.net.UnknownHostException
import parse.errors.EmailUpdateFailedException
import parse.errors.FullNameUpdateFailedException
import parse.errors.OnlyEmailUpdatedException
import parse.errors.OnlyFullNameUpdatedException

class ProfileSettingsViewModel(
        private val logger: Logger,
        private val getUserInteractor: GetUserInteractor,
        private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
        private val emailValidator: EmailValidator,
        private val changeUserProfileSettingsInteractor: ChangeUserProfileSettingsInteractor,
        private val stringFormatUtils: TextFormatter,
        private val translationsProvider: TranslationsProvider,
        private val getFeatureInteractor: GetFeatureInteractor,
        private val refreshUserInteractor: RefreshUserInteractor
) : ViewModel() {

    companion object {
        private const val TAG = "ProfileSettingsViewModel"
    }

    /**
     * Holds every Rx subscription the view model starts; onCleared clears it, which disposes each
     * one.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Latest email validation subscription, kept so the next edit can drop it from disposables
     * before starting another.
     */
    private var emailValidationDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * One-shot events the view observes. Each is fired with call() from its click handler, except
     * clearFocusEvent, which fires at the start of a save.
     */
    private val backButtonClickEvent = SingleLiveEvent<Unit>()
    private val socialNetworksClickEvent = SingleLiveEvent<Unit>()
    private val changePasswordClickEvent = SingleLiveEvent<Unit>()
    private val idBanklinkClickEvent = SingleLiveEvent<Unit>()
    private val idESignatureClickEvent = SingleLiveEvent<Unit>()
    private val idSmartIdClickEvent = SingleLiveEvent<Unit>()
    private val clearFocusEvent = SingleLiveEvent<Unit>()

    /**
     * Single state object for the screen, created up front with the formatter so observers never
     * start from a null value; handlers change its fields and then repost it.
     */
    private val profileSettingsLiveData = MutableLiveData<ProfileSettingsViewData>().apply {
        value = ProfileSettingsViewData(stringFormatUtils = stringFormatUtils)
    }

    /**
     * Each getter logs the access and returns the same backing instance every time.
     */
    val profileSettingsViewLiveData: MutableLiveData<ProfileSettingsViewData>
        get() {
            logger.debug(TAG, "getProfileSettingsViewLiveData()")
            return profileSettingsLiveData
        }

    val onBackButtonClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOnBackButtonClickEvent()")
            return backButtonClickEvent
        }

    val onSocialNetworksClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOnSocialNetworksClickEvent()")
            return socialNetworksClickEvent
        }

    val onChangePasswordClickEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOnChangePasswordClickEvent()")
            return changePasswordClickEvent
        }

    fun getClearFocusEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getClearFocusEvent()")
        return clearFocusEvent
    }

    fun getIdBanklinkClickEvent(): SingleLiveEvent<Unit> {
        return idBanklinkClickEvent
    }

    fun getIdESignatureClickEvent(): SingleLiveEvent<Unit> {
        return idESignatureClickEvent
    }

    fun getIdSmartIdClickEvent(): SingleLiveEvent<Unit> {
        return idSmartIdClickEvent
    }

    /**
     * Order matters for the handler binding: initExceptionHandler passes the texts object held at
     * construction, and loadTranslations later fills that object in place. Results are delivered
     * through the main thread scheduler, so no callback runs before init finishes.
     */
    init {

        loadUser()
        loadTranslations()
        initExceptionHandler()
        getSmartIdFeatureStatus()
    }

    private fun loadUser() {

        // Loading is raised before subscribing and lowered in both onUserLoaded and onUserError.
        profileSettingsLiveData.value?.loading = true
        notifyLiveDataObservers()

        logger.debug(TAG, "getUser()")
        // Every emission is passed to onUserLoaded, which overwrites any edits already made in the
        // form.
        val disposable = getUserInteractor.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext method
                        { user: User -> onUserLoaded(user) },

                        // onError method
                        { error -> onUserError(error) }
                )

        disposables.add(disposable)
    }

    private fun onUserLoaded(user: User) {
        logger.debug(TAG, "getUser(), onNext(), User=$user")

        // The old* fields keep the stored values beside the editable ones; revertEmailToOldEmail
        // copies oldEmail back after a failed email update.
        profileSettingsLiveData.value?.run {
            name = user.name
            oldName = user.name
            surname = user.surname
            personalId = user.personalId
            oldSurname = user.surname
            email = user.email
            oldEmail = user.email
            loading = false
        }

        notifyLiveDataObservers()
    }

    private fun onUserError(error: Throwable) {
        logger.error(TAG, "getUser(), onError(), message=" + error.message, error)

        profileSettingsLiveData.value?.loading = false
        notifyLiveDataObservers()
        // Shares its error mapping with handleException, which may route the error to the
        // validation handler instead of a general message.
        handleException(error)
    }

    private fun loadTranslations() {
        val disposable = translationsProvider
                .getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { translations: Translations -> onTranslationsLoaded(translations) },
                        { error -> onTranslationsError(error) }
                )

        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        profileSettingsLiveData.value?.run {
            // putAll fills the existing texts object rather than replacing it, so the object
            // passed to propertyValidationExceptionHandler at init now holds these entries too.
            texts?.putAll(translations)
            generalMessage?.setTranslations(translations)
        }

        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        // Only logged: texts stay unfilled, so lookups return null and callers show empty text.
        logger.error(TAG, "getTranslations(), onError(), error=" + error?.message, error)
    }

    private fun getSmartIdFeatureStatus() {
        logger.debug(TAG, "getSmartIdInRegistrationAndVerificationFeatureStatus()")
        val disposable = getFeatureInteractor
                .getStream(Features.Feature.FeatureType.SMARTID_IN_REGISTRATION_AND_VERIFICATION)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { feature: Features.Feature -> onSmartIdFeatureStatus(feature) },
                        { error -> onSmartIdFeatureStatusError(error) }
                )

        disposables.add(disposable)
    }

    private fun onSmartIdFeatureStatus(feature: Features.Feature) {
        logger.debug(TAG, "getSmartIdInRegistrationAndVerificationFeatureStatus(), onNext(), feature=$feature")
        // If the lookup fails, onSmartIdFeatureStatusError only logs, and this flag keeps its
        // initial value.
        profileSettingsLiveData.value?.authorizeSmartIdEnabled = feature.enabled
        notifyLiveDataObservers()
    }

    private fun onSmartIdFeatureStatusError(error: Throwable?) {
        logger.error(TAG, "getSmartIdInRegistrationAndVerificationFeatureStatus(), onError(), error=" + error?.message, error)
    }

    private fun initExceptionHandler() {
        // Read once at init, before loadTranslations has filled texts.
        val errorMessages: Translations? = profileSettingsLiveData.value?.texts
        propertyValidationExceptionHandler.bindListener(errorMessages)
        // The handler reports its messages through showGeneralError.
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    /**
     * Runs on every text change. Each call replaces the previous validation subscription, so only
     * the latest result is shown.
     */
    private fun validateEmail(email: String) {
        // CompositeDisposable.remove also disposes the previous subscription, so an earlier,
        // slower validation can't overwrite a newer result.
        emailValidationDisposable?.let { disposables.remove(it) }
        val disposable = emailValidator.validateEmail(email)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    onEmailValidated()
                }, { error ->
                    onEmailValidationError(error)
                })
        emailValidationDisposable = disposable
        disposables.add(disposable)
    }

    private fun onEmailValidated() {
        hideEmailError()
        logger.debug(TAG, "validateEmail(), onSuccess()")
    }

    private fun onEmailValidationError(error: Throwable) {
        // A missing translation still makes the error visible, with empty text.
        val errorMessage: String? = profileSettingsLiveData.value?.texts?.get("email_login_incorrect_format") as String?
        showEmailError(errorMessage ?: "")
    }


    private fun showEmailError(message: String) {
        logger.debug(TAG, "showEmailError(), message=$message")
        // emailError is changed in place. If it is null, nothing changes, but observers are still
        // notified.
        profileSettingsLiveData.value?.emailError?.run {
            visible = true
            this.message = message
        }
        notifyLiveDataObservers()
    }

    private fun hideEmailError() {
        logger.debug(TAG, "hideEmailError()")
        profileSettingsLiveData.value?.emailError?.run {
            visible = false
            message = ""
        }
        notifyLiveDataObservers()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // clear disposes every subscription, including the tracked email validation, and leaves
        // the container usable.
        disposables.clear()
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // The value is the same mutated object, so reposting it is what makes observers re-render.
        // postValue delivers on the main thread asynchronously, and several calls made before
        // delivery collapse into one.
        profileSettingsLiveData.postValue(profileSettingsLiveData.value)
    }

    private fun changeUserProfile() {
        logger.debug(TAG, "changeUserProfile()")
        // Fires before loading starts so the view drops input focus ahead of the save.
        clearFocusEvent.call()

        profileSettingsLiveData.value?.loading = true
        notifyLiveDataObservers()

        // Null fields are sent as empty strings. The Single yields a translation key for the
        // success message.
        val disposable = changeUserProfileSettingsInteractor
                .getSingle(
                        ProfileUpdateParams(
                                name = profileSettingsLiveData.value?.name ?: "",
                                surname = profileSettingsLiveData.value?.surname ?: "",
                                email = profileSettingsLiveData.value?.email ?: ""
                        )
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { key: String -> onChangeUserProfileSuccess(key) },
                        { error -> onChangeUserProfileError(error) }
                )

        disposables.add(disposable)
    }

    private fun onChangeUserProfileSuccess(key: String) {
        logger.debug(TAG, "changeUserProfile(), onNext(), key=$key ")
        // A key missing from texts gives null, which showGeneralSuccess turns into empty text.
        showGeneralSuccess(profileSettingsLiveData.value?.texts?.get(key) as String?)

        profileSettingsLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    private fun onChangeUserProfileError(error: Throwable?) {
        logger.error(TAG, "changeUserProfile(), onError(), error=" + error?.message, error)

        profileSettingsLiveData.value?.loading = false

        // The checks are separate ifs. An error matching none of them only ends loading, and no
        // message is shown.
        if (error is UnknownHostException) {
            showGeneralError("general_message_internet_lost")
        }
        // The email part failed, so the form email goes back to oldEmail; the name keeps its
        // edited value.
        if (error is EmailUpdateFailedException) {
            val text = profileSettingsLiveData.value?.texts?.get("profile_settings_email_update_failed") as String?
            showGeneralError(text)
            revertEmailToOldEmail()
        }
        if (error is FullNameUpdateFailedException) {
            val text = profileSettingsLiveData.value?.texts?.get("profile_settings_full_name_update_failed") as String?
            showGeneralError(text)
        }
        // Partial success: the name was saved, so a success message is shown and the email is
        // reverted to oldEmail.
        if (error is OnlyFullNameUpdatedException) {
            val text = profileSettingsLiveData.value?.texts?.get("profile_settings_only_full_name_updated") as String?
            showGeneralSuccess(text)
            revertEmailToOldEmail()
        }
        // The email was saved but the name was not: a success message is shown and the edited name
        // is left in place.
        if (error is OnlyEmailUpdatedException) {
            val text = profileSettingsLiveData.value?.texts?.get("profile_settings_only_email_updated") as String?
            showGeneralSuccess(text)
        }

        // One repost covers the loading flag, the message and any email revert above.
        notifyLiveDataObservers()
    }

    /**
     * Callers pass either looked-up text or a raw key string; null is shown as empty text.
     */
    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        profileSettingsLiveData.value?.generalMessage?.showSuccess(key ?: "")
        notifyLiveDataObservers()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        profileSettingsLiveData.value?.generalMessage?.showError(key ?: "")
        notifyLiveDataObservers()
    }

    fun onEmailTextChanged(charSequence: CharSequence) {
        logger.debug(TAG, "onEmailTextChanged()")
        validateEmail(charSequence.toString())
    }

    /**
     * Reposts the current state unchanged, as refreshState does.
     */
    fun refreshView() {
        notifyLiveDataObservers()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        backButtonClickEvent.call()
    }

    fun onSocialNetworksClicked() {
        logger.debug(TAG, "onSocialNetworksClicked()")
        socialNetworksClickEvent.call()
    }

    fun onChangePasswordClicked() {
        logger.debug(TAG, "onChangePasswordClicked()")
        changePasswordClickEvent.call()
    }

    fun onSaveClicked() {
        logger.debug(TAG, "onSaveClicked()")
        changeUserProfile()
    }

    fun refreshState() {
        notifyLiveDataObservers()
    }

    /**
     * Example: an UnknownHostException shows general_message_internet_lost, and an
     * IllegalStateException falls to general_message_action_failed. A PropertyValidationException
     * is saved on the handler and returns without a general message.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=" + error?.message, error)

        val text: String?
        when (error) {
            is UnknownHostException -> {
                text = "general_message_internet_lost"
            }
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> {
                text = "general_message_action_failed"
            }
        }

        showGeneralError(text)
    }

    private fun revertEmailToOldEmail() {
        logger.debug(TAG, "revertEmailToOldEmail()")
        profileSettingsLiveData.value?.run {
            // Doesn't notify observers; onChangeUserProfileError reposts after its checks. A null
            // oldEmail gives an empty email.
            email = oldEmail ?: ""
        }
    }

    /**
     * Refreshes the stored user through the repository, keeping loading raised until the request
     * ends.
     */
    fun onAuthorizationSuccess(text: String?) {
        logger.debug(TAG, "onAuthorizationSuccess() text=$text")
        profileSettingsLiveData.value?.loading = true
        notifyLiveDataObservers()

        // Whether the refresh completes or fails, loading ends and text, which may be null, is
        // shown as a success message.
        val disposable = refreshUserInteractor
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { onRefreshUserSuccess(text) },
                        { error -> onRefreshUserError(text, error) },

                )
        disposables.add(disposable)
    }

    private fun onRefreshUserSuccess(text: String?) {
        profileSettingsLiveData.value?.loading = false
        notifyLiveDataObservers()
        showGeneralSuccess(text)
    }

    private fun onRefreshUserError(text: String?, error: Throwable) {
        profileSettingsLiveData.value?.loading = false
        notifyLiveDataObservers()
        showGeneralSuccess(text)
    }

    fun onAuthorizeIdBanklinkClicked() {
        logger.debug(TAG, "onAuthorizeIdBanklinkClicked()")
        idBanklinkClickEvent.call()
    }

    fun onAuthorizeIdESignatureClicked() {
        logger.debug(TAG, "onAuthorizeIdESignatureClicked()")
        idESignatureClickEvent.call()
    }

    fun onAuthorizeIdSmartIdClicked() {
        logger.debug(TAG, "onAuthorizeIdSmartIdClicked()")
        idSmartIdClickEvent.call()
    }
}
