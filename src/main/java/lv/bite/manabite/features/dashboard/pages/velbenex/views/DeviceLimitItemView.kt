/*
 * Renders one leasing or rent credit-limit card. Its kind comes from an XML attribute and its
 * visible parts follow the CreditLimitStatus passed to bind. Translations arrive through
 * onTranslationsUpdated and are kept in texts, so status and label strings resolved in later bind
 * calls use the latest set. A bind before any update reads from an empty Translations. In the LV
 * flavour the card shows either the progress child with used and total amounts or a plain total
 * line; other flavours show neither.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.di.CountryFlavor
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus
import databinding.ViewDeviceLimitItemBinding
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener

class DeviceLimitItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TranslationsUpdateListener {

    private val binding = ViewDeviceLimitItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var limitType: LimitType? = null

    private var texts = Translations()

    init {
        // Hides the progress child outside LV from construction, before bind has run.
        binding.progress.visibility = if (isLatvia()) View.VISIBLE else View.GONE
        context.theme.obtainStyledAttributes(attrs, R.styleable.DeviceLimitView, defStyleAttr, 0)
            .apply {
                try {
                    // An unset or unknown value leaves limitType null; getStatusText then falls
                    // back to an empty key.
                    val typeValue = this.getInt(0, -1)
                    limitType = LimitType.values().find { it.value == typeValue }
                } finally {
                    this.recycle()
                }
            }
    }

    // Usage progress and amounts are shown only in the LV flavour
    private fun isLatvia(): Boolean {
        return CountryFlavor.current() == CountryFlavor.LV
    }

    private enum class LimitType(val value: Int, val textResourceId: String) {
        LEASING(0, "device_limit_item_leasing"),
        RENT(1, "device_limit_item_rent");
    }

    override fun onTranslationsUpdated(texts: Translations?) {
        // A null update is ignored and the previous texts stay in use.
        if (texts == null) return
        this.texts = texts
        binding.unavailableDescription.text = texts["device_limit_item_unavailable_description"]
    }

    fun bind(
        creditLimit: String,
        usedAmount: String? = null,
        totalAmount: String? = null,
        state: CreditLimitStatus,
        showProgress: Boolean
    ) {
        // ERROR and REJECT count as unavailable: the amount is hidden, the description is shown
        // and the status uses the error colour. WHITELIST hides the numeric amount and shows
        // amountInfinity instead.
        val isUnavailable = state == CreditLimitStatus.ERROR
                || state == CreditLimitStatus.REJECT
        val isWhitelisted = state == CreditLimitStatus.WHITELIST
        binding.unavailableDescription.visibility = if (isUnavailable) View.VISIBLE else View.GONE
        binding.amount.visibility = if (isWhitelisted || isUnavailable) View.GONE else View.VISIBLE
        binding.amountInfinity.visibility = if (isWhitelisted) View.VISIBLE else View.GONE
        binding.status.setTextColor(ContextCompat.getColor(context, getStatusTextColor(state)))

        binding.amount.text = creditLimit
        binding.status.text = getStatusText(state)
        binding.unavailableDescription.visibility = if (isUnavailable) View.VISIBLE else View.GONE
        // Progress is visible only when all four conditions hold, e.g. LV flavour, status neither
        // unavailable nor whitelisted, and showProgress true.
        binding.progress.visibility = if (isLatvia() && !isUnavailable && !isWhitelisted && showProgress) View.VISIBLE else View.GONE

        // This branch depends only on flavour and showProgress, not on state, so the amounts and
        // labels are filled even when the progress view was just hidden.
        if (isLatvia() && showProgress) {
            // A null amount is passed as 0 to the money_amount_with_currency format string.
            binding.progress.usedAmount = binding.progress.context.getString(
                R.string.money_amount_with_currency,
                usedAmount ?: 0
            )
            binding.progress.totalAmount = binding.progress.context.getString(
                R.string.money_amount_with_currency,
                totalAmount ?: 0
            )
            binding.progress.bindTexts(texts)
            // With the progress child in use, the standalone label and total are hidden so the
            // total is not shown twice.
            binding.usedLabel.visibility = View.GONE
            binding.totalAmount.visibility = View.GONE
        } else if (isLatvia()) {
            binding.usedLabel.visibility = View.VISIBLE
            binding.usedLabel.text = texts["device_limit_item_progress_total"]
            binding.totalAmount.visibility = View.VISIBLE
            binding.totalAmount.text = context.getString(
                R.string.money_amount_with_currency,

                totalAmount ?: 0
            )
        }
    }

    /**
     * Returns a colour resource id, which bind resolves with ContextCompat.getColor.
     */
    private fun getStatusTextColor(state: CreditLimitStatus): Int {
        return when (state) {
            CreditLimitStatus.REJECT,
            CreditLimitStatus.ERROR -> R.color.color_error
            else -> R.color.colorPrimary
        }
    }

    private fun getStatusText(state: CreditLimitStatus): String? {
        // For REJECT or ERROR, a leasing card uses device_limit_item_leasing_unavailable and a
        // rent card uses device_limit_item_rent_unavailable. Every other status uses the type's
        // own key, e.g. RENT with WHITELIST looks up device_limit_item_rent.
        val key = when (state) {
            CreditLimitStatus.REJECT,
            CreditLimitStatus.ERROR -> {
                if (limitType == LimitType.LEASING) {
                    "device_limit_item_leasing_unavailable"
                } else if (limitType == LimitType.RENT) {
                    "device_limit_item_rent_unavailable"
                } else {
                    limitType?.textResourceId?: ""
                }
            }
            else -> {
                limitType?.textResourceId?: ""
            }
        }
        return texts[key]
    }

    companion object
}
