/*
 * Shows a small coloured card that labels a leased device as leasing or rent. A private enum
 * supplies both the colour and the translation key for each kind, so bind only has to choose the
 * enum value.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.binding.DeviceTypeBadgeBinding
import device.lease.DeviceItem
import lt.bite.manobite.R
import translations.Translations

class DeviceTypeBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: DeviceTypeBadgeBinding = DeviceTypeBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(device: DeviceItem, texts: Translations) {
        // The when is used as a value with no else branch, so the compiler rejects it until every
        // DeviceItem subtype has its own branch.
        val badgeType = when (device) {
            is DeviceItem.DeviceOnLease -> BadgeType.LEASING
            is DeviceItem.DeviceOnRent -> BadgeType.RENT
        }

        // The root view is a card, so the colour is set on the card background.
        binding.root.setCardBackgroundColor(ContextCompat.getColor(context, badgeType.colorRes))
        binding.deviceTypeBadgeText.text = texts[badgeType.nameTranslation]

    }

    /**
     * Each value pairs a colour resource with the key used to look up its label in Translations.
     */
    private enum class BadgeType(
        @ColorRes val colorRes: Int,
        val nameTranslation: String,
    ){
        LEASING(
            colorRes = R.color.deviceTypeLeasing,
            nameTranslation = "device_leasing",
        ),
        RENT(
            colorRes = R.color.deviceTypeRent,
            nameTranslation = "device_rent",
        )
    }
}
