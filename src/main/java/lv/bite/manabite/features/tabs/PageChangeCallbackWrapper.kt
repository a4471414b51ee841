package lv.bite.manabite.features.tabs

import androidx.databinding.InverseBindingListener
import androidx.viewpager.widget.ViewPager

/**
 * Page change listener that reports each newly selected page of viewPager to a binding's inverse
 * listener, which then reads the pager's selected tab.
 */
class PageChangeCallbackWrapper(
    private val callback: InverseBindingListener,
    private val viewPager: ViewPager
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        callback.onChange()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
