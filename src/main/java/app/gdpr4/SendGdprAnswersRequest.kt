package app.gdpr4

/**
 * The GDPR settings' four consent switches for one account and number (null: the switch is not
 * shown and is left as it is).
 */
data class SendGdprAnswersRequest(
    val account: String?,
    val msisdn: String?,
    val firstConsentSwitch: Boolean?,
    val secondConsentSwitch: Boolean?,
    val thirdConsentSwitch: Boolean?,
    val fourthConsentSwitch: Boolean?
)
