/*
 * Clips its image to a rounded rectangle whose top and bottom corner radii come from a styled
 * attribute or from setCornerRadii. onDraw rebuilds the path from the current size and stored
 * radii on every draw, so both size and radius changes show on the next frame.
 */
package lv.bite.manabite.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import lt.bite.manobite.R

class RoundedCornersImageView(context: Context, attrs: AttributeSet)
    : AppCompatImageView(context, attrs) {

    private lateinit var path: Path
    private lateinit var rect: RectF
    /**
     * Holds eight values as x/y pairs in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left. All zeros give square corners until they are set.
     */
    private val cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    init {
        init()
        setAttributes(attrs)
    }

    private fun init() {
        path = Path()
        rect = RectF()
    }

    private fun setAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersImageView)
        val indexCount = a.indexCount
        for (i in 0 until indexCount) {
            val attr = a.getIndex(i)
            when (attr) {
                // Styleable index 0 applies one size to both top and bottom corners; any other
                // index is ignored.
                0 -> {
                    val cornerSize = a.getDimensionPixelSize(attr, 0)
                    setCornerRadii(cornerSize, cornerSize)
                }
            }
        }
        a.recycle()
    }

    fun setCornerRadii(topCornerSize: Int, bottomCornerSize: Int) {
        cornerRadii[0] = topCornerSize.toFloat()
        cornerRadii[1] = topCornerSize.toFloat()
        cornerRadii[2] = topCornerSize.toFloat()
        cornerRadii[3] = topCornerSize.toFloat()
        cornerRadii[4] = bottomCornerSize.toFloat()
        cornerRadii[5] = bottomCornerSize.toFloat()
        cornerRadii[6] = bottomCornerSize.toFloat()
        cornerRadii[7] = bottomCornerSize.toFloat()
        // invalidate schedules onDraw, which rebuilds the clip path with the new radii.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW)
        // Clipping before super.onDraw keeps the drawn image inside the rounded path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
