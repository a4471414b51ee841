/*
 * Static helpers, callable from Java through @JvmStatic, that keep a ViewPager's
 * DashboardTabsAdapter in step with a tab list and a selected tab. updateTabs keeps only the
 * available tabs and swaps in a fresh adapter when that set differs from the current one. It then
 * refills the adapter and re-applies the adapter's selected tab through selectTab. Both helpers
 * return without effect when the pager's adapter is not a DashboardTabsAdapter or the input is
 * null.
 */
package lv.bite.manabite.features.dashboard.tabs

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import dashboard.DashboardTab
import dashboard.DashboardTabsAdapter
import lv.bite.manabite.features.tabs.TabsViewPager

class DashboardTabsViewPager(context: Context, attrs: AttributeSet) : TabsViewPager<DashboardTab, DashboardTab.TabType>(context, attrs) {

    companion object {

        @JvmStatic
        fun selectTab(viewPager: ViewPager, tab: DashboardTab.TabType?) {
            val adapter = viewPager.adapter
            if (adapter !is DashboardTabsAdapter) return
            tab?.let {
                val index = adapter.indexOfTab(it)
                // The page is moved, with animation, before the adapter records the selection.
                viewPager.setCurrentItem(index, true)
                adapter.setSelectedTab(it)
            }
        }

        @JvmStatic
        fun updateTabs(viewPager: ViewPager, tabs: ArrayList<DashboardTab>?) {
            if (viewPager.adapter !is DashboardTabsAdapter) return
            var adapter = viewPager.adapter as DashboardTabsAdapter
            tabs?.let {
                val old = (viewPager.adapter as DashboardTabsAdapter).getTabs()
                val new = tabs.filter { it.isAvailable }
                // Rebuild the adapter when the set of available tabs has changed
                if (old != new) {
                    // The old adapter is detached before the child views are removed and the new
                    // adapter is set, so the pager keeps no pages from the old list.
                    viewPager.adapter = null
                    viewPager.removeAllViews()
                    adapter = DashboardTabsAdapter(viewPager.context)
                    viewPager.adapter = adapter
                }

                // The list is refilled in both branches, so an unchanged set (equal by `!=`) still
                // receives the new tab instances.
                adapter.getTabs().clear()
                adapter.getTabs().addAll(tabs.filter { it.isAvailable })
                adapter.notifyDataSetChanged()
                adapter.updateTabTitles()
                adapter.getSelectedTab()?.let { selectTab(viewPager, it) }
                if (adapter.getTabs().size > 0) {
                    // The limit comes from the unfiltered list: 5 tabs with 3 available gives a
                    // limit of 5.
                    viewPager.offscreenPageLimit = tabs.size
                    viewPager.setPageTransformer(true, adapter.getScaler())
                }
            }
        }
    }
}
