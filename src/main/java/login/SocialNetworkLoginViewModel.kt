/*
 * Drives the social network step of login. Once authentication data arrives, it requests the login
 * through EmailLoginInteractor off the main thread and handles the result on the main thread.
 * Success dismisses the dialog. Failures are mapped to translation keys shown by the LoginView, or
 * are routed to registration or to the Storage handler. That handler is bound and subscribed at
 * construction, so its message keys also reach showGeneralError.
 */
package login

import app.authentication.di.CustomerSupportFaqListener
import app.format.TextFormatter
import app.login.LoginView
import app.logging.Logger
import app.register.SocialNetworkData
import app.storage.PropertyValidationException
import app.storage.Storage
import app.viewmodel.authorization.SocialNetworkSelectViewModel
import auth.model.SocialNetwork
import translations.TranslationsProvider
import parse.errors.BadRequestException
import parse.errors.UnknownEmailException
import java.net.UnknownHostException
import javax.inject.Inject

class SocialNetworkLoginViewModel @Inject constructor(
        private val logger: Logger,
        private val propertyValidationExceptionHandler: Storage,
        private val loginFragmentListener: LoginView,
        private val socialNetworkLoginInteractor: EmailLoginInteractor,
        translationsProvider: TranslationsProvider,
        stringFormatUtils: TextFormatter
) : SocialNetworkSelectViewModel(
        logger,
        translationsProvider,
        stringFormatUtils
) {

    /**
     * Runs at construction, so the listener calls and the translation keys are applied before any
     * data arrives. The titles are set only if state already holds a value.
     */
    init {
        loginFragmentListener.navigateBack()
        loginFragmentListener.showPasswordReset()
        translationKey = "social_login_text"
        state.getValue()?.run {
            facebookTitle = "social_login_facebook"
            googleTitle = "social_login_google"
        }
        setupExceptionHandler()
    }

    override fun onSocialNetworkDataChanged(socialNetworkData: SocialNetworkData) {
        logger.debug(TAG, "onSocialAuthenticated(), socialNetworkData=$socialNetworkData")
        // showLoading is called before the request. Only the success path calls dismissDialog,
        // while errors go through clearErrors and handleException.
        loginFragmentListener.showLoading()

        // Falls back to NONE when state.getValue() or its selection is null. The login is still
        // requested, but the interactor then tracks no network-specific event.
        val params = CustomerSupportFaqListener(
            state.getValue()?.selectedSocialNetwork ?: SocialNetwork.NONE,
            socialNetworkData.accessToken
        )
        // The work runs on the io scheduler and the callbacks on the Android main thread. The
        // subscription is kept in disposables alongside the other subscriptions.
        val disposable = socialNetworkLoginInteractor.request(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(TAG, "authenticate(), onComplete()")
                    loginFragmentListener.dismissDialog()
                }) { e ->
                    logger.error(TAG, "onLoginClicked(), onError(), message=" + e.message, e)
                    loginFragmentListener.clearErrors()
                    handleException(e, socialNetworkData)
                }
        disposables.add(disposable)
    }

    private fun handleException(e: Throwable?, socialNetworkData: SocialNetworkData) {
        logger.error(TAG, "handleException() error=${e?.message}",e)

        // Only UnknownHostException, BadRequestException and the fallback produce a key. For
        // example, a BadRequestException shows social_login_failed, and an IllegalStateException
        // shows general_message_action_failed.
        val messageKey =
            when (e) {
                is UnknownHostException -> {
                    "general_message_internet_lost"
                }
                is BadRequestException -> {
                    "social_login_failed"
                }
                is UnknownEmailException -> {
                    // An unknown email returns early, so no general error is shown. Instead the
                    // same social network data is passed on for registration.
                    loginFragmentListener.showRegisterData(socialNetworkData)
                    return
                }
                is PropertyValidationException -> {
                    // Validation failures are handed to the storage and return without showing a
                    // message here.
                    propertyValidationExceptionHandler.save(e)
                    return
                }
                else -> {
                    "general_message_action_failed"
                }
            }

        loginFragmentListener.showGeneralError(messageKey)
    }

    override fun refresh() {
        logger.debug(TAG, "onBankSelected()")
        // The parent refresh runs first, then the keyboard is hidden.
        super.refresh()
        loginFragmentListener.hideKeyboard()
    }

    override fun onReset() {
        logger.debug(TAG, "onError()")
        // A reset always shows the generic action-failed message, whatever caused it.
        loginFragmentListener.showGeneralError("general_message_action_failed")
    }

    private fun setupExceptionHandler() {
        // The listener is bound before subscribing. It receives null texts when state.getValue() returns
        // null.
        propertyValidationExceptionHandler.bindListener(state.getValue()?.texts)
        propertyValidationExceptionHandler.subscribe { messageKey ->
            loginFragmentListener.showGeneralError(messageKey)
        }
    }

    companion object {
        private const val TAG = "SocialNetworkLoginViewModel"
    }
}
