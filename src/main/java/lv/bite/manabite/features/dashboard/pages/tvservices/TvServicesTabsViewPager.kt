/*
 * Tabbed ViewPager for TV services, typed to TvServicesTab and its tab type, with no added
 * behaviour.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices

import android.content.Context
import android.util.AttributeSet
import lv.bite.manabite.features.tabs.PageTabsViewPager
import tvservices.TvServicesTab

class TvServicesTabsViewPager(context: Context, attrs: AttributeSet) :
    PageTabsViewPager<TvServicesTab, TvServicesTab.TvServicesTabType>(context, attrs)
