package lv.bite.manabite.features.tabs

import androidx.databinding.InverseBindingListener
import androidx.viewpager.widget.ViewPager

/**
 * Tells a binding's two-way listener each time the pager settles on another page, so the binding
 * reads the pager's selected tab back into its view data.
 */
class PageChangeCallbackWrapper(
    private val callback: InverseBindingListener,
    private val viewPager: ViewPager
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        if (viewPager.adapter != null) callback.onChange()
    }
}
