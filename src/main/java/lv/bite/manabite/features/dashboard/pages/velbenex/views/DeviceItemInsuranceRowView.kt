/*
 * Inflates a labelled insurance row and picks the insurance kind to display from an integer XML
 * attribute that is read once, at construction. bindTexts then fills the fixed label and the value
 * text from the translations, using the key tied to the chosen InsuranceType.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.ViewDeviceItemInsuranceRowBinding
import lt.bite.manobite.R
import translations.Translations

class DeviceItemInsuranceRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewDeviceItemInsuranceRowBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var insuranceType: InsuranceType? = null

    init {
        // The TypedArray is recycled in finally, so it is released even if reading the attribute
        // throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.DeviceItemInsuranceRowView, defStyleAttr, 0).apply {
            try {
                // Index 0 is the first attribute of R.styleable.DeviceItemInsuranceRowView; when it is
                // unset, -1 matches no type and insuranceType stays null.
                val typeValue = getInt(0, -1)
                insuranceType = InsuranceType.values().find { it.value == typeValue }
            } finally {
                recycle()
            }
        }
    }

    fun bindTexts(texts: Translations) {
        binding.label.text = texts["device_item_insurance_enabled"]
        // When no type matched, the key passed to texts is null.
        binding.value.text = texts[insuranceType?.textResourceId]
    }

    /**
     * value must equal the integer set on the XML attribute for a match, e.g. 1 selects
     * DEVICE_INSURANCE; textResourceId is a translation key, not an Android resource id.
     */
    private enum class InsuranceType(val value: Int, val textResourceId: String) {
        SCREEN_INSURANCE(0, "device_item_screen_insurance"),
        DEVICE_INSURANCE(1, "device_item_device_insurance"),
        ANYTIME_INSURANCE(2, "device_item_anytime_insurance")
    }

    companion object
}
