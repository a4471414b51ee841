package app.personalid

/**
 * What the bank's return page gave for a registration's bank-link identity check.
 */
data class BanklinkVerificationData(
    val personalId: String,
    val personalIdSecondary: String,
    val transaction: String
)
