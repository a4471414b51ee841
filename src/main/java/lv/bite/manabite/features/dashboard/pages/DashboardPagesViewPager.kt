/*
 * Makes a ViewPager that sizes its height to one chosen page and swaps in a different scroller
 * when the pager is created. At construction it uses reflection to replace ViewPager's private
 * mScroller with a SlowScroller built around ViewPager's static sInterpolator. Callers pass in the
 * page to measure through setCurrentView, and may set a minimum height with setMinChildrenHeight.
 * Each measure pass then forces the pager to the exact height of that page or to that minimum,
 * whichever is larger.
 */
package lv.bite.manabite.features.dashboard.pages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import lv.bite.manabite.customviews.FixedTransformerViewPager
import features.tabs.SlowScroller

class DashboardPagesViewPager(context: Context, attrs: AttributeSet?) :
    FixedTransformerViewPager(context, attrs) {

    private var currentView: View? = null
    private var minChildrenHeight = 0

    init {
        installFixedScroller()
    }

    /**
     * If any lookup, cast or set fails, the exception is swallowed and the scroller ViewPager
     * built for itself stays in place.
     */
    private fun installFixedScroller() {
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true
            // The field is static, so get(null) reads it without an instance; the same
            // interpolator keeps the easing curve of the default scroller.
            val interpolator = interpolatorField.get(null) as Interpolator
            val scroller = SlowScroller(context, interpolator)
            scrollerField.set(this, scroller)
        } catch (e: Exception) {
            // If reflection fails, fall back to the default scroller.
        }
    }

    fun setCurrentView(currentView: View) {
        this.currentView = currentView
        // requestLayout makes onMeasure run again so the pager resizes to the new page.
        requestLayout()
    }

    // Sizes the pager to the current page's height, but never below minChildrenHeight.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        currentView ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Measuring with an UNSPECIFIED height lets the page report its full natural height, not
        // one limited by the pager's own bounds.
        currentView?.measure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val measuredHeight = currentView?.measuredHeight ?: 0
        val desiredHeight = if (measuredHeight > 0) {
            measuredHeight
        } else {
            0
        }
        // Clamp to the minimum: a page measuring 0 with a minimum of 300 gives 300, and a page
        // measuring 500 gives 500.
        val finalHeight = if (desiredHeight < minChildrenHeight) {
            minChildrenHeight
        } else {
            desiredHeight
        }
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * No layout is requested here, so the new minimum only applies on the next measure pass.
     */
    fun setMinChildrenHeight(minChildrenHeight: Int) {
        this.minChildrenHeight = minChildrenHeight
    }
}
