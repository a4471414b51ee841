package banklinkdata

/**
 * What confirms a bank-link authorization: the person the bank page was opened for and the
 * transaction the bank returned.
 */
data class BanklinkAuthorizeParams(
    val personalCode: String,
    val phoneNumber: String,
    val transaction: String
)
