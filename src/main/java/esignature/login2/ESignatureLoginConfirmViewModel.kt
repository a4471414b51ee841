/*
 * Handles the e-signature login step that follows the state check inherited from
 * ESignatureConfirmViewModel, and reports each outcome to the LoginView. When the state is ready,
 * it shows loading and runs ESignatureLoginInteractor on the io scheduler, handling the result on
 * the Android main thread. Success dismisses the dialog, and a failure is routed by exception
 * type. A state error or a cancel makes no request and goes straight to social networks or to
 * login success.
 */
package esignature.login2

import app.esignature2.CheckESignatureStateInteractor
import app.esignature2.ESignatureConfirmViewModel
import app.login.LoginView
import app.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import parse.errors.SessionExpiredException
import translations.TranslationsProvider

class ESignatureLoginConfirmViewModel(
    private val logger: Logger,
    private val loginFragmentListener: LoginView,
    private val loginESignatureInteractor: ESignatureLoginInteractor,
    checkESignatureStateInteractor: CheckESignatureStateInteractor,
    translationsProvider: TranslationsProvider
) : ESignatureConfirmViewModel(logger, translationsProvider, checkESignatureStateInteractor) {

    /**
     * The e-signature screen is shown at construction, before either state callback can run.
     */
    init {
        loginFragmentListener.showESignatureScreen()
    }

    override fun onStateReady() {
        logger.info(TAG, "onESignatureStateSuccess()")
        loginFragmentListener.showLoading()

        val disposable: Disposable = loginESignatureInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            logger.info(TAG, "onESignatureStateSuccess(), onComplete()")
                            loginFragmentListener.dismissDialog()
                        },
                        {
                            logger.error(TAG, "onESignatureStateSuccess(), onError(), error=${it.message}", it)
                            handleException(it)
                        }
                )
        // Stored in the inherited disposables container instead of being dropped, so it can be
        // disposed together with the view model's other subscriptions.
        disposables.add(disposable)
    }

    override fun onStateError(throwable: Throwable) {
        logger.info(TAG, "onESignatureStateFail()")
        loginFragmentListener.showSocialNetworks()
    }

    /**
     * Cancel reports login success directly, without another request.
     */
    override fun onCancelClicked() {
        logger.info(TAG, "onCancelClicked()")
        loginFragmentListener.onLoginSuccess()
    }

    private fun handleException(e: Throwable?) {
        logger.error(TAG, "handleException() error=${e?.message}", e)
        // An expired session sends the user to the Smart-ID screen; every other error, including a
        // null one, falls back to social networks.
        if (e is SessionExpiredException) {
            loginFragmentListener.showSmartIdScreen()
        } else {
            loginFragmentListener.showSocialNetworks()
        }
    }

    companion object {
        private const val TAG = "ESignatureLoginConfirmViewModel"
    }
}
