/*
 * Provides a tab strip pager that is linked both ways to a second FixedTransformerViewPager.
 * Scrolling either pager moves the other in proportion to their widths. Selecting a page in either
 * one selects the same position in the other and updates both adapters' selected tab. The
 * constructor replaces ViewPager's internal scroller with a SlowScroller through reflection.
 * setPageChangeListeners must be called to set up the link.
 */
package lv.bite.manabite.features.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.databinding.InverseBindingListener
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field
import lv.bite.manabite.customviews.FixedTransformerViewPager
import features.tabs.ExpandedPagePagesAdapter
import features.tabs.SlowScroller
import features.tabs.TabItem
import features.tabs.TabSelectListener
import features.tabs.TabPagerAdapter

open class TabsViewPager<TAB : TabItem<TAB_TYPE>, TAB_TYPE>(context: Context, attrs: AttributeSet) : FixedTransformerViewPager(context, attrs) {
    private var tabSelectListener: TabSelectListener? = null

    /**
     * Reads ViewPager's static sInterpolator, so get(null) is used, and stores a SlowScroller in
     * the private mScroller field. Any reflection failure is caught, and the pager keeps its
     * default scroller.
     */
    private fun replaceScroller() {
        try {
            val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val sInterpolator: Field = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true

            val scroller = SlowScroller(context, sInterpolator.get(null) as Interpolator)
            mScroller.set(this, scroller)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Reports readiness through the listener of the pager that is passed in, which is cast to
     * TabsViewPager.
     */
    override fun onPagerReady(viewPager: FixedTransformerViewPager) {
        (viewPager as TabsViewPager<*, *>).tabSelectListener?.onTabSelected()
    }

    companion object {

        @JvmStatic
        fun addPageChangeCallback(viewPager: ViewPager, callback: InverseBindingListener?) {
            // A null binding listener adds nothing.
            if (callback != null) {
                viewPager.addOnPageChangeListener(PageChangeCallbackWrapper(callback, viewPager))
            }
        }
    }

    // Scrolls the target pager in proportion to the scrolled source pager
    private fun syncScrollX(scrollState: Int, secondPager: FixedTransformerViewPager, thirdPager: FixedTransformerViewPager, position: Int, positionOffset: Int) {
        // Callbacks that arrive while idle (state 0) are ignored. Example: position 2, offset 300
        // px, source width 1000, target width 500 gives 2 * 500 + 300 * 0.5 = 1150.
        if (scrollState == 0) {
            return
        }

        val width1 = secondPager.clientWidth.toFloat()
        val width2 = thirdPager.clientWidth.toFloat()
        thirdPager.scrollX = (position * width2 + (positionOffset * (width2 / width1)).toInt()).toInt()
    }

    init {
        replaceScroller()
    }

    fun selectTab(position: Int, viewPager: FixedTransformerViewPager, listener: ((Int) -> Unit)?) {
        // Acting only on a changed position stops the two pagers from selecting each other back
        // and forth. The move is posted, so it runs after the current callback.
        if (viewPager.currentItem != position) {
            viewPager.post { viewPager.currentItem = position }

            val adapter = adapter as TabPagerAdapter<TAB, TAB_TYPE>
            adapter.selectTab(position)

            if (viewPager.adapter != null && viewPager.adapter is ExpandedPagePagesAdapter<*, *>) {
                val pagerAdapter = viewPager.adapter as ExpandedPagePagesAdapter<TAB, TAB_TYPE>
                // Only an ExpandedPagePagesAdapter on the other pager gets this pager's selected
                // tab copied into it.
                pagerAdapter.setSelectedTab(adapter.getSelectedTab())
            }

            listener?.invoke(position)
        }
    }

    /**
     * Returns the value of the tab at the current position, read through this pager's own adapter.
     */
    fun getSelectedTab(): Any? {
        val adapter = adapter as TabPagerAdapter<*, *>
        return adapter.getTab(currentItem).value
    }

    fun setPageChangeListeners(vp: FixedTransformerViewPager, listener: ((Int) -> Unit)? = null) {
        // Each listener keeps its own scroll state, so one pager's syncing is gated only by that
        // pager's own drag or settle.
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            private var pageScrollState = SCROLL_STATE_IDLE

            override fun onPageScrollStateChanged(state: Int) {
                pageScrollState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                syncScrollX(pageScrollState, this@TabsViewPager, vp, position, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                selectTab(position, vp, listener)
            }
        })

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            private var pageScrollState = SCROLL_STATE_IDLE

            override fun onPageScrollStateChanged(state: Int) {
                pageScrollState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                syncScrollX(pageScrollState, vp, this@TabsViewPager, position, positionOffsetPixels)

                val adapter = adapter as TabPagerAdapter<*, *>
                // Only scrolling of the other pager passes the fractional offset to this pager's
                // adapter.
                adapter.onTabScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                selectTab(position, this@TabsViewPager, listener)
            }
        })
    }

    fun setOnTabSelectListener(onTabSelectListener: TabSelectListener) {
        this.tabSelectListener = onTabSelectListener
    }
}
