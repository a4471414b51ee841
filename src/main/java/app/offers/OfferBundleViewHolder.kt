/*
 * Shows a bundle offer on its dashboard card and turns a tap on its order button into an order
 * event. `bind` fills the header image, the title and description, the legal text and the price
 * block, and rebuilds the row of service views. `bindPriceWithButton` sets the period label and
 * the order button, then hands the price texts to `bindPrices`. The click listener keeps the offer
 * from the latest `bind`, converts it with `toOfferOrder` and passes the result to the
 * `CredentialsEventListener`. The holder keeps no state between binds beyond its views and that
 * listener.
 */
package app.offers

import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.binding.ItemPriceWithButtonExpandedBinding
import app.binding.OfferBundleItemBinding
import lt.bite.manobite.R
import lv.bite.manabite.features.dashboard.pages.offers.items.ServiceItemLayout
import offers2.CredentialsEventListener
import offers2.OfferList
import offers2.loadImage
import offers2.setHtmlText
import offers2.toOfferOrder

class OfferBundleViewHolder(
    private val context: Context,
    private val binding: OfferBundleItemBinding,
    private val offerOrderClickListener: CredentialsEventListener
) : BaseOfferViewHolder(binding.root) {

    /**
     * A recycled holder can be bound again with another offer, so every call sets the texts,
     * fonts, services and click listener afresh; `customerId` is not read here.
     */
    override fun bind(offer: OfferList.DashboardPageItem, customerId: String?) {
        binding.apply {
            // Any pending data-binding changes are applied first, so they cannot overwrite the
            // values assigned by hand below.
            executePendingBindings()

            iconImage.setCornerRadii(
                context.resources.getDimensionPixelSize(R.dimen.offer_background_corners_radius),
                0
            )

            context.loadImage(offer.backgroundImageUrl, iconImage)

            descriptionText.text = offer.description
            descriptionText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)

            titleText.text = offer.title
            titleText.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)

            bindPriceWithButton(includedLayout, offer)
            priceText.setHtmlText(offer.legalText, context)

            bindServices(offer)
            bindOrderButton(offer)
        }
    }

    private fun bindServices(offer: OfferList.DashboardPageItem) {
        // The container is cleared before refilling; otherwise the services of the previously
        // bound offer would stay above the new ones.
        binding.bundleContainer.removeAllViews()

        // One `ServiceItemLayout` per service, in list order; an empty list leaves the container
        // empty.
        offer.services.forEach { item ->
            ServiceItemLayout(context, item).also {
                binding.bundleContainer.addView(it)
            }
        }
    }

    private fun bindPriceWithButton(
        binding: ItemPriceWithButtonExpandedBinding,
        offer: OfferList.DashboardPageItem
    ) {
        binding.apply {
            periodLabel.text = offer.periodText
            periodLabel.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            // INVISIBLE rather than GONE keeps the label's space, so the price block has the same
            // height whether or not a period is shown.
            periodLabel.visibility = if (offer.isPeriodVisible) View.VISIBLE else View.INVISIBLE

            button.isEnabled = offer.isOrderEnabled
            // The enabled button shows `orderButtonText` and the disabled one shows
            // `disabledButtonText`, so the caption always matches the enabled state.
            button.setText(if (offer.isOrderEnabled) offer.orderButtonText else offer.disabledButtonText)
            button.isEnabled = offer.isOrderEnabled

            bindPrices(this, offer)
        }
    }

    private fun bindPrices(
        binding: ItemPriceWithButtonExpandedBinding,
        offer: OfferList.DashboardPageItem
    ) {
        binding.apply {
            currentPriceText.text = offer.priceText

            // The struck-through old price appears only for a non-null old price above zero, e.g.
            // 19.99; null or 0 takes the else branch, where the current price turns regular and
            // the old price is hidden but keeps its space.
            if (offer.oldPrice != null && offer.oldPrice!! > 0) {
                currentPriceText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                currentPriceText.isVisible = true
                previousPriceText.text = offer.oldPriceText
                // OR-ing the flag keeps the paint flags the view already has and adds only the
                // strikethrough.
                previousPriceText.paintFlags = previousPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                previousPriceText.isVisible = true
            } else {
                currentPriceText.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
                previousPriceText.isInvisible = true
            }
        }
    }

    private fun bindOrderButton(offer: OfferList.DashboardPageItem) {
        // The lambda captures this bind's offer, and each bind replaces the listener, so a tap
        // always orders the offer currently shown.
        binding.includedLayout.button.setOnClickListener { onOrderClicked(offer, it) }
    }

    private fun onOrderClicked(offer: OfferList.DashboardPageItem, view: View) {
        offerOrderClickListener.onEvent(offer.toOfferOrder())
    }
}
