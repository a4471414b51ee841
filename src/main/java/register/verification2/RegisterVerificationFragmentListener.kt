package register.verification2

import banklink.BanklinkLoginData

/**
 * What a verification method's step tells the registration verification screen (implemented by
 * its RegisterVerificationViewModel): the continue button, loading and errors, the e-signature and
 * Smart-ID confirmation steps, the bank's WebView, and the end of the verification.
 */
interface RegisterVerificationFragmentListener {
    fun onVerificationSuccessful()
    fun onVerificationTypeVerified()
    fun showContinueButton()
    fun hideContinueButton()
    fun enableContinueButton()
    fun disableContinueButton()
    fun showGeneralError(messageKey: String?)
    fun showLoading()
    fun hideLoading()
    fun onESignatureConfirmationSent(code: String)
    fun onESignatureCancelled()
    fun onESignatureConfirmationFailed()
    fun onSmartIdConfirmationSent(code: String)
    fun onSmartIdCancelled()
    fun onSmartIdConfirmationFailed()
    fun openWebView(banklink: BanklinkLoginData)
    fun closeWebView()
}
