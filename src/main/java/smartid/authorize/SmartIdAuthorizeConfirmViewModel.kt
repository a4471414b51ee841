/*
 * Confirms Smart-ID authorization once the inherited check reports completion. It shows loading,
 * runs the authorize interactor on the IO scheduler and handles the result on the main thread. A
 * successful result calls onAuthorizeSuccessful on the listener. A failed check and a failed
 * authorization both call onSmartIdConfirmationFailed, and cancel maps to onSmartIdCancelled. The
 * subscription is added to the inherited disposables collection.
 */
package smartid.authorize

import app.logging.Logger
import app.smartid.authorize.AuthorizeSmartIdInteractor
import smartid.SmartIdAuthorizeFragmentListener
import smartid.confirm.CheckSmartIdStateInteractor
import smartid.confirm.SmartIdConfirmViewModel
import translations.TranslationsProvider

class SmartIdAuthorizeConfirmViewModel(
    logger: Logger,
    private val smartIdAuthorizeFragmentListener: SmartIdAuthorizeFragmentListener,
    private val authorizeSmartIdInteractor: AuthorizeSmartIdInteractor,
    checkSmartIdStateInteractor: CheckSmartIdStateInteractor,
    translationsProvider: TranslationsProvider
) : SmartIdConfirmViewModel(logger, translationsProvider, checkSmartIdStateInteractor) {

    companion object {
        private const val TAG = "SmartIdAuthorizeConfirmViewModel"
    }

    /**
     * The constructor logger is not a property, so it is kept here for the callbacks.
     */
    private val authorizeLogger = logger

    override fun onCheckComplete() {
        authorizeLogger.debug(TAG, "onSmartIdStateSuccess()")
        smartIdAuthorizeFragmentListener.showLoading()
        // Work runs on the IO scheduler, while both handlers run on the main thread because they
        // call the UI listener.
        val disposable = authorizeSmartIdInteractor
            .request()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ handleSuccess() }, { handleError(it) })
        // The subscription is tracked with the base class's disposables, so it shares their
        // lifetime.
        getDisposables().add(disposable)
    }

    override fun onCheckError(throwable: Throwable) {
        authorizeLogger.debug(TAG, "onSmartIdStateFail()")
        smartIdAuthorizeFragmentListener.onSmartIdConfirmationFailed()
    }

    override fun onCancelClicked() {
        authorizeLogger.debug(TAG, "onCancelClicked()")
        smartIdAuthorizeFragmentListener.onSmartIdCancelled()
    }

    private fun handleSuccess() {
        authorizeLogger.debug(TAG, "onSmartIdStateSuccess(), onComplete()")
        smartIdAuthorizeFragmentListener.onAuthorizeSuccessful()
    }

    /**
     * This reuses the same failure callback as onCheckError, so the UI shows one failure path for
     * both cases.
     */
    private fun handleError(error: Throwable) {
        authorizeLogger.error(TAG, "onSmartIdStateSuccess(), onError(), error=${error.message}", error)
        smartIdAuthorizeFragmentListener.onSmartIdConfirmationFailed()
    }
}
