/*
 * Renders the first offer from the offers view model as one collapsed card, filling one of two
 * included layouts depending on the offer type. initialize gets OffersViewModel from a
 * ViewModelProvider scoped to this fragment, casts the binding and rounds the card images.
 * observeViewModel then redraws the card on every offersState change. bindOffer sends DEVICE
 * offers to the single include (images, name, custom price, subtitle labels) and all other types
 * to the device include (Glide image, title, old price, headline). After either branch,
 * updateCustomVisibility adjusts the device include for CUSTOM offers. Each binding helper
 * rechecks context and binds nothing when the fragment has none.
 */
package lv.bite.manabite.features.dashboard.pages.offers.collapsed

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import offers.ImageLoader
import offers.OfferItem
import offers.OffersViewModel
import com.bumptech.glide.Glide
import databinding.FragmentOffersCollapsedBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment

class OffersCollapsedFragment : BaseViewModelFragment() {

    private lateinit var offersCollapsedViewDataBinding: FragmentOffersCollapsedBinding
    private lateinit var offersViewModel: OffersViewModel

    override fun getLayoutId() = R.layout.fragment_offers_collapsed

    override fun getViewModelClass() = OffersViewModel::class.java

    override fun getScreenName() = "OffersCollapsedFragment"

    override fun shouldTrackScreen() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug(TAG, "onViewCreated()")
        initialize()
        observeViewModel()
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")
        // The view model is fetched through ViewModelProvider with viewModelFactory, so it lives
        // in this fragment's ViewModelStore.
        offersViewModel = ViewModelProvider(this, viewModelFactory).get(OffersViewModel::class.java)
        offersCollapsedViewDataBinding = (this.binding as FragmentOffersCollapsedBinding)
        // getDimensionPixelSize turns the dimension into whole pixels, and both card images get
        // the same radius. Without a context they keep their default corners.
        context?.let { ctx ->
            val cornerRadius = ctx.resources.getDimensionPixelSize(R.dimen.offer_background_corners_radius)
            offersCollapsedViewDataBinding.device.image.setCorners(cornerRadius, 0)
            offersCollapsedViewDataBinding.single.backgroundImage.setCorners(cornerRadius, 0)
        }
    }

    private fun observeViewModel() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        // The emitted value is ignored; initViews rereads offersState.value instead, so the card
        // shows whatever state is stored when it runs.
        offersViewModel.offersState.observe(viewLifecycleOwner) {
            initViews()
        }
    }

    private fun initViews() {
        logger.debug(TAG, "onViewCreated()")
        val offers = offersViewModel.offersState.value?.offers
        // Null or empty offers leave the previous binding on screen. Only offers[0] is used, so a
        // list of three offers still renders one card.
        if (!offers.isNullOrEmpty()) {
            bindOffer(offers[0])
        }
    }

    private fun bindOffer(offer: OfferItem.Offer) {
        val ctx = context ?: return
        if (offer.type == OfferItem.Type.DEVICE) {
            val deviceDetail = offer.details.firstOrNull()
            // The product image loads only when the first detail has a first image that is not an
            // empty string. Otherwise the view keeps its previous image.
            deviceDetail?.images?.firstOrNull()?.takeIf { it != "" }?.let { imageUrl ->
                ImageLoader.load(ctx, imageUrl, offersCollapsedViewDataBinding.single.productImage)
            }
            ImageLoader.load(ctx, offer.imageUrl, offersCollapsedViewDataBinding.single.backgroundImage)
            // With no details, deviceName gets an empty string rather than null.
            offersCollapsedViewDataBinding.single.deviceName.text = deviceDetail?.name.orEmpty()
            offersCollapsedViewDataBinding.single.deviceName.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_bold)
            // INVISIBLE keeps the description's layout space, so the card size does not change
            // with showBadge.
            offersCollapsedViewDataBinding.single.description.visibility = if (offer.showBadge) View.VISIBLE else View.INVISIBLE
            bindCustomPrice(offer)
            bindSubtitleLabels(offer)
        } else {
            // Non-DEVICE offers load their image with Glide directly, not through ImageLoader.
            Glide.with(ctx).load(offer.imageUrl).into(offersCollapsedViewDataBinding.device.image)

            bindDeviceFields(offer)
            bindNameAndDescription(offer)
            offersCollapsedViewDataBinding.device.productName.text = offer.productName
            offersCollapsedViewDataBinding.device.productName.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_bold)
            offersCollapsedViewDataBinding.device.description.visibility = if (offer.showBadge) View.VISIBLE else View.INVISIBLE
        }
        // Runs after the type-specific binding, so a CUSTOM offer keeps oldPrice hidden.
        updateCustomVisibility(offer)
    }

    /**
     * Only the device include is touched here, whichever branch bindOffer took. For non-CUSTOM
     * types it shows the title and leaves oldPrice as bindDeviceFields set it.
     */
    private fun updateCustomVisibility(bundle: OfferItem.Offer) {
        when (bundle.type) {
            OfferItem.Type.CUSTOM -> {
                offersCollapsedViewDataBinding.device.title.visibility = View.INVISIBLE
                offersCollapsedViewDataBinding.device.oldPrice.visibility = View.INVISIBLE
            }
            else -> offersCollapsedViewDataBinding.device.title.visibility = View.VISIBLE
        }
    }

    private fun bindCustomPrice(offerItem: OfferItem.Offer) {
        val ctx = context ?: return
        val customDeviceDetail = offerItem.details.firstOrNull()
        offersCollapsedViewDataBinding.single.title.text = customDeviceDetail?.title
        offersCollapsedViewDataBinding.single.title.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_bold)
        // The old price appears only when the first detail has an oldAmount and a nonzero amount.
        // For example, oldAmount 20 with amount 15 shows oldAmountText struck through, while
        // amount 0 or an empty details list hides it.
        if (customDeviceDetail?.oldAmount != null && customDeviceDetail.amount != 0F) {
            offersCollapsedViewDataBinding.single.oldPrice.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_regular)
            offersCollapsedViewDataBinding.single.oldPrice.visibility = View.VISIBLE
            offersCollapsedViewDataBinding.single.oldPrice.text = customDeviceDetail.oldAmountText
            // The strike-through flag is OR-ed onto the existing paint flags. The else branch only
            // hides the view and does not clear the flag.
            offersCollapsedViewDataBinding.single.oldPrice.paintFlags =
                offersCollapsedViewDataBinding.single.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            offersCollapsedViewDataBinding.single.oldPrice.visibility = View.INVISIBLE
        }
        offersCollapsedViewDataBinding.single.description.text = offerItem.description
    }

    private fun bindDeviceFields(offer: OfferItem.Offer) {
        val ctx = context ?: return
        offersCollapsedViewDataBinding.device.title.text = offer.title
        offersCollapsedViewDataBinding.device.title.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_bold)
        // A missing oldPrice counts as 0, so the label appears only for a positive value. For
        // example, 12.5 shows oldPriceLabel, while null, 0 or -1 hide it.
        if ((offer.oldPrice ?: 0F) > 0F) {
            offersCollapsedViewDataBinding.device.oldPrice.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_regular)
            offersCollapsedViewDataBinding.device.oldPrice.visibility = View.VISIBLE
            offersCollapsedViewDataBinding.device.oldPrice.text = offer.oldPriceLabel
            offersCollapsedViewDataBinding.device.oldPrice.paintFlags =
                offersCollapsedViewDataBinding.device.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            offersCollapsedViewDataBinding.device.oldPrice.visibility = View.INVISIBLE
        }
        // Description text is set here and its typeface in bindNameAndDescription, which bindOffer
        // calls right after this helper.
        offersCollapsedViewDataBinding.device.description.text = offer.description
    }

    /**
     * Fills headline and subheadline of the device include. Here only subheadline and description
     * get the regular font; the title font is set in bindDeviceFields.
     */
    private fun bindNameAndDescription(offer: OfferItem.Offer) {
        val ctx = context ?: return
        offersCollapsedViewDataBinding.device.headline.text = offer.headline
        offersCollapsedViewDataBinding.device.subheadline.text = offer.subheadline
        offersCollapsedViewDataBinding.device.subheadline.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_regular)
        offersCollapsedViewDataBinding.device.description.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_regular)
    }

    /**
     * Counterpart of bindNameAndDescription for the single include. It runs in the DEVICE branch
     * after bindCustomPrice has set the description text.
     */
    private fun bindSubtitleLabels(offer: OfferItem.Offer) {
        val ctx = context ?: return
        offersCollapsedViewDataBinding.single.headline.text = offer.headline
        offersCollapsedViewDataBinding.single.subheadline.text = offer.subheadline
        offersCollapsedViewDataBinding.single.subheadline.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_regular)
        offersCollapsedViewDataBinding.single.description.typeface = ResourcesCompat.getFont(ctx, R.font.roboto_regular)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "OffersCollapsedFragment"
    }
}
