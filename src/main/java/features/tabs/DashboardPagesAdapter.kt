/*
 * Holds a mutable list of page fragments for a FragmentPagerAdapter and tells the custom
 * DashboardPagesViewPager which page view is current. Subclasses fill the list through
 * getFragments(). setPrimaryItem passes on the primary page's view once that view exists.
 */
package features.tabs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager

open class DashboardPagesAdapter(supportFragmentManager: FragmentManager) :
        FragmentPagerAdapter(supportFragmentManager) {

    /**
     * getFragments returns this list itself, so callers change count and items directly and must
     * call notifyDataSetChanged afterwards.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * -1 matches no position, so the first call whose fragment has a view always reaches the
     * pager.
     */
    private var currentPosition = -1
    private var currentView: View? = null

    fun getFragments() = fragments

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)

        // setPrimaryItem is called repeatedly for the same page; only a change of position or of
        // the page's view is passed on to the pager.
        if (position == currentPosition && (item as Fragment).view === currentView) {
            return
        }

        val fragment = item as Fragment
        val pager = container as DashboardPagesViewPager
        // A fragment without a created view is skipped and nothing is recorded, so a later call
        // for the same position tries again.
        if (fragment.view != null) {
            currentPosition = position
            currentView = fragment.view
            fragment.view?.let { pager.setCurrentView(it) }
        }
    }
}
