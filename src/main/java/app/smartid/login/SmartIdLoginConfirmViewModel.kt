/*
 * Ties the shared SmartID confirmation view model to the login screens by overriding its cancel,
 * error and completion callbacks. Each callback leads to a screen on the LoginView. On completion
 * it runs the SmartID login request and stores that subscription in the base class disposables.
 */
package app.smartid.login

import app.logging.Logger
import app.login.LoginView
import translations.TranslationsProvider
import parse.errors.SessionExpiredException
import smartid.confirm.CheckSmartIdStateInteractor
import smartid.confirm.SmartIdConfirmViewModel

class SmartIdLoginConfirmViewModel(
    private val logger: Logger,
    private val loginFragmentListener: LoginView,
    private val loginSmartIdInteractor: SmartIdLoginInteractor,
    checkSmartIdStateInteractor: CheckSmartIdStateInteractor,
    translationsProvider: TranslationsProvider
) : SmartIdConfirmViewModel(logger, translationsProvider, checkSmartIdStateInteractor) {

    /**
     * The e-signature screen is requested as soon as the view model is built, before any state
     * check result.
     */
    init {
        loginFragmentListener.showESignatureScreen()
    }

    // User clicked "cancel" on confirmation page
    override fun onCancelClicked() {
        logger.info(TAG, "onCancelClicked()")
        loginFragmentListener.openTermsPage()
    }

    override fun onCheckError(throwable: Throwable) {
        logger.info(TAG, "onSmartIdStateFail()")
        loginFragmentListener.showEmailLogin()
    }

    override fun onCheckComplete() {
        logger.info(TAG, "onSmartIdStateSuccess()")
        loginFragmentListener.showLoading()
        // Loading is shown before the request starts, and the work runs on the io scheduler. On
        // success the only step is dismissDialog.
        getDisposables().add(
            loginSmartIdInteractor
                .request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    logger.info(TAG, "onSmartIdStateSuccess(), onComplete()")
                    loginFragmentListener.dismissDialog()
                }) { e ->
                    logger.error(TAG, "onSmartIdStateSuccess(), onError(), error=${e?.message}", e)
                    handleException(e)
                }
        )
    }

    private fun handleException(e: Throwable?) {
        logger.error(TAG, "handleException() error=${e?.message}", e)
        // A SessionExpiredException sends the user back to the SmartID screen. Any other error,
        // including null, falls back to email login.
        when (e) {
            is SessionExpiredException -> {
                loginFragmentListener.showSmartIdScreen()
            }
            else -> {
                loginFragmentListener.showEmailLogin()
            }
        }
    }


    companion object {
        private const val TAG = "SmartIdLoginConfirmViewModel"
    }
}
