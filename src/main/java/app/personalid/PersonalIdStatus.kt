package app.personalid

/**
 * Result of a bank-link identity check in registration: whether the person the bank named is
 * already a user (then they are logged in instead) or not (registration goes on).
 */
enum class PersonalIdStatus {
    PERSONAL_ID_FOUND, PERSONAL_ID_NOT_FOUND
}
