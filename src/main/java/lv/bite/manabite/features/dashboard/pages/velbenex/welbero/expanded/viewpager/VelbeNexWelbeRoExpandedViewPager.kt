/*
 * A ViewPager that sizes its height to its tallest child and whose swiping can be switched off.
 * onMeasure measures every child first and then pins the pager height to the largest result. The
 * pagingEnabled flag gates both touch entry points.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.welbero.expanded.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

internal class VelbeNexWelbeRoExpandedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var pagingEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // While paging is disabled the pager never intercepts, so child views still receive all
        // gestures.
        return pagingEnabled && super.onInterceptTouchEvent(event)
    }

    // Wraps the height to the tallest child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var maxChildHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child is measured with an unspecified height so it reports its natural size.
            // For example, pages of 120 and 200 px give a pager exactly 200 px high.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val height = child.measuredHeight
            if (height > maxChildHeight) {
                maxChildHeight = height
            }
        }
        // With no children, or only zero-height ones, the height spec from the parent is passed on
        // unchanged.
        if (maxChildHeight != 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }

    fun setPagingEnabled(enabled: Boolean) {
        // Passing false makes both touch handlers return false from the next event on.
        pagingEnabled = enabled
    }
}
