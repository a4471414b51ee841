package banks

/**
 * The banks offered for bank-link login, registration and authorisation.
 */
enum class Bank {
    NONE, SWEDBANK, SEB, LUMINOR_DNB, CITADELE, SIAULIU, MEDICINOS, REVOLUT, FAKE_BANK
}
