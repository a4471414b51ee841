/*
 * Specialises PageTabsViewPager to UsageSummaryTab items keyed by TabType; its only constructor
 * takes a Context and a non-null AttributeSet.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary

import android.content.Context
import android.util.AttributeSet
import lv.bite.manabite.features.tabs.PageTabsViewPager
import app.usage.UsageSummaryTab
import app.usage.UsageSummaryTab.TabType

class UsageSummaryTabsViewPager(
  context: Context,
  attrs: AttributeSet
) : PageTabsViewPager<UsageSummaryTab, TabType>(context, attrs)
