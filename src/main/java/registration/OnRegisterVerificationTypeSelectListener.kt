package registration

/**
 * Told by the verification type selector after the user picked a verification type.
 */
interface OnRegisterVerificationTypeSelectListener {
    fun onRegisterVerificationTypeSelected()
}
