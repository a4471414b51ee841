package registration

/**
 * The ways a newly registered user can prove who they are; the verification screen shows the step
 * of the selected one.
 */
enum class RegisterVerificationType {
    MSISDN,
    ZENRAVAN,
    BANKLINK,
    ESIGNATURE,
    SMARTID
}
