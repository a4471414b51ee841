/*
 * Specializes the generic page tabs pager to NorsaVelTab items keyed by TabType and adds no
 * behaviour of its own.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel

import android.content.Context
import android.util.AttributeSet
import lv.bite.manabite.features.tabs.PageTabsViewPager
import norsavel.NorsaVelTab

class NorsaVelTabsViewPager(context: Context, attrs: AttributeSet) :
    PageTabsViewPager<NorsaVelTab, NorsaVelTab.TabType>(context, attrs)
