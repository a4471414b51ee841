/*
 * Inflates a layout with an offers button and an offers title. It lets the caller attach a click
 * action to the button, and it fills both texts from a Translations lookup.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ViewDeviceOffersBinding
import translations.Translations

class DeviceOffersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewDeviceOffersBinding = ViewDeviceOffersBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Returns the view itself so setup calls can be chained. Calling it again replaces the earlier
     * click listener, because a view holds only one OnClickListener.
     */
    fun onOffersClick(action: () -> Unit): DeviceOffersView {
        binding.offersButton.setOnClickListener { action() }
        return this
    }

    /**
     * The two keys are looked up on each call, so calling it again with new Translations relabels
     * the view in place.
     */
    fun setTexts(texts: Translations) {
        binding.offersButton.setText(texts.get("device_offers_button"))
        binding.offersTitle.text = texts.get("device_offers_title")
    }

}
