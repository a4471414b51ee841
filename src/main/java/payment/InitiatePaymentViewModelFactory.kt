package payment

/**
 * It is abstract with only a static method, so it is never instantiated.
 */
abstract class InitiatePaymentViewModelFactory {

    companion object {
        // Hands out the injected view model unchanged
        @JvmStatic
        fun provideViewModel(
            initiatePaymentViewModel: InitiatePaymentViewModel
        ): InitiatePaymentViewModel {
            return initiatePaymentViewModel
        }
    }
}
