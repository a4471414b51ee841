/*
 * ViewPager whose swiping can be turned off by an XML attribute and which applies its page
 * transformer itself. setPageTransformer only stores the transformer; each onPageScrolled then
 * walks the non-decor children and passes each one a position computed from its left edge, the
 * padding and the scroll offset.
 */
package lv.bite.manabite.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import lt.bite.manobite.R

open class FixedTransformerViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Keeps swiping on unless the attribute says otherwise.
     */
    private var swipeEnabled = true
    private var pageTransformer: PageTransformer? = null

    init {
        setAttributes(attrs)
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.FixedTransormerViewPager)
        val lastIndex = attributes.indexCount

        for (i in 0 until lastIndex) {
            val index = attributes.getIndex(i)
            when(index) {
                // swipe enabled flag
                0 -> {
                    swipeEnabled = attributes.getBoolean(index, true)
                }
                else -> {
                    Log.w("DefaultInputWithImage", "Unknown attribute for ${javaClass}: $index")
                }
            }
        }
        attributes.recycle()
    }

    open fun onPagerReady(viewPager: FixedTransformerViewPager) {}

    val clientWidth: Int
        get() = measuredWidth - this.paddingLeft - this.paddingRight

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // With swiping off, returns false so touches pass on to the pages instead of being
        // intercepted.
        return if (swipeEnabled) super.onInterceptTouchEvent(event) else swipeEnabled
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        transformPages()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) super.onTouchEvent(event) else swipeEnabled
    }

    override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?) {
        // Does not call super, so reverseDrawingOrder has no effect and ViewPager's own
        // transformer handling stays off.
        pageTransformer = transformer
    }

    private fun transformPages() {
        if (pageTransformer == null) {
            return
        }
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val params = view.layoutParams as LayoutParams
            if (params.isDecor) continue
            // Example: clientWidth 1000, no left padding, scrollX 500; a page at left 1000 gets
            // 0.5 and one at left 0 gets -0.5.
            val transformPos = (view.left - paddingLeft - scrollX).toFloat() / clientWidth
            pageTransformer?.transformPage(view, transformPos)
        }
    }
}
