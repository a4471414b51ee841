/*
 * A Scroller that makes every startScroll call take 500 milliseconds, whatever duration is
 * requested, through either overload.
 */
package features.tabs

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class SlowScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    private val duration = 500

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The duration parameter is ignored; this.duration refers to the fixed field.
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
