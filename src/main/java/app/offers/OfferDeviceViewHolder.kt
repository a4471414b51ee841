/*
 * Shows a device offer whose card lets the user pick a variation chip, a colour and a product
 * image, and sends the chosen offer as an order. The selection lives in the model, as the
 * `isSelected` flags on `offer.variations`. Every view reads it back through
 * `findSelectedVariation`, so the price, images, colours and description follow the last
 * `selectVariation` call. `bind` stores the offer in a field that the click handlers read, so no
 * handler works before the first bind. A chip tap reselects by name, then restyles the chips and
 * refreshes the device section. A colour tap reselects by name plus colour and refreshes only the
 * images and price, while an image tap changes only the highlighted thumbnail and the large
 * picture.
 */
package app.offers

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.binding.ItemPriceWithButtonExpandedBinding
import app.binding.OfferDeviceBaseBinding
import lt.bite.manobite.R
import lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableColorLayout
import lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableImageLayout
import offers2.CredentialsEventListener
import offers2.OfferList
import offers2.loadImage
import offers2.setHtmlText
import offers2.toOfferOrder

class OfferDeviceViewHolder(
    private val context: Context,
    private val binding: OfferDeviceBaseBinding,
    private val offerOrderClickListener: CredentialsEventListener
) : BaseOfferViewHolder(binding.root) {

    /**
     * Set at the start of every `bind` and read by every click handler; reading it before the
     * first bind throws `UninitializedPropertyAccessException`.
     */
    lateinit var offer: OfferList.DashboardPageItem

    override fun bind(offer: OfferList.DashboardPageItem, customerId: String?) {
        this.offer = offer

        binding.apply {
            executePendingBindings()

            // Image section
            itemOfferExpandedBackgroundImg.setCornerRadii(
                context.resources.getDimensionPixelSize(R.dimen.offer_background_corners_radius),
                0
            )
            context.loadImage(
                offer.backgroundImageUrl,
                itemOfferExpandedBackgroundImg
            )
            orderInfoText.text = offer.orderInfo

            // Description section
            subtitleText.text = offer.subtitle
            subtitleText.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            itemOfferDeviceLegal.setHtmlText(offer.legalText, context)

            // Device section
            deviceDetailsText.text = offer.description
            // `refreshDeviceSection` replaces this text with the selected variation's description,
            // or an empty string when none is selected.
            deviceDetailsText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)

            // The chip names come from the selected variation's `availableVariations`; with no
            // selected variation the list is empty and no chips are shown.
            bindVariations(
                this@OfferDeviceViewHolder.offer.findSelectedVariation()?.availableVariations ?: emptyList()
            )

            // This runs after the chips are built, so the price, images and colours match the
            // variation whose chip is styled as selected.
            refreshDeviceSection()
            bindOrderButton(this@OfferDeviceViewHolder.offer)
        }
    }

    private fun refreshDeviceSection() {
        // This may be null when no variation is flagged; then the images and colours come out
        // empty and the price text is null.
        val selectedVariation = offer.findSelectedVariation()

        binding.apply {
            bindPrice(itemOfferDevicePriceWithButton, offer)
            bindImages(selectedVariation?.images ?: emptyList())
            bindColors(offer.findSelectedVariation())

            deviceDetailsText.text = selectedVariation?.description ?: ""
        }
    }

    private fun bindOrderButton(offer: OfferList.DashboardPageItem) {
        binding.itemOfferDevicePriceWithButton.button.setOnClickListener { onOrderClicked(offer, it) }
    }

    private fun onOrderClicked(offer: OfferList.DashboardPageItem, view: View) {
        offerOrderClickListener.onEvent(offer.toOfferOrder())
    }

    private fun refreshVariationStates() {
        // `position` actually holds the number of chips and is passed as the total to
        // `cornerStyleFor`; with 3 chips the styles come out left-rounded, square and
        // right-rounded.
        val position = binding.itemOfferDeviceVariationsContainer.childCount
        binding.itemOfferDeviceVariationsContainer.forEachIndexed { index, view ->
            val tv = view as TextView
            // A chip counts as selected when its text equals the name of the selected variation in
            // the model.
            val isSelected = tv.text == offer.getSelectedVariationName()
            styleVariationChip(
                tv,
                cornerStyleFor(
                    position,
                    index
                ),
                isSelected
            )
        }
    }

    private fun bindVariations(variations: List<String>) {
        binding.itemOfferDeviceVariationsContainer.removeAllViews()
        // Each chip is given weight 1, so a weight sum equal to the number of variations splits
        // the row evenly, e.g. 3 chips each take a third.
        binding.itemOfferDeviceVariationsContainer.weightSum = variations.size.toFloat()

        variations.forEachIndexed { index, value ->
            if (value.isNotEmpty()) {

                TextView(context).apply {
                    text = value
                    typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                    gravity = Gravity.CENTER_HORIZONTAL
                    // The padding is in raw pixels, not dp.
                    setPadding(28, 28, 28, 28)
                    // The chip is added before `layoutVariation` runs, because adding it gives it
                    // default layout params, and `layoutVariation` reads and edits
                    // `view.layoutParams`.
                    binding.itemOfferDeviceVariationsContainer.addView(this)
                    setOnClickListener { v -> onVariationClicked(v) }

                    val style = cornerStyleFor(variations.size, index)

                    layoutVariation(this, style, value == offer.getSelectedVariationName())
                }
            }
        }
    }

    /**
     * Maps a chip's place to its corner shape: a single chip is ROUNDED; with 2 chips index 0 is
     * ROUND_LEFT and index 1 is ROUND_RIGHT; with 4 chips indexes 1 and 2 are NOT_ROUNDED.
     */
    private fun cornerStyleFor(total: Int, index: Int): CornerStyle =
        if (total == 1) CornerStyle.ROUNDED
        else when (index) {
            // left end
            0 -> CornerStyle.ROUND_LEFT
            // right end
            total - 1 -> CornerStyle.ROUND_RIGHT
            else -> CornerStyle.NOT_ROUNDED
        }

    private fun onVariationClicked(view: View) {
        val content = (view as TextView).text.toString()
        // Tapping the chip that is already selected changes nothing.
        if (content != offer.getSelectedVariationName()) {
            // No colour is passed, so the first variation with this name becomes selected,
            // whichever colour it has.
            offer.variations.selectVariation(
                content
            )
            // The chips are restyled first and then the price, images, colours and description are
            // rebuilt for the new selection.
            refreshVariationStates()
            refreshDeviceSection()
        }
    }

    /**
     * When images are tapped
     */
    private fun onImageClicked(
        view: DeviceSelectableImageLayout,
        imageUrl: String,
        clickedView: View
    ) {
        selectImage(view, imageUrl)
    }

    /**
     * When color circle is tapped
     */
    private fun onColorClicked(view: View) {
        // The cast holds because only `DeviceSelectableColorLayout` children get this listener, in
        // `bindColors`.
        selectColor((view as DeviceSelectableColorLayout).colorNameAndValue)
    }

    private fun bindImages(images: List<String>) {
        binding.itemOfferDeviceImagesContainer.removeAllViews()
        // The large image starts with the first URL; an empty list passes null to `loadImage`.
        context.loadImage(images.firstOrNull(), binding.itemOfferDeviceSingleProductImg)

        when {
            images.isNotEmpty() -> {
                binding.itemOfferDeviceImagesContainer.isVisible = true

                // One thumbnail per URL; the first one is also selected, which reloads the large
                // image with the same URL.
                images.forEachIndexed { index, imageUrl ->
                    DeviceSelectableImageLayout(context, imageUrl).also {

                        it.setOnClickListener { view: View ->
                            onImageClicked(
                                it,
                                imageUrl,
                                view
                            )
                        }

                        binding.itemOfferDeviceImagesContainer.addView(it)
                        if (index == 0) {
                            selectImage(it, imageUrl)
                        }
                    }
                }

            }

            else -> binding.itemOfferDeviceImagesContainer.isVisible = false
        }
    }

    private fun selectImage(view: View, imageUrl: String) {
        // Every child is expected to contain a view with id `selectableImage`; all highlights are
        // cleared, so only the tapped thumbnail ends up highlighted.
        binding.itemOfferDeviceImagesContainer.forEach {
            it.findViewById<AppCompatImageView>(R.id.selectableImage).run {
                setBackgroundResource(android.R.color.transparent)
            }
        }

        view.findViewById<AppCompatImageView>(R.id.selectableImage).run {
            background = ContextCompat.getDrawable(
                this@OfferDeviceViewHolder.context,
                R.drawable.bg_product_device_image_selected
            )
        }
        context.loadImage(imageUrl, binding.itemOfferDeviceSingleProductImg)
    }

    private fun bindColors(selectedVariation: OfferList.DashboardPageItem.OfferVariation?) {
        // The row is rebuilt on each call; a null variation or null colour list leaves it empty.
        binding.itemOfferDeviceColorsContainer.removeAllViews()
        selectedVariation?.colors?.forEach { colorNameAndValue ->
            DeviceSelectableColorLayout(
                context,
                colorNameAndValue,
                selectedVariation.colorValue == colorNameAndValue.second
            )
                .also {
                    binding.itemOfferDeviceColorsContainer.addView(it)
                    it.setOnClickListener { view -> onColorClicked(view) }
                }
        }
        binding.itemOfferDeviceColorsContainer.gravity = Gravity.CENTER_HORIZONTAL
    }

    private fun selectColor(colorNameAndValue: Pair<String, String>) {
        // This walks every colour view: the matching one is selected and updates the model, and
        // the others are cleared.
        binding.itemOfferDeviceColorsContainer.forEach {
            (it as DeviceSelectableColorLayout).apply {
                if (this.colorNameAndValue == colorNameAndValue) {
                    select()
                    // Selecting by the current name plus the tapped colour picks the variation
                    // with both; if none has both, every flag stays false and the images and price
                    // that follow bind with no variation.
                    offer.variations.selectVariation(
                        offer.getSelectedVariationName() ?: "",
                        colorNameAndValue
                    )
                    // Only the images and price are refreshed here; the chips, the colour row and
                    // the description stay as they were.
                    bindImages(offer.findSelectedVariation()?.images ?: emptyList())
                    bindPrice(binding.itemOfferDevicePriceWithButton, offer)
                } else {
                    clearSelection()
                }
            }
        }
    }

    private fun bindPrice(
        binding: ItemPriceWithButtonExpandedBinding,
        offer: OfferList.DashboardPageItem
    ) {
        binding.apply {
            val selectedVariation = offer.findSelectedVariation()

            // The period, button caption and enabled state come from the offer itself, while the
            // price texts come from the selected variation.
            periodLabel.text = offer.periodText
            periodLabel.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            periodLabel.visibility = if (offer.isPeriodVisible) View.VISIBLE else View.INVISIBLE

            button.setText(if (offer.isOrderEnabled) offer.orderButtonText else offer.disabledButtonText)
            button.isEnabled = offer.isOrderEnabled

            currentPriceText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            bindDevicePrice(this, selectedVariation)
        }
    }

    private fun bindDevicePrice(
        binding: ItemPriceWithButtonExpandedBinding,
        selectedVariation: OfferList.DashboardPageItem.OfferVariation?
    ) {
        binding.apply {
            currentPriceText.text = selectedVariation?.priceText

            // The old price is struck through only when it is non-null and above 0; otherwise it
            // becomes INVISIBLE, which keeps its space so the button does not move.
            if (selectedVariation?.oldPrice != null && selectedVariation.oldPrice!! > 0) {
                currentPriceText.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
                previousPriceText.text = selectedVariation.oldPriceText
                previousPriceText.paintFlags = previousPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                currentPriceText.isVisible = true
                previousPriceText.isVisible = true
            } else {
                previousPriceText.isInvisible = true
            }
        }
    }

    /**
     * A lone ROUNDED chip keeps its existing params, with the width widened to fill the row; the
     * other chips get new LinearLayout params with weight 1 so they share the width evenly.
     */
    private fun layoutVariation(view: TextView, style: CornerStyle, selected: Boolean) {
        if (style == CornerStyle.ROUNDED) {
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            styleVariationChip(view, CornerStyle.ROUNDED, selected)
        } else {
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            styleVariationChip(view, style, selected)
        }
    }

    private fun styleVariationChip(
        view: TextView,
        style: CornerStyle,
        selected: Boolean
    ) {
        // Each call builds a new drawable, so a change to one chip's stroke or corners never
        // reaches another chip.
        val bg = GradientDrawable().apply {
            applyVariationStyle(view, selected, this)
            applyCornerRadii(style, this)
        }
        view.background = bg
        applyCornerMargins(view, selected, style)
    }

    /**
     * Unselected chips get -1 px margins on their inner sides so the thin borders of neighbours
     * overlap; a selected chip gets zero margins and elevation 1, which draws it above its
     * neighbours.
     */
    private fun applyCornerMargins(view: TextView, selected: Boolean, style: CornerStyle) {
        if (selected) {
            view.elevation = 1f
            (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
            (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
        } else {
            view.elevation = 0f
            when (style) {
                CornerStyle.ROUND_LEFT -> {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = -1
                    (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                }

                CornerStyle.ROUND_RIGHT -> {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = -1
                    (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                }

                CornerStyle.NOT_ROUNDED -> {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = -1
                    (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = -1
                }

                else -> {}
            }
        }
        // Editing the margin fields in place does not trigger a layout pass, so one is requested
        // here.
        view.requestLayout()
    }

    /**
     * Set corner radii for the given corner style
     * @param style the corner style to apply
     * @param background gradient background to apply the change to
     */
    private fun applyCornerRadii(style: CornerStyle, background: GradientDrawable) {
        // The radius is in pixels. `cornerRadii` takes four x/y pairs in the order top-left,
        // top-right, bottom-right, bottom-left, so ROUND_LEFT rounds only the first and last
        // pairs.
        val radius = 45f
        when (style) {
            CornerStyle.ROUNDED -> {
                background.cornerRadii = floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
                )
            }

            CornerStyle.ROUND_LEFT -> background.cornerRadii = floatArrayOf(
                radius,
                radius,
                0f,
                0f,
                0f,
                0f,
                radius,
                radius
            )

            CornerStyle.ROUND_RIGHT -> background.cornerRadii = floatArrayOf(
                0f,
                0f,
                radius,
                radius,
                radius,
                radius,
                0f,
                0f
            )

            CornerStyle.NOT_ROUNDED -> background.cornerRadii = floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f
            )

            else -> {}
        }
    }

    private fun applyVariationStyle(
        view: TextView,
        selected: Boolean,
        background: GradientDrawable
    ) {
        background.shape = GradientDrawable.RECTANGLE

        // This if-expression sets the stroke as a side effect and yields the text colour: selected
        // chips get an 8 px primary-colour stroke and primary text, unselected ones a 2 px
        // inactive stroke and the default text colour.
        view.setTextColor(if (selected) {
            background.setStroke(8, ContextCompat.getColor(context, R.color.colorPrimary))
            ContextCompat.getColor(context, R.color.colorPrimary)
        } else {
            background.setStroke(2, ContextCompat.getColor(context, R.color.f_offers_device_color_inactive))
            ContextCompat.getColor(context, R.color.default_text_color_normal)
        })
    }

}
