/*
 * Fills one recycled dashboard offer card from an OfferList.DashboardPageItem: texts, fonts, an
 * order button, a struck-through old price, up to two product images and a column of product rows.
 * bind sets the plain fields first, then runs bindStrikePrice, showImages and addProductItems in
 * that order. Each of these sets visibility on every path, and addProductItems clears its
 * container first, so nothing from the card's previous item stays visible. The image branch also
 * sets the top margin of the strike price.
 */
package app.offers

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.binding.OfferItemBinding
import com.bumptech.glide.Glide
import lt.bite.manobite.R
import lv.bite.manabite.features.dashboard.pages.offers.items.ProductItemLayout
import offers2.OfferList
import offers2.CredentialsEventListener
import offers2.loadImage
import offers2.setHtmlText
import offers2.toOfferOrder

class OfferViewHolder(
    private val binding: OfferItemBinding,
    private val context: Context,
    private val offerOrderClickListener: CredentialsEventListener
) : BaseOfferViewHolder(binding.root) {

    override fun bind(offerItem: OfferList.DashboardPageItem, version: String?) {
        // Runs any pending data-binding updates immediately, before the views are set by hand
        // below.
        binding.executePendingBindings()

        binding.ivOfferBackground.setCornerRadii(
            context.resources.getDimensionPixelSize(R.dimen.offer_background_corners_radius), 0
        )

        context.loadImage(
            offerItem.backgroundImageUrl,
            binding.ivOfferBackground
        )

        binding.tvTitle.text = offerItem.title
        binding.tvOptionDescription.text = offerItem.optionDescription
        binding.tvOptionDescription.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        binding.tvPrice.text = offerItem.price
        binding.tvPricePerMonth.text = offerItem.pricePerMonth
        binding.tvPricePerMonth.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        binding.tvStrikePricePerMonth.text = offerItem.strikePricePerMonth
        binding.tvStrikePricePerMonth.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        binding.tvDescription.setHtmlText(offerItem.description, context)
        // Unavailable offers get their unavailable label and a disabled button; the listener is
        // still attached, but a disabled button delivers no clicks.
        binding.btnOrder.setText(if (offerItem.isAvailable) offerItem.orderButtonText else offerItem.unavailableButtonText)
        val isOfferAvailable = offerItem.isAvailable
        binding.btnOrder.isEnabled = isOfferAvailable
        // The new listener replaces the one from the item this holder showed before, so a click
        // always reports the currently bound offer.
        binding.btnOrder.setOnClickListener { onOfferClick(offerItem, it) }

        bindStrikePrice(offerItem)
        showImages(offerItem)
        addProductItems(offerItem)
    }

    private fun onOfferClick(offerItem: OfferList.DashboardPageItem, view: View) {
        offerOrderClickListener.onEvent(offerItem.toOfferOrder())
    }

    private fun showTwoImages(imageUrls: List<String>) {
        binding.ivOfferImage.visibility = View.GONE
        Glide.with(context)
            .load(imageUrls[0])
            .into(binding.ivOfferImage1)
        Glide.with(context)
            .load(imageUrls[1])
            .into(binding.ivOfferImage2)
        binding.ivOfferImage1.visibility = View.VISIBLE
        binding.ivOfferImage2.visibility = View.VISIBLE

        // With images shown, the strike price sits 82 dp down, against 15 dp when there are none.
        setTopMargin(82)
    }
    /**
     * The URL count picks the layout: two or more show the first two and ignore the rest, exactly
     * one uses the single view, and null or empty hides all three.
     */
    private fun showImages(offerItem: OfferList.DashboardPageItem) {
        val images = offerItem.imageUrls
        when {
            images != null && images.size >= 2 -> showTwoImages(images)
            images != null && images.size == 1 -> showSingleImage(images)
            else -> hideImages()
        }
    }

    private fun showSingleImage(imageUrls: List<String>) {
        binding.ivOfferImage.visibility = View.VISIBLE
        binding.ivOfferImage1.visibility = View.GONE
        binding.ivOfferImage2.visibility = View.GONE
        Glide.with(context)
            .load(imageUrls[0])
            .into(binding.ivOfferImage)
        setTopMargin(82)
    }

    private fun hideImages() {
        binding.ivOfferImage.visibility = View.GONE
        binding.ivOfferImage1.visibility = View.GONE
        binding.ivOfferImage2.visibility = View.GONE
        setTopMargin(15)

    }

    private fun addProductItems(offerItem: OfferList.DashboardPageItem) {
        // Cleared first because the holder is reused; without this, rows from earlier offers would
        // pile up.
        binding.productItemsContainer.removeAllViews()

        // All seventeen slots are read in this order, which also sets the order of the rows.
        val fixedItems = listOf(
            offerItem.firstProductItem,
            offerItem.secondProductItem,
            offerItem.thirdProductItem,
            offerItem.fourthProductItem,
            offerItem.fifthProductItem,
            offerItem.sixthProductItem,
            offerItem.seventhProductItem,
            offerItem.eighthProductItem,
            offerItem.ninthProductItem,
            offerItem.tenthProductItem,
            offerItem.eleventhProductItem,
            offerItem.twelfthProductItem,
            offerItem.thirteenthProductItem,
            offerItem.fourteenthProductItem,
            offerItem.fifteenthProductItem,
            offerItem.sixteenthProductItem,
            offerItem.seventeenthProductItem
        )

        fixedItems.forEach { productItem ->
            addProductItem(productItem)
        }
    }

    private fun addProductItem(productItem: OfferList.DashboardPageItem.ProductItem) {
        // Slots of type NONE add no row, so an offer with three real items shows three rows.
        if (productItem.type != OfferList.ProductItemType.NONE) {
            val productItemLayout = ProductItemLayout(
                context,
                productItem.type,
                productItem.title,
                productItem.value
            )
            binding.productItemsContainer.addView(productItemLayout)
        }
    }

    private fun bindStrikePrice(offerItem: OfferList.DashboardPageItem) {
        // INVISIBLE rather than GONE keeps the hidden price's space, so the views around it do not
        // shift.
        binding.tvStrikePricePerMonth.visibility = if (offerItem.isStrikePricePerMonthVisible) View.VISIBLE else View.INVISIBLE
        // A missing or zero amount hides the old price; for example, 0.00 hides it, while 4.99
        // shows the strikePrice text crossed out.
        if (offerItem.strikePriceAmount != null && offerItem.strikePriceAmount > 0.00f) {
            binding.tvStrikePrice.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            binding.tvStrikePrice.visibility = View.VISIBLE
            binding.tvStrikePrice.text = offerItem.strikePrice
            binding.tvStrikePrice.paintFlags = binding.tvStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        else {
            binding.tvStrikePrice.visibility = View.INVISIBLE
        }
    }

    // topMargin is given in dp and converted to pixels
    private fun setTopMargin(topMargin: Int) {
        // For example, 82 dp at density 2.0 gives 164 px, and 15 dp at 2.75 gives 41.25, which
        // toInt cuts to 41.
        val scale = context.resources.displayMetrics.density

        val layoutParams = binding.tvStrikePrice.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = (topMargin * scale).toInt()
        // Changing the params object alone does not re-measure the view, so requestLayout is
        // needed to apply the new margin.
        binding.tvStrikePrice.requestLayout()
    }

}
