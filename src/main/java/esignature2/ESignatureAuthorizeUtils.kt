package esignature2

/**
 * Supplies the ESignatureAuthorizeViewModel as it is given.
 */
public abstract class ESignatureAuthorizeUtils {

    companion object {

        /**
         * Returns the given view model unchanged.
         */
        @JvmStatic
        public fun identity(eSignatureAuthorizeViewModel: ESignatureAuthorizeViewModel): ESignatureAuthorizeViewModel {
            // Returns the same instance, not a copy, so the caller shares its state with every
            // other holder.
            return eSignatureAuthorizeViewModel
        }
    }
}
