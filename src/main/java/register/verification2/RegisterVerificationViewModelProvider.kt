/*
 * Returns the given RegisterVerificationViewModel unchanged, exposed as a static method for Java
 * callers.
 */
package register.verification2

abstract class RegisterVerificationViewModelProvider {
    companion object {
        @JvmStatic
        fun provideViewModel(registerVerificationViewModel: RegisterVerificationViewModel) = registerVerificationViewModel
    }
}
