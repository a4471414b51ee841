package dashboard

import app.di.session.PeldeRioViewData
import dashboard.DashboardTab.TabType
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.AccountType
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType
import message.GeneralMessage
import translations.Translations

/**
 * What the dashboard shows: the selected account and number, the number's balance and invoice
 * summary, the tabs and the selected one, the unread notices, the message line and the loading
 * state of each part. DashboardViewModel changes this one instance and posts it again.
 */
data class DashboardViewData(
    val translations: Translations = Translations(),
    var generalMessage: GeneralMessage = GeneralMessage(),
    var peldeRio: PeldeRioViewData = PeldeRioViewData(),
    var selectedMsisdn: SelectedMsisdn = SelectedMsisdn(),
    val selectedBillingAccount: SelectedBillingAccount = SelectedBillingAccount(),
    val loadingState: LoadingState = LoadingState(),
    val tabs: ArrayList<DashboardTab> = arrayListOf(),
    var selectedTab: TabType? = null,
    var unreadNoticesCount: Int = 0,
    var helpEnabled: Boolean = false,
    var refreshing: Boolean = false,
    var blockingProgressVisible: Boolean = false
) {

    data class SelectedMsisdn(
        var name: String = "",
        var number: String = "",
        var numberFormatted: String = "",
        var msisdnType: MsisdnType = MsisdnType.NONE
    )

    data class SelectedBillingAccount(
        var name: String = "",
        var number: String = "",
        var accountType: AccountType = AccountType.NONE
    )

    data class LoadingState(
        var msisdnLoaded: Boolean = false,
        var billingAccountLoaded: Boolean = false,
        var balanceLoaded: Boolean = false,
        var tabsLoaded: Boolean = false,
        var hasError: Boolean = false
    )

    /** The customer support entry of the top layout follows the help feature. */
    val isSupportEnabled: Boolean
        get() = helpEnabled

    val isRefreshing: Boolean
        get() = refreshing

    /** The balance part shows once the number's info has arrived. */
    val isTopLayoutShown: Boolean
        get() = loadingState.balanceLoaded

    /** The blocking loader over the dashboard, asked for by a tab's long-running action. */
    val isExpandableVisible: Boolean
        get() = blockingProgressVisible

    val isMsisdnTypeVisible: Boolean
        get() = selectedMsisdn.msisdnType != MsisdnType.NONE

    val isBillingAccountVisible: Boolean
        get() = loadingState.billingAccountLoaded && selectedBillingAccount.number.isNotEmpty()
}
