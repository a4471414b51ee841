/*
 * Wraps a progress indicator and two amount texts with their labels, and exposes them as plain
 * Kotlin properties so callers never touch the binding. The caller sets progress as a percentage
 * and passes amount strings already formatted, then calls bindTexts to fill the labels.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ViewDeviceLimitItemProgressBinding
import translations.Translations

class DeviceLimitItemProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewDeviceLimitItemProgressBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var progress: Int
        get() = binding.progressIndicator.progress
        set(value) {
            // Values outside 0..100 are clamped, so 130 is stored as 100 and -5 as 0; the getter
            // returns the stored, clamped value.
            binding.progressIndicator.progress = value.coerceIn(0, 100)
        }

    /**
     * Both amount getters turn null view text into an empty string.
     */
    var usedAmount: String
        get() = binding.usedAmount.text?.toString().orEmpty()
        set(value) {
            binding.usedAmount.text = value
        }

    var totalAmount: String
        get() = binding.totalAmount.text?.toString().orEmpty()
        set(value) {
            binding.totalAmount.text = value
        }

    fun bindTexts(texts: Translations) {
        binding.usedLabel.text = texts["device_limit_item_progress_used"]
        binding.totalLabel.text = texts["device_limit_item_progress_total"]
    }

    companion object
}
