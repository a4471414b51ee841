package register.verification2

/**
 * A verification step fragment: the verification screen's continue button submits its form.
 */
interface RegisterVerificationView {
    fun submit()
    fun clearViews() {}
}
