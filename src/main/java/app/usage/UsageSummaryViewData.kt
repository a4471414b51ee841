/*
 * Holds the state that the usage summary view model edits in place and re-posts: the loading flag,
 * the summary, the clickable link text and the translation texts.
 */
package app.usage

import android.text.SpannableStringBuilder
import translations.Translations

data class UsageSummaryViewData(
    var showLoading: Boolean = false,
    val selectedTab: UsageSummaryTab.TabType? = UsageSummaryTab.TabType.DATA,
    val tabs: ArrayList<UsageSummaryTab> = arrayListOf(),
    var usageSummary: UsageSummaryDetailed = UsageSummaryDetailed(),
    var linkToFullVersionText: SpannableStringBuilder = SpannableStringBuilder(),
    val texts: Translations = Translations()
) {
    fun isNotLoading() = !showLoading

    val isLoading: Boolean
        get() = showLoading
}
