package lv.bite.manabite.features.dashboard.bottomtabs

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener
import bottomtab.BottomTabSelectListener
import bottomtab.DisabledBottomTabSelectListener
import dashboard.DashboardTab
import lt.bite.manobite.R

/**
 * The dashboard's bottom tab bar: one entry per tab (its bottom name), the selected one
 * highlighted, the unread count on the notices entry. Tapping an available tab selects it (the
 * binding's tab listener stores it, then the select listener hears of it); tapping a tab that is
 * not available goes to the disabled-tab listener.
 */
class BottomTabsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabs = arrayListOf<DashboardTab>()
    private var selectedTab: DashboardTab.TabType? = null
    private var unreadNoticesCount = 0
    private var tabClickListener: InverseBindingListener? = null
    private var onBottomTabSelectListener: BottomTabSelectListener? = null
    private var onDisabledBottomTabSelectListener: DisabledBottomTabSelectListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun getSelectedBottomTab(): DashboardTab.TabType? = selectedTab

    fun setOnBottomTabSelectListener(listener: BottomTabSelectListener) {
        onBottomTabSelectListener = listener
    }

    fun setOnDisabledBottomTabSelectListener(listener: DisabledBottomTabSelectListener) {
        onDisabledBottomTabSelectListener = listener
    }

    fun setUnreadNoticesCount(count: Int) {
        unreadNoticesCount = count
        render()
    }

    private fun onTabClicked(tab: DashboardTab) {
        if (!tab.isAvailable) {
            onDisabledBottomTabSelectListener?.onDisabledBottomTabSelected(tab.type)
            return
        }
        selectedTab = tab.type
        render()
        tabClickListener?.onChange()
        onBottomTabSelectListener?.onBottomTabSelected(tab.type)
    }

    private fun render() {
        removeAllViews()
        for (tab in tabs) {
            val view = TextView(context)
            view.gravity = Gravity.CENTER
            view.text = if (tab.type == DashboardTab.TabType.TAB_NOTICES && unreadNoticesCount > 0) {
                "${tab.bottomName} ($unreadNoticesCount)"
            } else {
                tab.bottomName
            }
            val color = if (tab.type == selectedTab) R.color.colorPrimary else R.color.default_color_inactive
            view.setTextColor(ContextCompat.getColor(context, color))
            view.setOnClickListener { onTabClicked(tab) }
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    companion object {
        @JvmStatic
        fun updateTabs(layout: BottomTabsLayout, tabs: ArrayList<DashboardTab>?) {
            layout.tabs.clear()
            tabs?.let { layout.tabs.addAll(it) }
            layout.render()
        }

        @JvmStatic
        fun setSelectedTab(layout: BottomTabsLayout, tab: DashboardTab.TabType?) {
            if (layout.selectedTab == tab) return
            layout.selectedTab = tab
            layout.render()
        }

        @JvmStatic
        fun setTabClickListener(layout: BottomTabsLayout, listener: InverseBindingListener?) {
            layout.tabClickListener = listener
        }
    }
}
