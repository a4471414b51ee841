/*
 * Compound button that inflates a row with a text and an arrow image into itself, then applies XML
 * attributes: a color state list tinting both the text and the arrow, a background, and the
 * arrow's visibility. While enabled it scales down on press and back on release. Binding adapters
 * in the companion set the text and show or hide the arrow from layouts.
 */
package lv.bite.manabite.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter
import lt.bite.manobite.R

class DefaultButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var textView: TextView
    private var arrowView: ImageView

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.layout_default_button, this, true)
        // The !! makes construction fail with an exception if the inflated layout lacks either id.
        textView = view.findViewById<TextView>(R.id.l_default_button_tv_text)!!
        arrowView = view.findViewById<ImageView>(R.id.l_default_button_iv_arrow)!!
        // Runs last because it writes to textView and arrowView, which must already be assigned.
        setAttributes(attrs)
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DefaultButton)
        val lastIndex = attributes.indexCount

        // indexCount covers only attributes actually present, so unset ones keep the inflated
        // layout's defaults.
        for (i in 0 until lastIndex) {
            val index = attributes.getIndex(i)
            when(index) {
                // tint color of the text and the arrow
                0 -> {
                    val list = attributes.getColorStateList(index)
                    textView.setTextColor(list)
                    ImageViewCompat.setImageTintList(arrowView, list)

                }
                // background
                1 -> {
                    background = attributes.getDrawable(index)
                }
                else -> {
                    Log.w("ProfileSettingsInput", "Unknown attribute for ${DefaultButton::class.java}: $index")
                }
            }
        }

        // arrow visibility
        setArrowVisible(this, attributes.getBoolean(3, false))
        // Recycled only after the arrow flag is read above; the array must not be used after this.
        attributes.recycle()
    }

    fun getText(): String {
        return textView.text.toString()
    }

    fun setText(text: String?) {
        textView.text = text
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (isEnabled) {
            return when {
                event?.action == MotionEvent.ACTION_DOWN -> {
                    // Shrinks to 95% over 100 ms on press; ACTION_UP or ACTION_CANCEL restores full size.
                    this.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100)
                    // Returning the superclass result keeps normal press and click handling
                    // alongside the animation.
                    super.onTouchEvent(event)
                }
                event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL -> {
                    this.animate().scaleX(1f).scaleY(1f).setDuration(100)
                    super.onTouchEvent(event)
                }
                else -> super.onTouchEvent(event)
            }
        } else super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Mirrors the state onto the text so its color state list can pick enabled or disabled
        // colors.
        textView.isEnabled = enabled
    }

    /**
     * Takes a color resource id, not a color value, and changes only the text, not the arrow tint.
     */
    fun setTextColor(colorRes: Int) {
        textView.setTextColor(ContextCompat.getColorStateList(context, colorRes))
    }

    companion object {
        @JvmStatic
        @BindingAdapter("app:l_default_button_text")
        fun setText(button: DefaultButton, text: String?) {
            button.textView.text = text
        }

        @JvmStatic
        @BindingAdapter("app:l_default_button_arrowVisible")
        fun setArrowVisible(button: DefaultButton, visible: Boolean?) {
            // Null counts as false, and GONE hides the arrow without keeping its space.
            button.arrowView.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
    }
}
