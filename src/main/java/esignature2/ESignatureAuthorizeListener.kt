package esignature2

/**
 * What the e-signature authorize fragments report to the screen that hosts them: loading and
 * button state, errors, the code to show, and how the authorization ended.
 */
interface ESignatureAuthorizeListener {
    fun showLoading()
    fun hideLoading()
    fun enableButton()
    fun disableButton()
    fun showGeneralError(key: String?)
    fun onESignatureConfirmationSent(code: String)
    fun onESignatureConfirmationFailed()
    fun onESignatureCancelled()
    fun onAuthorizeSuccessful()
}
