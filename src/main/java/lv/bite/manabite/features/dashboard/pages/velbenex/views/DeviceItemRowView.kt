/*
 * Shows a label, a main value and an optional struck-through secondary value, exposing each as a
 * string getter and setter. The strike-through flag is added once in init and stays on for every
 * later text, so a secondary value always renders crossed out.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewDeviceItemRowBinding

class DeviceItemRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewDeviceItemRowBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        // OR keeps any paint flags already set by the layout and only adds strike-through.
        binding.secondaryValue.paintFlags = binding.secondaryValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setLabel(label: String?) {
        binding.label.text = label
    }

    /**
     * A label set to null reads back as an empty string, because TextView stores null text as
     * empty.
     */
    fun getLabel(): String = binding.label.text.toString()

    fun setSecondaryValue(value: String) {
        binding.secondaryValue.text = value
        // Blank text such as "  " hides the view with GONE so it takes no space; any non-blank
        // text shows it again.
        binding.secondaryValue.visibility = if (value.isNotBlank()) VISIBLE else GONE
    }

    fun getSecondaryValue(): String = binding.secondaryValue.text.toString()

    fun setValue(value: String) {
        binding.value.text = value
    }

    fun getValue(): String = binding.value.text.toString()
}
