/*
 * Keeps a pager of tabs and its TabPagerAdapter in step with a new tab list, from static entry
 * points marked @JvmStatic. setTabs replaces the adapter's tabs only when their content changed.
 * It writes the first five names into the tab text views found by tag. When the tab ids changed,
 * it moves the selection through setSelectedTabPosition. setTabViews adds side padding so that one
 * tab item sits centred on screen.
 */
package lv.bite.manabite.features.tabs

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import lt.bite.manobite.R
import features.tabs.TabItem
import features.tabs.TabPagerAdapter

open class PageTabsViewPager<TAB : TabItem<TAB_TYPE>, TAB_TYPE>(context: Context, attrs: AttributeSet) : TabsViewPager<TAB, TAB_TYPE>(context, attrs) {

    companion object {

        @JvmStatic
        fun <TAB : TabItem<TAB_TYPE>, TAB_TYPE> setTabs(viewPager: PageTabsViewPager<TAB, TAB_TYPE>, tabs: ArrayList<TAB>?) {
            // Without an adapter there is nothing to update, and a null tab list is ignored as
            // well.
            if (viewPager.adapter == null) {
                return
            }

            val pagerAdapter = viewPager.adapter as TabPagerAdapter<TAB, TAB_TYPE>
            if (tabs != null) {
                // The adapter's list is cleared and refilled below, so a copy of the old tabs is
                // taken first; both comparisons need the old state.
                val tabsOld = ArrayList<TAB>()
                tabsOld.addAll(pagerAdapter.getTabs())

                val wereExpandedPageTabsCreated = (this.tabContentDiffers(tabsOld, tabs))

                // An empty new list never counts as a change, so it leaves the current tabs in
                // place. For example, going from [A "Calls", B "Data"] to [A "Calls", B "SMS"]
                // changes content but not ids, so the tabs are refreshed and the selection is not
                // touched.
                if (wereExpandedPageTabsCreated) {
                    pagerAdapter.getTabs().clear()
                    pagerAdapter.getTabs().addAll(tabs)
                    pagerAdapter.notifyDataSetChanged()

                    // Only the text views tagged TabTextView0 to TabTextView4 are filled in. A
                    // slot with no matching tab is blanked, and tabs past the fifth get no label
                    // here.
                    val tab1 = viewPager.findViewWithTag<TextView>("TabTextView0")
                    if (tab1 != null && tabs.size > 0) {
                        tab1.text = tabs[0].name
                    } else if (tab1 != null) {
                        tab1.text = ""
                    }

                    val tab2 = viewPager.findViewWithTag<TextView>("TabTextView1")
                    if (tab2 != null && tabs.size > 1) {
                        tab2.text = tabs[1].name
                    } else if (tab2 != null) {
                        tab2.text = ""
                    }

                    val tab3 = viewPager.findViewWithTag<TextView>("TabTextView2")
                    if (tab3 != null && tabs.size > 2) {
                        tab3.text = tabs[2].name
                    } else if (tab3 != null) {
                        tab3.text = ""
                    }

                    val tab4 = viewPager.findViewWithTag<TextView>("TabTextView3")
                    if (tab4 != null && tabs.size > 3) {
                        tab4.text = tabs[3].name
                    } else if (tab4 != null) {
                        tab4.text = ""
                    }

                    val tab5 = viewPager.findViewWithTag<TextView>("TabTextView4")
                    if (tab5 != null && tabs.size > 4) {
                        tab5.text = tabs[4].name
                    } else if (tab5 != null) {
                        tab5.text = ""
                    }

                    if (pagerAdapter.getTabs().size > 0) {
                        // Every page is kept alive offscreen, so moving between tabs never
                        // rebuilds a page.
                        viewPager.offscreenPageLimit = tabs.size
                        viewPager.setPageTransformer(true, pagerAdapter.getScaler())
                    }
                }

                // if tab ids differ, keep the selected tab if it still exists, else select the first one
                if (!tabs.isEmpty() && tabIdsDiffer(tabsOld, tabs)) {
                    val selectedTabExists = tabs.firstOrNull { tab -> tab.value == pagerAdapter.getSelectedTab() }

                    // This branch runs only when the content also differed, so the adapter already
                    // holds the new tabs and index 0 is the new first tab. The current selection
                    // is kept if its value is still present; otherwise the first tab is selected.
                    setSelectedTabPosition<TAB, TAB_TYPE>(viewPager, if (selectedTabExists == null) pagerAdapter.getTabs()[0].value else pagerAdapter.getSelectedTab())
                }
            }
        }

        /**
         * Tabs count as differing when the lists have different sizes or any position holds a
         * different value. Names are ignored here.
         */
        private fun <TAB : TabItem<TAB_TYPE>, TAB_TYPE> tabIdsDiffer(oldTabs: ArrayList<TAB>, newTabs: ArrayList<TAB>): Boolean {
            if (oldTabs.size != newTabs.size) {
                return true
            }

            for ((index, tabOld) in oldTabs.withIndex()) {
                if (tabOld.value != newTabs[index].value) {
                    return true
                }
            }

            return false
        }

        /**
         * Unlike tabIdsDiffer, this also compares names position by position, and an empty new
         * list always gives false.
         */
        private fun <TAB : TabItem<TAB_TYPE>, TAB_TYPE> tabContentDiffers(oldTabs: ArrayList<TAB>, newTabs: ArrayList<TAB>): Boolean {
            if (newTabs.isEmpty()) {
                return false
            }

            if (oldTabs.isEmpty()) {
                return true
            }

            if (oldTabs.size == newTabs.size) {
                for ((index, tabNew) in newTabs.withIndex()) {
                    if (!(tabNew.value == oldTabs[index].value && tabNew.name.contentEquals(oldTabs[index].name))) {
                        return true
                    }
                }
            } else {
                return true
            }

            return false
        }

        @JvmStatic
        fun <TAB : TabItem<TAB_TYPE>, TAB_TYPE> setSelectedTabPosition(viewPager: ViewPager, tabKey: TAB_TYPE?) {
            if (viewPager.adapter == null) {
                return
            }

            val pagerAdapter = viewPager.adapter as TabPagerAdapter<TAB, TAB_TYPE>

            // A null key does nothing. An unknown key returns -1 from indexOfTab, so the pager
            // does not move, but the key is still stored as the selected tab.
            if (tabKey != null) {
                val position = pagerAdapter.indexOfTab(tabKey)
                if (position != -1) {
                    viewPager.setCurrentItem(position, true)
                }

                pagerAdapter.setSelectedTab(tabKey)
            }
        }
    }

    fun setTabViews(activity: FragmentActivity?) {
        activity?.let {
            val metrics = DisplayMetrics()
            activity.windowManager?.defaultDisplay?.getMetrics(metrics)

            val width = metrics.widthPixels

            // Centres one item: on a 1080 px wide screen with a 600 px item, each side gets (1080
            // - 600) / 2 = 240 px.
            val sidePadding = (width - resources.getDimensionPixelSize(R.dimen.expanded_page_tab_item_width)) / 2
            this.setPadding(sidePadding, 0, sidePadding, resources.getDimensionPixelSize(R.dimen.spacing_medium))
        }
    }
}
