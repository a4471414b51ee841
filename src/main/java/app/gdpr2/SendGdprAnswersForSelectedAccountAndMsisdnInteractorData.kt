package app.gdpr2

/**
 * Parameters for [SendGdprAnswersForSelectedAccountAndMsisdnInteractor.execute].
 */
data class SendGdprAnswersForSelectedAccountAndMsisdnInteractorData(
    val account: String?,
    val msisdn: String?,
    val firstConsentSwitch: Boolean?,
    val secondConsentSwitch: Boolean?,
    val thirdConsentSwitch: Boolean?,
    val fourthConsentSwitch: Boolean?
)
