package app.addbilling

/**
 * What the add-account and add-number pages tell the screen that hosts them.
 */
interface AddBillingAccountOrMsisdnFragmentListener {
    fun onMsisdnAddCodeSent()

    fun onBillingAccountAddSuccessful()

    fun showGeneralError(key: String?)

    fun showLoading()

    fun hideLoading()

    fun enableContinueButton()

    fun disableContinueButton()
}
