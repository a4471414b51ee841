/*
 * Pager adapter for seven dashboard tabs; updateTabTitles writes each tab's name into its title
 * view and blanks any view beyond the tab list.
 */
package dashboard

import android.content.Context
import features.tabs.TabPagerAdapter

internal class DashboardTabsAdapter(context: Context) : TabPagerAdapter<DashboardTab, DashboardTab.TabType>(context, TAB_COUNT) {

  companion object {
    private const val TAB_COUNT = 7
  }

  fun updateTabTitles() {
    for (i in getTabViews().indices) {
      findTabTitle(getTabViews()[i])?.text = if (i < getTabs().size) getTabs()[i].name else ""
    }
  }
}
