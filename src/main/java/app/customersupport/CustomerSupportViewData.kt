/*
 * Holds the mutable state of the customer support screen: user identity, selected billing account
 * and number, language, translations, a general message and several loading flags. The derived
 * properties read only these fields and the build flavor. isDataIncomplete stays true until all
 * three InitialData flags are set, the business-manager answer is known, the Intercom credentials
 * status has left WAITING, and neither the email contents nor the full-version link is still
 * loading.
 */
package app.customersupport

import app.di.CountryFlavor
import app.user.AppUser
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import translations.Translations

data class CustomerSupportViewData(
        var initialData: InitialData = InitialData(),
        var userLanguage: AppUser.Language = AppUser.Language.NONE,
        var hasBusinessManager: Boolean? = null,
        var userEmail: String = "",
        var userName: String = "",
        var userSurname: String = "",
        var billingAccountNumber: String = "",
        var customerType: BillingAccounts.BillingAccount.AccountType? = BillingAccounts.BillingAccount.AccountType.NONE,
        var msisdn: String = "",
        var generalMessage: GeneralMessage = GeneralMessage(),
        var emailContentsLoading: Boolean = false,
        var texts: Translations = Translations(),
        var intercomCredentialsStatus: SupportRequestStatus = SupportRequestStatus.WAITING,
        var linkToFullVersionLoading: Boolean = false,
        var showLinkToFullVersion: Boolean = false,
) {
    companion object

    /**
     * Both checks must hold, so a null hasBusinessManager (not yet known) or a null customerType
     * counts as not business.
     */
    val isBusinessCustomer: Boolean
        get() = (hasBusinessManager == true) &&
                (customerType == BillingAccounts.BillingAccount.AccountType.BUSINESS)
    /**
     * True when CountryFlavor.LT.flavorName is a substring of the build flavor.
     */
    val isLtProd: Boolean
        get() = BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName)


    /**
     * Any one pending item is enough to report incomplete; for example, all data loaded but
     * linkToFullVersionLoading true still yields true.
     */
    val isDataIncomplete
        get() = !initialData.userGot ||
                !initialData.selectedBillingAccountGot ||
                !initialData.selectedMsisdnGot ||
                hasBusinessManager == null ||
                emailContentsLoading ||
                intercomCredentialsStatus == SupportRequestStatus.WAITING ||
                linkToFullVersionLoading

    /**
     * Each flag starts false and keeps isDataIncomplete true until it is set.
     */
    data class InitialData (
            var userGot: Boolean = false,
            var selectedBillingAccountGot: Boolean = false,
            var selectedMsisdnGot: Boolean = false
    )
}
