/*
 * Gives the tab pager a new fragment for each TvServicesTab type through the base adapter's
 * createFragment hook.
 */
package tvservices

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import features.tabs.ExpandedPagePagesAdapter
import lv.bite.manabite.features.dashboard.pages.tvservices.information.TvServicesInformationFragment
import lv.bite.manabite.features.dashboard.pages.tvservices.transactions.TvServicesTransactionsFragment
import tvservices.TvServicesTab.TvServicesTabType

class TvServicesPagerAdapter(supportFragmentManager: FragmentManager) : ExpandedPagePagesAdapter<TvServicesTab, TvServicesTabType>(supportFragmentManager) {
    /**
     * The when covers the enum with no else branch, so adding a tab type stops compilation until
     * it gets a fragment here.
     */
    override fun createFragment(tabType: TvServicesTabType, viewPager: ViewPager): Fragment {
        // Return matching page fragment
        return when (tabType) {
            TvServicesTabType.INFORMATION -> TvServicesInformationFragment()
            TvServicesTabType.TRANSACTIONS_HISTORY -> TvServicesTransactionsFragment()
        }
    }
}
