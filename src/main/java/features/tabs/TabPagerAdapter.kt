/*
 * Builds the tab-strip pages. Each page inflates a title, stores its root view in tabViews by
 * position, and scrolls the pager to itself when clicked. Selection restyles the titles: the
 * selected one in bold with the primary color, the others in regular weight with the inactive
 * color. While the pager scrolls, onTabScrolled shifts the current title and its neighbours
 * through TabTitleScaler. The page count comes from the tabs list, filled through getTabs(), while
 * tabViews is sized from the constructor's tabCount.
 */
package features.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import lt.bite.manobite.R

open class TabPagerAdapter<TAB : TabItem<TAB_TYPE>, TAB_TYPE>(
        private val context: Context,
        tabCount: Int
) : PagerAdapter() {
    private var selectedTab: TAB_TYPE? = null
    private val tabs = ArrayList<TAB>()
    /**
     * A slot is null until instantiateItem fills it and again after destroyItem, so every reader
     * must handle null.
     */
    private val tabViews = ArrayList<View?>()
    private val scaler = TabTitleScaler()

    init {
        // 0..tabCount is inclusive, so a tabCount of 3 creates four slots.
        for (i in 0..tabCount) {
            tabViews.add(null)
        }
    }

    // Called by ViewPager to destroy the given page.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Clearing the slot keeps selectTab and onTabScrolled from styling a removed view.
        tabViews[position] = null
        (container as ViewPager).removeView(`object` as ConstraintLayout)
    }

    private fun updateTabScale(
            position: Int,
            layout: ViewGroup,
            viewPager: ViewPager
    ) {
        val factor: Float

        // Example with current item 2: page 2 gets 0 (bias 0.5), page 3 gets 1 (bias 0) and page 1
        // gets -1 (bias 1).
        if (position == viewPager.currentItem) {
            factor = 0f
        } else if (position > viewPager.currentItem) {
            factor = 1f
        } else if (position < viewPager.currentItem) {
            factor = -1f
        } else {
            return
        }

        scaler.transformPage(layout, factor)
    }

    private fun setTabInactive(position: Int) {
        val lp = findTabTitle(tabViews[position])

        // The typeface and color are applied only when the slot holds a view that contains the
        // title.
        lp?.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        lp?.let {
            ContextCompat.getColor(context, R.color.default_color_inactive)
        }?.let {
            lp.setTextColor(
                it
            )
        }
    }

    private fun setTabActive(position: Int) {
        val linearLayout = tabViews[position]
        val lp = findTabTitle(linearLayout)
        lp?.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)

        lp?.let {
            ContextCompat.getColor(context, R.color.colorPrimary)
        }?.let {
            lp.setTextColor(
                it
            )
        }

        lp?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    fun getSelectedTab() = selectedTab

    fun getTab(position: Int) = tabs[position]

    fun indexOfTab(tab: TAB_TYPE?): Int {
        return tabs.indexOfFirst { it.value == tab }
    }

    fun getTabViews() = tabViews

    fun getTabs() = tabs

    override fun getCount() = tabs.size

    fun getScaler() = scaler

    fun findTabTitle(linearLayout: View?) =
            linearLayout?.findViewById<TextView>(R.id.i_dashboard_tab_tv_title)

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.item_dashboard_tab, collection, false) as ViewGroup

        // The !! operators mean the layout must contain both ids, or inflation ends in a
        // NullPointerException.
        val title = layout.findViewById<TextView>(R.id.i_dashboard_tab_tv_title)!!
        val linearLayout =
                layout.findViewById<ConstraintLayout>(R.id.i_dashboard_tab_cl_root)!!

        title.text = tabs[position].name
        // tabViews stores the view found by the root id; findTabTitle later searches inside it for
        // the title.
        tabViews[position] = linearLayout

        val viewPager = collection as ViewPager
        // The click listener captures the position at creation time.
        linearLayout.setOnClickListener { viewPager.setCurrentItem(position, true) }

        updateTabScale(position, layout, viewPager)

        collection.addView(
                layout, 0
        )

        // The tag follows the page index, for example "TabTextView2" for position 2.
        title.tag = "TabTextView$position"

        return layout
    }

    // Determines whether a page View is associated with a specific key object
    // as returned by instantiateItem(ViewGroup, int). This method is required
    // for a PagerAdapter to function properly.
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated layout itself, so the key object and the page view
        // are the same instance.
        return view == `object`
    }

    /**
     * An index of -1 leaves selectedTab as it is and styles every instantiated title as inactive.
     */
    fun selectTab(selectedIndex: Int) {
        if (selectedIndex != -1) {
            val tab = tabs[selectedIndex]
            selectedTab = tab.value
        }

        for (i in 0 until tabViews.size) {
            // Skips slots that are not instantiated and goes on restyling the tabs after them.
            val tabView = tabViews[i] ?: continue

            if (selectedIndex == i) {
                setTabActive(i)
            } else {
                setTabInactive(i)
            }
        }
    }

    fun setSelectedTab(selectedTab: TAB_TYPE?) {
        this.selectedTab = selectedTab
        val selectedIndex = indexOfTab(selectedTab)
        selectTab(selectedIndex)
    }

    /**
     * Example at position 1 with offset 0.25: title 1 gets -0.25 (bias 0.625), title 0 gets -0.75
     * (bias 0.875) and title 2 gets 0.75 (bias 0.125).
     */
    fun onTabScrolled(position: Int, positionOffset: Float) {
        val textView = findTabTitle(tabViews[position])
        textView?.let { getScaler().applyScale(it, -positionOffset) }

        if (position > 0) {
            val previousTextView = findTabTitle(tabViews[position - 1])
            previousTextView?.let { getScaler().applyScale(it, positionOffset - 1) }
        }

        // The bound is the size of tabViews, not the number of tabs.
        if (position < tabViews.size - 1) {
            val nextTextView = findTabTitle(tabViews[position + 1])

            nextTextView?.let { getScaler().applyScale(it, -positionOffset + 1) }
        }
    }

    companion object
}
