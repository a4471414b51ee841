/*
 * Supplies the retail stores screen's pager with its map and list pages. populateFragments fills
 * the adapter already set on a ViewPager with one new fragment per Tab, in tab order, and notifies
 * the pager. getCount and getItem then serve that list, which stays empty until it is filled.
 * updateLocation later pushes a location into whichever pages exist, and page titles come from the
 * view data's translated texts, read once at construction.
 */
package customersupport.injection

import android.location.Location
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import lv.bite.manabite.features.customersupport.retailstores.pages.list.CustomerSupportRetailStoresListFragment
import lv.bite.manabite.features.customersupport.retailstores.pages.map.CustomerSupportRetailStoresMapFragment

class CustomerSupportRetailStoresPagesAdapter constructor(supportFragmentManager: FragmentManager, private val customerSupportRetailStoresViewLiveData: MutableLiveData<CustomerSupportRetailStoresViewData>): FragmentPagerAdapter(supportFragmentManager) {
    var fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * The titles are read once, so later translation updates don't change them, and the live data
     * must already hold a value or construction throws. Index 0 is the map title and index 1 the
     * list title, so they match the pages only when the tabs come map first.
     */
    private val pageTitles: Array<String?> = arrayOf(
        customerSupportRetailStoresViewLiveData.value?.texts!!["stores_view_map"],
        customerSupportRetailStoresViewLiveData.value?.texts!!["stores_view_list"])

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The screen sets a new adapter on each view-data change; ids of this adapter's own fragments
     * make the pager show them (the ones updateLocation reaches), not re-attach the previous ones.
     */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTitles[position]
    }

    // True only when both the map page and the list page received the location
    fun updateLocation(location: Location): Boolean {
        var hasPropagated = false
        var hasListBeenPropagated = false
        for (fragment in fragments) {
            when (fragment) {
                is CustomerSupportRetailStoresMapFragment -> {
                    fragment.setLocation(location)
                    hasPropagated = true
                }
                is CustomerSupportRetailStoresListFragment -> {
                    fragment.setLocation(location)
                    hasListBeenPropagated = true
                }
            }
        }
        // With only a map page, for example, the location still reaches that page but the result
        // is false.
        return hasPropagated && hasListBeenPropagated
    }

    companion object {
        @JvmStatic
        fun populateFragments(viewPager: ViewPager, list: ArrayList<Tab>?) {
            // Nothing happens if the pager holds another adapter or none; a null list keeps the
            // current pages, while an empty list removes them all.
            if (viewPager.adapter is CustomerSupportRetailStoresPagesAdapter) {
                val pagesAdapter = (viewPager.adapter as CustomerSupportRetailStoresPagesAdapter)
                list?.also {
                    pagesAdapter.fragments.clear()
                    it.forEach {  tab ->
                        pagesAdapter.fragments.add(
                            when(tab.type) {
                                Tab.TabType.MAP -> CustomerSupportRetailStoresMapFragment()
                                Tab.TabType.LIST -> CustomerSupportRetailStoresListFragment()
                            }
                        )
                    }
                    pagesAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
