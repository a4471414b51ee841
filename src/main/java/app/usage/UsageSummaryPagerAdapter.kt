/*
 * Supplies the fragment for each usage summary tab to the shared ExpandedPagePagesAdapter base,
 * which is typed by UsageSummaryTab and its TabType. Each call to createFragment builds a new
 * fragment instance for the given type.
 */
package app.usage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import features.tabs.ExpandedPagePagesAdapter
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryCallsFragment
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryCostsFragment
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryDataFragment
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummarySmsFragment

class UsageSummaryPagerAdapter(
    supportFragmentManager: FragmentManager
) : ExpandedPagePagesAdapter<UsageSummaryTab, UsageSummaryTab.TabType>(
    supportFragmentManager
) {
    override fun createFragment(tabType: UsageSummaryTab.TabType, viewPager: ViewPager): Fragment {
        // The when has no else branch, so adding a TabType value stops compilation until that
        // value is mapped to a fragment here.
        return when (tabType) {
            UsageSummaryTab.TabType.DATA -> UsageSummaryDataFragment()
            UsageSummaryTab.TabType.CALLS -> UsageSummaryCallsFragment()
            UsageSummaryTab.TabType.SMS -> UsageSummarySmsFragment()
            UsageSummaryTab.TabType.COSTS -> UsageSummaryCostsFragment()
        }
    }
}
