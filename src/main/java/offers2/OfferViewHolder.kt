/*
 * Shows a generic offer card from a data-binding layout and, when its order button is tapped, maps
 * the offer to an OfferOrder and passes it to the listener given at construction.
 */
package offers2

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.binding.OfferItemBaseBinding
import com.bumptech.glide.Glide
import lt.bite.manobite.R

class OfferViewHolder(
  private val context: Context,
  private val binding: OfferItemBaseBinding,
  private val offerOrderClickListener: CredentialsEventListener
) : app.offers.BaseOfferViewHolder(binding.root) {

  /**
   * Each bind replaces the previous listener, so a recycled holder orders only its current offer.
   */
  private fun bindClick(offer: OfferList.DashboardPageItem) {
    binding.orderButton.setOnClickListener {
      offerOrderClickListener.onEvent(offer.toOfferOrder())
    }
  }

  override fun bind(offer: OfferList.DashboardPageItem, msisdn: String?) {
    binding.executePendingBindings()
    binding.image.setCornerRadii(context.resources.getDimensionPixelSize(R.dimen.offer_background_corners_radius), 0)
    Glide.with(context)
        .load(offer.backgroundImageUrl)
        .placeholder(R.drawable.ic_device_placeholder_empty)
        .into(binding.image)
    // Unavailable offers show their unavailable text and get a disabled button, so the click
    // listener set below does not fire for them.
    binding.orderButton.setText(if (offer.isAvailable) offer.orderButtonText else offer.unavailableButtonText)
    binding.orderButton.isEnabled = offer.isAvailable
    binding.titleText.setText(offer.title)
    binding.titleText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    binding.priceText.setText(offer.description)
    binding.priceText.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
    binding.oldPriceText.setText(offer.legalText)
    bindClick(offer)
  }
}
