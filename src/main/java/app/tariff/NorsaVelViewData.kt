/*
 * Holds the mutable view state for a set of plan tabs: loading flags, the tab list and selected
 * tab, account and plan texts, a message and translations. Most fields are var and are meant to be
 * changed in place.
 */
package app.tariff

import app.di.session.PeldeRioViewData
import message.GeneralMessage
import translations.Translations
import norsavel.NorsaVelTab

data class NorsaVelViewData(
    val initialData: InitialData = InitialData(),
    var showDiscount: Boolean = true,
    var tryAndBuy: Boolean = false,
    var msisdnType: PeldeRioViewData.AccountType = PeldeRioViewData.AccountType.NONE,
    var planId: Long? = null,
    val tabs: ArrayList<NorsaVelTab> = arrayListOf(),
    var selectedTab: NorsaVelTab.TabType? = NorsaVelTab.TabType.YOUR_PLAN,
    val msisdn: String = "",
    val accountNumber: String = "",
    var planName: String = "",
    var price: String? = "",
    var validUntilDate: String? = "",
    var discountPrice: String = "",
    var contractTerm: String = "",
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {
    /**
     * Both flags start false. Only tabsGot is read here, and it decides whether tabs are still
     * pending.
     */
    data class InitialData(var tabsGot: Boolean = false, var norsaVelGot: Boolean = false)

    fun isTabsLoaded() = !isInitialTabsPending()

    fun isInitialTabsPending() = !initialData.tabsGot

    fun isTabsEmpty(): Boolean {
        // True only after tabs were fetched and came back empty. Before the fetch, an empty list
        // means loading, not empty.
        return tabs.isEmpty() && !isInitialTabsPending()
    }
}
