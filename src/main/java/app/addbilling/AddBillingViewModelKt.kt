/*
 * Hands the view model it is given back unchanged, so a dependency graph can provide it; it builds
 * nothing itself.
 */
package app.addbilling

abstract class AddBillingAccountOrMsisdnModule {
    companion object {
        @JvmStatic
        fun provideAddBillingAccountOrMsisdnViewModel(
            addBillingAccountOrMsisdnViewModel: AddBillingAccountOrMsisdnViewModel
        ): AddBillingAccountOrMsisdnViewModel = addBillingAccountOrMsisdnViewModel
    }
}
