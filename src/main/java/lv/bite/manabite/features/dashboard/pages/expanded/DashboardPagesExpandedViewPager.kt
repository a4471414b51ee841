/*
 * A ViewPager whose height follows one chosen child page instead of the tallest content. After
 * setCurrentChild, onMeasure measures that child with unlimited height and then sizes the pager to
 * exactly that height, raised to minChildrenHeight when the child is shorter. At construction it
 * also swaps ViewPager's internal scroller for a SlowScroller, keeping ViewPager's own
 * interpolator.
 */
package lv.bite.manabite.features.dashboard.pages.expanded

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import lv.bite.manabite.customviews.FixedTransformerViewPager
import features.tabs.SlowScroller

class DashboardPagesExpandedViewPager(context: Context, attrs: AttributeSet?) : FixedTransformerViewPager(context, attrs) {

    /**
     * Page whose measured height decides the pager height; while null, measuring is left entirely
     * to ViewPager.
     */
    private var currentChild: View? = null

    /**
     * Height floor in pixels applied only when a current child is set; 0 means no floor. Example:
     * child measures 120, floor 200, so the pager is measured at 200.
     */
    var minChildrenHeight: Int = 0

    init {
        // Runs in the constructor, so the replacement scroller is in place before any page change
        // is animated.
        replaceScroller()
    }

    private fun replaceScroller() {
        try {
            // Reads private ViewPager fields by reflection and hands ViewPager's own static
            // interpolator to SlowScroller.
            val fieldScroller = ViewPager::class.java.getDeclaredField("mScroller")
            fieldScroller.isAccessible = true

            val fieldInterpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            fieldInterpolator.isAccessible = true

            val sInterpolator = fieldInterpolator.get(null) as Interpolator

            fieldScroller[this] = SlowScroller(context, sInterpolator)
        } catch (e: Exception) {
            // The default scroller stays in place when reflection fails
        }
    }

    fun setCurrentChild(currentView: View) {
        this.currentChild = currentView
        // Forces a new measure pass, so the pager resizes to the newly chosen page.
        requestLayout()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val currentChild = currentChild // Make kotlin happy
        if (currentChild == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // An UNSPECIFIED height lets the child report its full natural height rather than one
        // capped by the pager's current size.
        currentChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        var h = this.currentChild?.measuredHeight ?: 0
        // Negative heights are clamped to 0, so the floor then decides the result.
        if (h <= 0) h = 0

        val minHeight = minChildrenHeight
        // An EXACTLY spec makes ViewPager take this height as its own and pass it on to its pages.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(if (h < minHeight) minHeight else h, MeasureSpec.EXACTLY)
        )
    }
}
