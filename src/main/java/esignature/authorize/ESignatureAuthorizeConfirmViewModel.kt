/*
 * Connects the e-signature confirmation flow to an authorization request by answering the base
 * view model's state callbacks and reporting each outcome to a listener. Cancel and a state error
 * go straight to the listener. A ready state shows loading, runs the authorize request on the IO
 * scheduler and delivers success or failure on the main thread.
 */
package esignature.authorize

import app.auth.AuthorizeESignatureInteractor
import app.esignature2.CheckESignatureStateInteractor
import app.esignature2.ESignatureConfirmViewModel
import esignature2.ESignatureAuthorizeListener
import app.logging.Logger
import translations.TranslationsProvider

class ESignatureAuthorizeConfirmViewModel(
    private val logger: Logger,
    private val eSignatureListener: ESignatureAuthorizeListener,
    private val authorizeInteractor: AuthorizeESignatureInteractor,
    checkESignatureStateInteractor: CheckESignatureStateInteractor,
    translationsProvider: TranslationsProvider
) :
    ESignatureConfirmViewModel(logger, translationsProvider, checkESignatureStateInteractor) {
    override fun onCancelClicked() {
        logger.info(
            TAG,
            "onCancelClicked()"
        )

        this.eSignatureListener.onESignatureCancelled()
    }

    override fun onStateError(
        throwable: Throwable
    ) {
        logger.info(
            TAG,
            "onESignatureStateFail()"
        )

        eSignatureListener.onESignatureConfirmationFailed()
    }

    override fun onStateReady() {
        logger.info(
            TAG,
            "onESignatureStateSuccess()"
        )

        // No callback in this class hides the loading state; both outcome branches below hand
        // control to the listener.
        eSignatureListener.showLoading()

        val disposable = authorizeInteractor.request()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.info(
                        TAG,
                        "onESignatureStateSuccess(), onComplete()"
                    )

                    eSignatureListener.onAuthorizeSuccessful()
                },
                { error ->
                    logger.error(
                        TAG,
                        "onESignatureStateSuccess(), onError(), error=${error?.message}",
                        error
                    )

                    // A failed authorize request and a failed state check both end in
                    // onESignatureConfirmationFailed, so the listener cannot tell them apart.
                    eSignatureListener.onESignatureConfirmationFailed()
                }
            )

        // The subscription joins the disposables container the class inherits, so it shares that
        // container's lifetime with the base class's other subscriptions.
        disposables.add(disposable)
    }

    companion object {
        private const val TAG = "ESignatureAuthorizeConfirmViewModel"
    }
}
