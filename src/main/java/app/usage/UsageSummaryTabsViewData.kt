/*
 * Holds the mutable state of the usage summary tabs screen and derives display values from it. The
 * fetched LorsaTix, the loading flag and msisdnType decide whether content shows, and texts supply
 * the localized prefix for the summary lines.
 */
package app.usage

import pelderio.PeldeRio.MsisdnType
import translations.Translations
import app.usage.UsageSummaryTab.TabType

data class UsageSummaryTabsViewData(
    var selectedTab: TabType? = TabType.DATA,
    var tabs: ArrayList<UsageSummaryTab> = arrayListOf(),
    val texts: Translations = Translations(),
    var msisdnType: MsisdnType = MsisdnType.NONE,
    var lorsaTix: LorsaTix? = null,
    var loading: Boolean = false,
    var ratePlanTitle: String = "",
    var yearMonth: String = "",
    var totalAmount: String = ""
) {

    /**
     * True when at least one of the data, calls or SMS summaries is present. A null lorsaTix gives
     * false.
     */
    private val hasSummaryData: Boolean
        get() = lorsaTix?.dataUsageSummary != null ||
                lorsaTix?.callsUsageSummary != null ||
                lorsaTix?.smsUsageSummary != null

    /**
     * Content shows only when loading has finished, a line type other than NONE is known and some
     * summary exists.
     */
    val isContentVisible: Boolean
        get() = loading.not() && msisdnType != MsisdnType.NONE && hasSummaryData

    val dataLabel: String
        get() = lorsaTix?.callsUsageSummary?.usedUnit ?: ""

    val callsLabel: String
        get() = lorsaTix?.dataUsageSummary?.usedUnit ?: ""

    /**
     * Joins the localized prefix, the provided amount and its unit, separated by single spaces.
     */
    val dataSummary: String
        get() = "${texts.get("summary_out_of_label")} ${lorsaTix?.dataUsageSummary?.provided} ${lorsaTix?.dataUsageSummary?.providedUnit}"

    val callsSummary: String
        get() = "${texts.get("summary_out_of_label")} ${lorsaTix?.callsUsageSummary?.provided} ${lorsaTix?.callsUsageSummary?.providedUnit}"

    val costsSummary: String
        get() = "${texts.get("summary_out_of_label")} ${lorsaTix?.smsUsageSummary?.provided}"

    val costsLabel: String
        get() = lorsaTix?.smsUsageSummary?.usedUnit ?: ""

    val isPostpaid: Boolean
        get() = msisdnType == MsisdnType.POSTPAID

    companion object
}
