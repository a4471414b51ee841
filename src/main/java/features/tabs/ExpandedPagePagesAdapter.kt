/*
 * Adds a list of tabs to the dashboard adapter, with one fragment per tab built by the subclass's
 * createFragment and one item id per fragment. The static setTabs replaces tabs, fragments and ids
 * together, but only when the tab values differ. It then notifies the pager and restores the
 * remembered selected tab if that tab is still present. Because getItemPosition answers
 * POSITION_NONE for every item, each notify makes the pager drop and rebuild all pages.
 */
package features.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

abstract class ExpandedPagePagesAdapter<TAB : TabItem<TAB_TYPE>, TAB_TYPE>(
        supportFragmentManager: FragmentManager) :
        DashboardPagesAdapter(supportFragmentManager) {

    /**
     * Ids only grow from 0 and are never reused, so a rebuilt fragment at the same position gets a
     * new id. FragmentPagerAdapter builds its fragment tags from getItemId, so the old fragment is
     * not reattached in place of the new one.
     */
    private var nextItemId = 0L
    private var selectedTab: TAB_TYPE? = null
    private val tabs = ArrayList<TAB>()
    private val itemIds = ArrayList<Long>()

    abstract fun createFragment(tab: TAB_TYPE, pager: ViewPager): Fragment

    private fun nextItemId() = nextItemId++

    override fun getItemId(position: Int) = itemIds[position]

    /**
     * We need to set this as position none return because otherwise
     * if we have not recreated fragments view holders
     * adapter will not notice that view holder has changed
     * and will not recreate them appropriately
     */
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    fun getSelectedTab() = selectedTab

    /**
     * Returns -1 when no tab has this value.
     */
    fun indexOfTab(tab: TAB_TYPE?): Int {
        return tabs.indexOfFirst { it.value == tab }
    }

    fun setSelectedTab(tab: TAB_TYPE?) {
        selectedTab = tab
    }

    companion object {

        /**
         * Does nothing when the pager has no adapter or the tab is null. Otherwise it scrolls with
         * animation and then records the tab as selected.
         */
        private fun <TAB_TYPE> setSelectedTabPosition(pager: ViewPager, tab: TAB_TYPE?) {
            if (pager.adapter != null) {
                @Suppress("UNCHECKED_CAST") val adapter =
                        pager.adapter as ExpandedPagePagesAdapter<TabItem<TAB_TYPE>, TAB_TYPE>
                if (tab != null) {
                    val position = adapter.indexOfTab(tab)
                    pager.setCurrentItem(position, true)
                    adapter.setSelectedTab(tab)
                }
            }
        }

        private fun <TAB : TabItem<TAB_TYPE>, TAB_TYPE>
                /**
                 * An empty new list returns false, so setTabs never clears the existing tabs.
                 * Example: current [A, B] and new [A, C] have the same size, but index 1 differs,
                 * so the result is true.
                 */
                tabsChanged(currentTabs: ArrayList<TAB>, newTabs: ArrayList<TAB>): Boolean {
            if (newTabs.isEmpty()) return false
            if (currentTabs.isEmpty()) return true
            if (currentTabs.size != newTabs.size) return true

            newTabs.forEachIndexed { index, tab -> if (tab.value != currentTabs[index].value) return true }
            return false
        }

        @JvmStatic
        fun <TAB : TabItem<TAB_TYPE>, TAB_TYPE>
                setTabs(viewPager: ViewPager, newTabs: ArrayList<TAB>?) {
            // Leaves everything unchanged when the adapter is of another type or when newTabs is
            // null.
            val tabsViewPager = viewPager.adapter as? ExpandedPagePagesAdapter<TAB, TAB_TYPE>
            if (tabsViewPager != null) {
                val currentTabs = tabsViewPager.tabs
                if (newTabs != null && tabsChanged(currentTabs, newTabs)) {
                    currentTabs.clear()
                    currentTabs.addAll(newTabs)
                    // tabs, fragments and itemIds are rebuilt in the same loop, so they stay
                    // parallel by index.
                    tabsViewPager.getFragments().clear()
                    tabsViewPager.itemIds.clear()
                    newTabs.forEach {
                        val fragment = tabsViewPager.createFragment(it.value, viewPager)
                        tabsViewPager.getFragments().add(fragment)
                        tabsViewPager.itemIds.add(tabsViewPager.nextItemId())
                    }

                    tabsViewPager.notifyDataSetChanged()
                    // If the remembered tab is gone from the new list, the pager position is not
                    // touched and selectedTab keeps its old value.
                    val selectedTab = newTabs.firstOrNull { it.value == tabsViewPager.selectedTab }
                    if (selectedTab != null) {
                        setSelectedTabPosition(viewPager, tabsViewPager.selectedTab)
                    }
                }
            }
        }
    }
}
