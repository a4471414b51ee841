/*
 * Adapts the shared Smart-ID confirmation view model to the registration verification flow. It
 * hides the continue button when created, and it routes cancel, check failure and verification
 * results to the fragment listener. When onCheckComplete is called, it shows loading, runs the
 * Smart-ID verification on an io thread, and reports success or failure on the main thread.
 */
package smartid.verification

import app.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import register.verification2.RegisterVerificationFragmentListener
import smartid.confirm.CheckSmartIdStateInteractor
import smartid.confirm.SmartIdConfirmViewModel
import translations.TranslationsProvider

class RegisterVerificationSmartIdConfirmViewModel(
        private val logger: Logger,
        private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
        private val verifySmartIdInteractor: VerifySmartIdInteractor,
        checkSmartIdStateInteractor: CheckSmartIdStateInteractor,
        translationsProvider: TranslationsProvider
) : SmartIdConfirmViewModel(logger, translationsProvider, checkSmartIdStateInteractor) {

    init {
        // Runs while the base class is constructed into this subclass, so the button is hidden
        // before any check result can arrive.
        registerVerificationFragmentListener.hideContinueButton()
    }

    private fun onSmartIdStateSuccessComplete() {
        logger.debug(TAG, "onSmartIdStateSuccess(), onComplete()")
        registerVerificationFragmentListener.onVerificationTypeVerified()
    }

    private fun onSmartIdStateSuccessError(error: Throwable?) {
        logger.error(TAG, "onSmartIdStateSuccess(), onError(), error=" + error?.message, error)
        registerVerificationFragmentListener.onSmartIdConfirmationFailed()
    }

    override fun onCancelClicked() {
        logger.debug(TAG, "onCancelClicked()")
        registerVerificationFragmentListener.onSmartIdCancelled()
    }

    override fun onCheckError(throwable: Throwable) {
        // A failed state check and a failed verification both end in onSmartIdConfirmationFailed,
        // so the listener cannot tell the two apart.
        logger.debug(TAG, "onSmartIdStateFail()")
        registerVerificationFragmentListener.onSmartIdConfirmationFailed()
    }

    override fun onCheckComplete() {
        logger.debug(TAG, "onSmartIdStateSuccess()")

        registerVerificationFragmentListener.showLoading()

        val disposable = verifySmartIdInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onSmartIdStateSuccessComplete() },
                        { onSmartIdStateSuccessError(it) }
                )
        // The subscription goes into the base class's disposable container instead of being held
        // in this class.
        getDisposables().add(disposable)
    }

    companion object {
        private const val TAG = "RVSmartIdConfirmVm"
    }
}
