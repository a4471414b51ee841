/*
 * Shows the offers list and a confirmation panel that takes its place once an offer has been
 * chosen and validated. The list's adapter gets this fragment as its listener, so tapping an offer
 * reaches onEvent, which records the order in the view model and loads its image into the panel.
 * The view model's events then drive the panel: userValidationEvent fills in its texts and fades
 * it in, while offersLoadedEvent and orderSuccessEvent fade it out. The list and the panel swap
 * visibility at the start or end of each 400 ms fade, so only one is shown at a time.
 */
package lv.bite.manabite.features.dashboard.pages.offers

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AbstractDashboardPagesBinding
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.bumptech.glide.Glide
import app.format.ViewModelFactory
import app.res.letBoth
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import offers2.CredentialsEventListener
import offers2.OfferOrder
import offers2.OffersAdapter
import offers2.OffersViewData
import offers2.OffersViewModel

class OffersFragment: BaseViewModelFragment(), CredentialsEventListener {

    companion object {}

    override fun getLayoutId(): Int = R.layout.fragment_offers

    private lateinit var offersViewModel: OffersViewModel
    private lateinit var offersViewDataBinding: AbstractDashboardPagesBinding

    override fun usesDataBinding(): Boolean = true

    /**
     * Fades the panel out first and swaps visibility only in onEnd, so the panel stays on screen
     * during the fade and the list reappears only after it.
     */
    private fun hideConfirmation() {
        val confirmationView = offersViewDataBinding.offersConfirmation.container

        YoYo
            .with(Techniques.FadeOut)
            .duration(400)
            .onEnd { hideConfirmationEnd(confirmationView) }
            .playOn(confirmationView)
    }

    private fun hideConfirmationEnd(confirmationView: FrameLayout) {
        confirmationView.visibility = View.GONE
        offersViewDataBinding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * The title text dismisses the panel locally, while the button sends the order; the panel then
     * closes only when orderSuccessEvent fires.
     */
    private fun bindClickListeners() {
        offersViewDataBinding.offersConfirmation.apply {
            titleText.setOnClickListener(::onConfirmationDismissClick)
            button.setOnClickListener(::onOrderClick)
        }
    }

    private fun onConfirmationDismissClick(v: View) {
        hideConfirmation()
    }

    private fun onOrderClick(v: View) {
        offersViewModel.postOfferOrder()
    }

    /**
     * Must run before every other setup step, because all of them read these lateinit fields and
     * would throw while they are unset.
     */
    private fun bindViewModel() {
        offersViewModel = getViewModel() as OffersViewModel
        offersViewDataBinding = getViewDataBinding<AbstractDashboardPagesBinding>()
    }

    /**
     * Loads the chosen order's background image with Glide and passes the offer corner radius in
     * pixels, together with 0, to setCornerRadii.
     */
    private fun showConfirmationImage(offerOrderParcel: OfferOrder) {
        offersViewDataBinding.offersConfirmation.imageView.apply {
            Glide.with(context)
                .load(offerOrderParcel.backgroundImage)
                .into(this)

            val cornerRadius = resources.getDimensionPixelSize(R.dimen.offer_background_corners_radius)
            setCornerRadii(cornerRadius, 0)
        }
    }

    private fun observeConfirmationDismiss() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // never touches a stale binding.
        offersViewModel.offersLoadedEvent.observe(viewLifecycleOwner) {
            hideConfirmation()
        }
    }

    private fun observeCloseEvent() {
        offersViewModel.orderSuccessEvent.observe(viewLifecycleOwner) { onCloseEvent() }
    }

    private fun onCloseEvent() {
        hideConfirmation()
    }

    private fun observeOrderChanges() {
        // Each validation event first fills in the panel's texts and then fades the panel in.
        offersViewModel.userValidationEvent.observe(this, ::onOrderChanged)
    }

    private fun onOrderChanged(cData: Unit) {
        showOrderDetails()
        showConfirmationAnimation()
    }

    /**
     * confirmText in the state is a key into the texts map, and its value is cast to String. If
     * the state, the map or the entry is missing, the price text is left as it is, but the period
     * text is still set, possibly to null.
     */
    private fun showOrderDetails() {
        val state = offersViewModel.uiState.value as OffersViewData?
        val confirmText = state?.let { viewState ->
            viewState.texts?.get(viewState.confirmText) as String?
        }

        letBoth(confirmText, context) { text, ctx ->
            val txtBuilder = SpannableStringBuilder()

            // Colours the whole string, from 0 to its length, with the default text colour.
            val txtSpannable = SpannableString(text).apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.default_text_color_normal)),0, length, 0)
            }
            txtBuilder.append(txtSpannable)
            offersViewDataBinding.offersConfirmation.priceText.setText(txtBuilder, TextView.BufferType.SPANNABLE)
        }
        offersViewDataBinding.offersConfirmation.periodText.text = state?.offerOrder?.offerTile
    }

    /**
     * The swap happens in onStart, so the list is hidden and the panel made visible before the
     * fade-in plays.
     */
    private fun showConfirmationAnimation() {
        val confirmationView = offersViewDataBinding.offersConfirmation.container

        YoYo
            .with(Techniques.FadeIn)
            .duration(400)
            .onStart { onConfirmationShown(confirmationView) }
            .playOn(confirmationView)
    }

    private fun onConfirmationShown(confirmationView: FrameLayout) {
        offersViewDataBinding.recyclerView.visibility = View.GONE
        confirmationView.visibility = View.VISIBLE
    }

    /**
     * Without an attached context it returns early, leaving the list without an adapter and the
     * panel buttons without listeners.
     */
    private fun initViews() {
        val ctx = context ?: return

        val layoutManager = LinearLayoutManager(ctx)
        val offersAdapter = OffersAdapter(ctx, this)

        offersViewDataBinding.recyclerView.apply {
            this.layoutManager = layoutManager
            // Stable ids must be set before the adapter is attached, because RecyclerView throws
            // if they are changed once the adapter has observers.
            offersAdapter.setHasStableIds(true)
            adapter = offersAdapter
            isNestedScrollingEnabled = false
        }

        bindClickListeners()
    }

    /**
     * Called by OffersAdapter through CredentialsEventListener. Selecting the order does not show
     * the panel; that waits for userValidationEvent.
     */
    override fun onEvent(order: OfferOrder) {
        offersViewModel.selectOrder(order)
        showConfirmationImage(order)
    }

    override fun getViewModelClass() = OffersViewModel::class.java

    /**
     * The order matters: bindViewModel, then initViews, then the observers, and only then the
     * user-properties trigger.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel()
        initViews()
        observeCloseEvent()
        observeConfirmationDismiss()
        observeOrderChanges()
        offersViewModel.triggerSendUserProperties()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
