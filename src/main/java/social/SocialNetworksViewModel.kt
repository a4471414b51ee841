/*
 * Drives the social networks settings screen. The view observes a single SocialNetworksViewData
 * and one-shot click events. The init block starts loading translations and the user, and wires up
 * property validation errors. Link and unlink requests run on the io scheduler, and their results
 * arrive on the main thread. There they change the shared view data in place and re-post it. Every
 * subscription is held in one CompositeDisposable that is cleared when the ViewModel is cleared.
 */
package social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.facebook.login.LoginManager
import livedata.SingleLiveEvent
import app.interactors.GetUserInteractor
import java.net.UnknownHostException
import app.logging.Logger
import socialnetworks.PostSocialConnectionRequest
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import translations.TranslationsProvider

class SocialNetworksViewModel(
    private val logger: Logger,
    private val getUserInteractor: GetUserInteractor,
    private val postSocialConnectionInteractor: PostSocialConnectionInteractor,
    private val deleteSocialConnectionInteractor: DeleteSocialConnectionInteractor,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    /**
     * Collects every subscription made here so onCleared can stop callbacks from touching LiveData
     * after the screen is gone.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * SingleLiveEvent is used so a click is delivered once, and replays such as after a rotation
     * do not repeat the navigation.
     */
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()

    private val onFacebookClickEvent = SingleLiveEvent<Unit>()

    private val onGoogleClickEvent = SingleLiveEvent<Unit>()

    /**
     * Seeded with an empty view data so the many value?. mutations below have an object to act on
     * from the start; that instance is never replaced.
     */
    private val viewDataLiveData = MutableLiveData<SocialNetworksViewData>().apply {
        value = SocialNetworksViewData()
    }

    /**
     * Loads are asynchronous, so their results can arrive in either order; each one re-posts the
     * view data independently.
     */
    init {
        loadTranslations()
        loadUser()
        initPropertyValidationHandler()
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(LOG_TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    /**
     * The view reacts to this by running the actual provider login and then calls
     * postSocialConnection with the result.
     */
    fun getOnFacebookClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(LOG_TAG, "getOnFacebookClickEvent()")
        return onFacebookClickEvent
    }

    fun getOnGoogleClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(LOG_TAG, "getOnGoogleClickEvent()")
        return onGoogleClickEvent
    }

    override fun onCleared() {
        logger.debug(LOG_TAG, "onCleared()")
        super.onCleared()
        compositeDisposable.clear()
    }

    fun onBackButtonClicked() {
        logger.debug(LOG_TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onFacebookLinkClicked() {
        logger.debug(LOG_TAG, "onFacebookLinkClicked()")
        onFacebookClickEvent.call()
    }

    fun onGoogleLinkClicked() {
        logger.debug(LOG_TAG, "onGoogleLinkClicked()")
        onGoogleClickEvent.call()
    }

    fun getViewData(): MutableLiveData<SocialNetworksViewData> {
        return viewDataLiveData
    }

    /**
     * successMessage is shown through generalMessage.showSuccess only after the repository
     * completes.
     */
    fun postSocialConnection(
        postSocialConnectionRequest: PostSocialConnectionRequest,
        successMessage: String
    ) {
        showLoading()
        logger.debug(LOG_TAG, "postSocialConnection()")
        compositeDisposable.add(
            postSocialConnectionInteractor.request(postSocialConnectionRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is cleared before the message is shown, so one re-post carries both
                    // changes to the view.
                    hideLoading()
                    logger.debug(LOG_TAG, "postSocialConnection(), onComplete()")
                    showGeneralSuccess(successMessage)
                }, { error ->
                    logger.debug(LOG_TAG, "postSocialConnection(), onError()")
                    hideLoading()
                    // Drop the Facebook session when linking fails
                    LoginManager.getInstance().logOut()
                    handleException(error)
                })
        )
    }

    /**
     * Public so the view can show the spinner while an external login flow runs before
     * postSocialConnection is called.
     */
    fun showLoading() {
        logger.debug(LOG_TAG, "showLoading()")
        viewDataLiveData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug(LOG_TAG, "hideLoading()")
        viewDataLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    /**
     * socialNetwork is a connection name such as "Facebook" or "Google". For example, if the
     * user's Facebook connection has id 42, request(42) is sent. If there is no user yet or no
     * matching connection, nothing happens at all and no loading is shown.
     */
    fun deleteSocialConnection(socialNetwork: String) {
        val socialConnectionId = getSocialConnectionId(socialNetwork)
        if (socialConnectionId != null) {
            showLoading()
            logger.debug(LOG_TAG, "deleteSocialConnection()")
            compositeDisposable.add(
                deleteSocialConnectionInteractor.request(socialConnectionId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        // Unlike linking, success shows no message; the screen only updates if the
                        // user stream emits the changed user.
                        hideLoading()
                        logger.debug(LOG_TAG, "deleteSocialConnection(), onComplete()")
                    }, { error ->
                        logger.debug(LOG_TAG, "deleteSocialConnection(), onError()")
                        hideLoading()
                        handleException(error)
                    })
            )
        }
    }

    /**
     * A failure here is only logged and never shown, so labels stay empty strings.
     */
    private fun loadTranslations() {
        logger.debug(LOG_TAG, "getTranslations()")
        compositeDisposable.add(
            translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ newTranslations ->
                    viewDataLiveData.value?.texts?.update(newTranslations)
                    // The message component gets the same translations so it can resolve the keys
                    // passed to showError and showSuccess.
                    viewDataLiveData.value?.generalMessage?.apply {
                        setTranslations(
                            newTranslations
                        )
                    }
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error(LOG_TAG, "getTranslations(), onError(), error=${error?.message}", error)
                })
        )
    }

    /**
     * Every user emitted by the stream replaces the stored one, so the connect and disconnect
     * labels are recomputed on each emission.
     */
    private fun loadUser() {
        logger.debug(LOG_TAG, "getUser()")
        compositeDisposable.add(
            getUserInteractor.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    logger.debug(LOG_TAG, "getUser(), onNext(), user=$user")
                    viewDataLiveData.value?.user = user
                    notifyLiveDataObservers()
                }, { error ->
                    logger.error(LOG_TAG, "getUser(), onError(), message=${error.message}", error)
                    handleException(error)
                })
        )
    }

    /**
     * Maps errors to a message key. A missing host shows the internet-lost message, and other
     * errors show the generic failure message. A PropertyValidationException is saved to the
     * shared handler and returns early, because that handler reports back through the
     * showGeneralError subscription made in initPropertyValidationHandler.
     */
    private fun handleException(throwable: Throwable?) {
        logger.error(LOG_TAG, "handleException() error=${throwable?.message}", throwable)
        val key = when (throwable) {
            is UnknownHostException -> TEXT_GENERAL_MESSAGE_INTERNET_LOST
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(throwable)
                return
            }
            else -> TEXT_GENERAL_MESSAGE_ACTION_FAILED
        }
        showGeneralError(key)
    }

    /**
     * Reads the user that is present when called, so the result depends on loadUser having emitted
     * already.
     */
    private fun getSocialConnectionId(socialNetwork: String): Long? {
        val user = viewDataLiveData.value?.user
        return user?.findSocialConnection(socialNetwork)?.id
    }

    private fun initPropertyValidationHandler() {
        // texts is a val that is updated in place, so the instance bound here stays the one that
        // later receives loaded translations.
        propertyValidationExceptionHandler.bindListener(viewDataLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    // Re-emits the current view data so observers see in-place changes
    private fun notifyLiveDataObservers() {
        logger.debug(LOG_TAG, "notifyLiveDataObservers()")
        // postValue may be called from any thread; several calls before the main thread runs
        // collapse into one delivery, which loses nothing since each posts the same object.
        viewDataLiveData.postValue(viewDataLiveData.value)
    }

    fun showGeneralError(key: String?) {
        logger.debug(LOG_TAG, "showGeneralError(), key=$key")
        // A null key becomes an empty string before it reaches the message component.
        viewDataLiveData.value?.generalMessage?.showError(key ?: "")
        notifyLiveDataObservers()
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug(LOG_TAG, "showGeneralSuccess(), key=$key")
        viewDataLiveData.value?.generalMessage?.showSuccess(key ?: "")
        notifyLiveDataObservers()
    }

    companion object {
        private const val LOG_TAG = "SocialNetworksViewModel"

        private const val TEXT_GENERAL_MESSAGE_INTERNET_LOST = "general_message_internet_lost"
        private const val TEXT_GENERAL_MESSAGE_ACTION_FAILED = "general_message_action_failed"
    }
}
