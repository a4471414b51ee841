/*
 * Backs the welcome screen. It keeps one WelcomeViewData in LiveData, fills it from the
 * translation and user-language streams, and exposes one-shot events for the login and register
 * buttons. Incoming data mutates the held object in place, then the same instance is reposted to
 * wake observers. A selected language is only sent to the set interactor; userLanguage changes
 * only when the language stream emits. All subscriptions share one CompositeDisposable, which is
 * disposed when the view model is cleared.
 */
package app.welcome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.factories.GetUserLanguageInteractor
import app.factories.SetUserLanguageInteractor
import app.logging.Logger
import app.user.AppUser
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider

/**
 * @param logger
 * Logger instance.
 *
 * @param getUserLanguageInteractor
 * Interactor used to observe the user language value.
 *
 * @param setUserLanguageInteractor
 * Interactor used to update user language.
 *
 * @param translationsProvider
 * Used to get translations.
 */
class WelcomeViewModel(
    private val logger: Logger,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val setUserLanguageInteractor: SetUserLanguageInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    companion object {
        private const val TAG = "WelcomeViewModel"
    }

    /**
     * Collects the translation, language and language-selection subscriptions so onCleared can
     * cancel them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * SingleLiveEvent delivers each call once; this event is also what
     * getScreenToShowAfterSplashEvent returns.
     */
    private val loginEvent = SingleLiveEvent<Unit>()

    private val registerEvent = SingleLiveEvent<Unit>()

    /**
     * Holds a single WelcomeViewData instance that all handlers mutate in place rather than
     * replace.
     */
    private val welcomeViewLiveData = MutableLiveData<WelcomeViewData>()

    fun getScreenToShowAfterSplashEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getScreenToShowAfterSplashEvent()")
        return loginEvent
    }

    fun getOnRegisterClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnRegisterClickEvent()")
        return registerEvent
    }

    fun getWelcomeViewLiveData(): MutableLiveData<WelcomeViewData> {
        logger.debug(TAG, "getWelcomeViewLiveData()")
        return welcomeViewLiveData
    }

    init {
        // The value must be set before the streams start. Every handler reads it through value?.
        // and would silently drop updates if it were null.
        welcomeViewLiveData.value = WelcomeViewData()
        observeUserLanguage()
        subscribeToTranslations()
    }

    private fun subscribeToTranslations() {
        val d = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations -> onTranslationsReceived(translations) },
                { e -> onTranslationsError(e) }
            )
        disposables.add(d)
    }

    private fun onTranslationsReceived(translations: Translations) {
        // Updates the existing Translations object in place instead of replacing it, so anything
        // already holding texts sees the new strings.
        welcomeViewLiveData.value?.texts?.update(translations)
        welcomeViewLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(e: Throwable) {
        logger.error(TAG, "getTranslations(), onError(), error=${e.message}", e)
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key becomes an empty string before it reaches the general message.
        welcomeViewLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    private fun observeUserLanguage() {
        logger.debug(TAG, "getUserLanguage()")
        val d = getUserLanguageInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { userLanguage -> onUserLanguageReceived(userLanguage) },
                { e -> onUserLanguageError(e) }
            )
        disposables.add(d)
    }

    private fun onUserLanguageReceived(userLanguage: AppUser.Language) {
        logger.debug(TAG, "getUserLanguage(), onNext(), userLanguage=$userLanguage")
        // Only this assignment changes the language, and observers see it only through the repost
        // that follows.
        welcomeViewLiveData.value?.userLanguage = userLanguage
        notifyLiveDataObservers()
    }

    private fun onUserLanguageError(e: Throwable) {
        logger.error(TAG, "getUserLanguage(), onError(), error=${e.message}", e)
    }

    fun onLanguageSelected(userLanguage: AppUser.Language) {
        logger.debug(TAG, "onLanguageSelected(), userLanguage=$userLanguage")
        // The success path just logs, because the new language arrives back through
        // getUserLanguageInteractor's stream.
        val d = setUserLanguageInteractor.request(userLanguage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLanguageSelectedSuccess() },
                { e -> onLanguageSelectedError(e) }
            )
        disposables.add(d)
    }

    private fun onLanguageSelectedSuccess() {
        logger.debug(TAG, "onLanguageSelected(), onSuccess()")
    }

    private fun onLanguageSelectedError(e: Throwable) {
        logger.error(TAG, "onLanguageSelected(), onError(), error=${e.message}", e)
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        // Fires the same event object that getScreenToShowAfterSplashEvent hands out.
        loginEvent.call()
    }

    fun onRegisterClicked() {
        logger.debug(TAG, "onRegisterClicked()")
        registerEvent.call()
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Reposts the same instance to trigger observers. postValue queues delivery to the main
        // thread, so several quick calls can merge into one notification.
        welcomeViewLiveData.postValue(welcomeViewLiveData.value)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposing cancels any running requests. A CompositeDisposable that has been disposed
        // also disposes anything added to it later.
        disposables.dispose()
    }
}
