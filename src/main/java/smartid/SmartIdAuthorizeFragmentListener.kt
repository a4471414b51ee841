package smartid

/**
 * What the Smart-ID authorize fragments report to the screen that hosts them: loading and button
 * state, errors, the code to show, and how the authorization ended.
 */
interface SmartIdAuthorizeFragmentListener {
    fun showLoading()
    fun hideLoading()
    fun enableButton()
    fun disableButton()
    fun showGeneralError(key: String?)
    fun onSmartIdConfirmationSent(code: String)
    fun onSmartIdConfirmationFailed()
    fun onSmartIdCancelled()
    fun onAuthorizeSuccessful()
}
