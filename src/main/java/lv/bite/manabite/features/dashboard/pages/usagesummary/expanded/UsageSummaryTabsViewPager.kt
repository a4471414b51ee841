/*
 * Binds the generic ExpandedPageTabsViewPager to UsageSummaryTabs and its Tab type without adding
 * behaviour of its own.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary.expanded

import android.content.Context
import android.util.AttributeSet
import lv.bite.manabite.features.tabs.ExpandedPageTabsViewPager
import usagesummary.UsageSummaryTabs

class UsageSummaryTabsViewPager constructor(
    context: Context,
    attributeSet: AttributeSet
) : ExpandedPageTabsViewPager<UsageSummaryTabs, UsageSummaryTabs.Tab>(
    context, attributeSet
)
