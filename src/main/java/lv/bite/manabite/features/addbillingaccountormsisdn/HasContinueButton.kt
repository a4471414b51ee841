package lv.bite.manabite.features.addbillingaccountormsisdn

/**
 * A step of AddBillingAccountOrMsisdnActivity that acts on the activity's continue button.
 */
interface HasContinueButton {
    fun onContinueClick()
}
