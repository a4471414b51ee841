package repository

/**
 * One billing account's passphrase, as read from or sent to the backend.
 */
data class PassphraseData(val billingAccount: String, val passphrase: String)
