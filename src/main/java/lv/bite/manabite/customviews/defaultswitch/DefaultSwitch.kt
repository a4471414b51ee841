/*
 * Combines a title TextView, a divider line and a SwitchCompat inflated from
 * layout_default_switch, and acts as the switch's own checked-change listener. A user toggle
 * reaches onCheckedChanged, which recolors the thumb and track through applyCheckedState. It then
 * notifies the CheckedChangeListener and the InverseBindingListener, in that order. Programmatic
 * updates through setChecked or applyCheckedState detach the listener while setting the state, so
 * they recolor without calling either callback. The companion functions take the view first and
 * write its private fields directly.
 */
package lv.bite.manabite.customviews.defaultswitch

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener
import lt.bite.manobite.R
import switchlistener.CheckedChangeListener

class DefaultSwitch(
    context: Context,
    attrs: AttributeSet?
): ConstraintLayout(context, attrs), CompoundButton.OnCheckedChangeListener {

    private var titleView: TextView?
    private var lineView: View?
    private var switchView: SwitchCompat?
    private var changeListener: InverseBindingListener? = null
    private var checkedListener: CheckedChangeListener? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_default_switch, this, true)

        titleView = view.findViewById(R.id.l_default_switch_tv_title)
        lineView = view.findViewById(R.id.l_default_switch_v_line)
        switchView = view.findViewById(R.id.l_default_switch_sc_switch)
        // setChecked and applyCheckedState detach and reattach this same listener around their own
        // updates.
        switchView?.setOnCheckedChangeListener(this)

        // Runs after the views are found, since the line attribute sets lineView's visibility.
        setAttributes(attrs)
    }

    /**
     * Null only when the switch view was not found in the inflated layout.
     */
    fun isSwitchChecked(): Boolean? = switchView?.isChecked

    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        // Setting the same value again with the listener detached causes no second callback. The
        // call is there for the tint, so both listeners are notified only after the colors match
        // the new state.
        applyCheckedState(this, isChecked)

        checkedListener?.onCheckedChanged(isChecked)
        changeListener?.onChange()
    }

    fun setChecked(isChecked: Boolean?) {
        // Detach the listener so the programmatic change does not notify it
        switchView?.setOnCheckedChangeListener(null)
        // A null argument counts as unchecked, the same as false.
        switchView?.isChecked = isChecked == true
        switchView?.setOnCheckedChangeListener(this)
        // These colors duplicate the ones in applyCheckedState, so changing only one copy makes
        // programmatic and user toggles look different.
        if (isChecked == true) {
            switchView?.thumbTintList = ContextCompat.getColorStateList(context, R.color.colorPrimary)
            switchView?.trackTintList = ContextCompat.getColorStateList(context, R.color.colorPrimaryHalfOpacity)
        } else {
            switchView?.thumbTintList = ContextCompat.getColorStateList(context, R.color.color_gray)
            switchView?.trackTintList = ContextCompat.getColorStateList(context, R.color.l_default_switch_sc_switch_disabled_track)
        }
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: CheckedChangeListener) {
        this.checkedListener = onCheckedChangeListener
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DefaultSwitch
        )

        // Only attributes present in the XML are visited. Without the line attribute the layout's
        // own visibility for the line stays.
        for (i in 0 until typedArray.indexCount) {
            // getIndex gives a position in R.styleable.DefaultSwitch, so 1 is its second entry. Any other
            // index is only logged.
            val attr = typedArray.getIndex(i)

            when (attr) {
                // Line visibility attribute
                1 -> {
                    // False hides the line with GONE, so it takes no space in the constraint
                    // layout; true makes it VISIBLE.
                    val showLine = typedArray.getBoolean(attr, false)
                    lineView?.visibility = when (showLine) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                }
                else -> {
                    Log.w("DefaultSwitch", "Unknown attribute for ${DefaultSwitch::class.java}: $attr")
                }
            }
        }
        typedArray.recycle()
    }

    companion object {
        @JvmStatic
        fun applyCheckedState(defaultSwitch: DefaultSwitch, isChecked: Boolean?) {
            defaultSwitch.switchView?.setOnCheckedChangeListener(null)
            defaultSwitch.switchView?.isChecked = isChecked == true
            defaultSwitch.switchView?.setOnCheckedChangeListener(defaultSwitch)
            if (isChecked == true) {
                defaultSwitch.switchView?.thumbTintList =
                    ContextCompat.getColorStateList(defaultSwitch.context, R.color.colorPrimary)
                defaultSwitch.switchView?.trackTintList =
                    ContextCompat.getColorStateList(defaultSwitch.context, R.color.colorPrimaryHalfOpacity)
            } else {
                defaultSwitch.switchView?.thumbTintList =
                    ContextCompat.getColorStateList(defaultSwitch.context, R.color.color_gray)
                defaultSwitch.switchView?.trackTintList =
                    ContextCompat.getColorStateList(defaultSwitch.context, R.color.l_default_switch_sc_switch_disabled_track)
            }
        }

        @JvmStatic
        fun setChangeListener(defaultSwitch: DefaultSwitch, callback: InverseBindingListener?) {
            // The callback is stored, not invoked. onChange fires only on user toggles, after the
            // CheckedChangeListener, and a null callback stops it.
            defaultSwitch.changeListener = callback
        }

        @JvmStatic
        fun setTitleText(defaultSwitch: DefaultSwitch, value: String?) {
            defaultSwitch.titleView?.text = value
        }
    }
}
