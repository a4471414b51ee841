/*
 * Runs the e-signature login step once the inherited confirm view model reports the signature
 * state. When the state is ready, it shows loading and runs the verify interactor on the IO
 * scheduler. The result comes back on the main thread and is reported to the registration
 * verification listener. Subscriptions go into the inherited disposables collection, so they share
 * its lifetime. Construction hides the continue button straight away.
 */
package esignature.login

import app.esignature2.CheckESignatureStateInteractor
import app.esignature2.ESignatureConfirmViewModel
import app.logging.Logger
import register.verification2.RegisterVerificationFragmentListener
import translations.TranslationsProvider

class ESignatureLoginViewModel(
    logger: Logger,
    private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
    private val verifyESignatureInteractor: VerifyZenraVanInteractor,
    checkESignatureStateInteractor: CheckESignatureStateInteractor,
    translationsProvider: TranslationsProvider,
) : ESignatureConfirmViewModel(logger, translationsProvider, checkESignatureStateInteractor) {

    companion object {
        private const val TAG = "ESignatureLoginViewModel"
    }

    /**
     * The constructor logger is not a property, so it is kept here for use in the callbacks below.
     */
    private val eSignatureLogger = logger

    /**
     * This runs on construction, before any state callback can arrive.
     */
    init {
        registerVerificationFragmentListener.hideContinueButton()
    }

    override fun onStateReady() {
        eSignatureLogger.debug(TAG, "onESignatureStateSuccess()")
        registerVerificationFragmentListener.showLoading()
        // The request runs on the IO scheduler, while both handlers run on the main thread because
        // they call into the UI listener.
        val disposable = verifyESignatureInteractor
            .request()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ handleSuccess() }, { handleError(it) })
        disposables.add(disposable)
    }

    /**
     * A failed state check and a failed verification (see handleError) both end in
     * onESignatureConfirmationFailed, so the listener cannot tell them apart.
     */
    override fun onStateError(throwable: Throwable) {
        eSignatureLogger.debug(TAG, "onESignatureStateFail()")
        registerVerificationFragmentListener.onESignatureConfirmationFailed()
    }

    override fun onCancelClicked() {
        eSignatureLogger.debug(TAG, "onCancelClicked()")
        registerVerificationFragmentListener.onESignatureCancelled()
    }

    private fun handleSuccess() {
        eSignatureLogger.debug(TAG, "onESignatureStateSuccess(), onComplete()")
        registerVerificationFragmentListener.onVerificationTypeVerified()
    }

    private fun handleError(error: Throwable) {
        eSignatureLogger.error(TAG, "onESignatureStateSuccess(), onError(), error=${error.message}", error)
        registerVerificationFragmentListener.onESignatureConfirmationFailed()
    }
}
