/*
 * Shows the expanded page as two horizontally paged lists, one per ViewPager. onViewCreated runs
 * three steps in order: it casts the view model and binding and reads two padding dimensions,
 * builds both pagers, then observes view data. Both pagers share childFragmentManager and use the
 * same side padding, page margin and width factor, with neighbouring pages visible in the padded
 * edges. The observer changes only the content's top padding: padding_none when there are no
 * WelbeRo entries and no DradaVel, padding_normal otherwise.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.welbero.expanded

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View

import androidx.annotation.LayoutRes

import databinding.FragmentDeviceLimitsDevicesOnLeaseExpandedBinding

import devicesonleaseexpanded.VelbeNexWelbeRoExpandedViewModel

import leasepager.WelbeRoPagerAdapter

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelFragment

import rentpager.DradaVelPagerAdapter

class VelbeNexWelbeRoExpandedFragment : BaseViewModelFragment() {

    companion object


    // ==============================================================================
    // Properties

    private lateinit var fragmentViewModel: VelbeNexWelbeRoExpandedViewModel

    private lateinit var fragmentViewDataBinding: FragmentDeviceLimitsDevicesOnLeaseExpandedBinding

    /**
     * Pixel size of R.dimen.padding_normal; it stays 0 until initializeViewModel reads it.
     */
    private var paddingNormal = 0

    /**
     * Pixel size of R.dimen.padding_none, used as the top padding when the view data has nothing
     * to show.
     */
    private var paddingNone = 0


    // ==============================================================================
    // Overridden methods

    override fun getScreenName(): String {
        return "VelbeNexWelbeRoExpandedFragment"
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_limits_devices_on_lease_expanded
    }

    override fun allowsBack(): Boolean {
        return true
    }

    /**
     * Must match the cast in initializeViewModel, or that cast throws ClassCastException.
     */
    override fun getViewModelClass(): Class<*> {
        return VelbeNexWelbeRoExpandedViewModel::class.java
    }


    // ==============================================================================
    // Lifecycle methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLogger().debug("VelbeNexWelbeRoExpandedFragment", "onViewCreated()")

        // Note: Initialize viewModel and binding before any
        // methods are called that use them.
        initializeViewModel()

        // Needs the binding cast by initializeViewModel, so it must run after that step.
        initializeViewPagers()

        // Runs last, because the observer reads paddingNone and paddingNormal, which
        // initializeViewModel sets.
        observeViewData()
    }

    /**
     * This is necessary to cast the ViewModel and Binding to the correct class type.
     */
    private fun initializeViewModel() {
        getLogger().debug("VelbeNexWelbeRoExpandedFragment", "initialize()")

        // Casting the viewmodel/binding to this specific class
        fragmentViewModel = getViewModel() as VelbeNexWelbeRoExpandedViewModel
        fragmentViewDataBinding = getViewDataBinding() as FragmentDeviceLimitsDevicesOnLeaseExpandedBinding

        // Top padding values, chosen later from the observed view data
        paddingNormal = resources.getDimensionPixelSize(R.dimen.padding_normal)
        // Read here rather than in the observer, so each emission only picks between two cached
        // values.
        paddingNone = resources.getDimensionPixelSize(R.dimen.padding_none)
    }
    // ==============================================================================
    // Initialize methods

    private fun initializeViewPagers() {
        getLogger().debug("VelbeNexWelbeRoExpandedFragment", "initializeViewPagerAdapter()")

        // Pager Padding
        val displayPageSidePadding =
            resources.getDimensionPixelSize(R.dimen.f_device_limits_devices_on_lease_expanded_view_pager_page_padding_side)

        // Gap placed between adjacent pages of both pagers.
        val displayPageSideMargin =
            resources.getDimensionPixelSize(R.dimen.f_device_limits_devices_on_lease_expanded_view_pager_page_margin)
        // DisplayMetrics starts with zero fields.
        val displayMetrics = DisplayMetrics()
        // Fills the metrics from the default display only while an activity is attached; otherwise
        // the width keeps its zero default.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels.toFloat()
        // For a 1080-pixel-wide display this is 1080f / 1080f = 1.0, and that value is passed to
        // both adapters.
        val displayPageWidthFactor = (1f * displayWidth) / displayWidth


        // Both adapters use childFragmentManager, so their page fragments are children of this
        // fragment.
        fragmentViewDataBinding.viewPagerWelbeRo.adapter = WelbeRoPagerAdapter(
            childFragmentManager = childFragmentManager,
            pageWidthFactor = displayPageWidthFactor
        )


        // Pads only the left and right sides; with clipToPadding off below, that padding shows the
        // edges of adjacent pages.
        fragmentViewDataBinding.viewPagerWelbeRo.setPadding(
            displayPageSidePadding, 0,
            displayPageSidePadding, 0
        )

        fragmentViewDataBinding.viewPagerWelbeRo.clipToPadding = false
        // The margin dimension read above becomes the gap between pages.
        fragmentViewDataBinding.viewPagerWelbeRo.pageMargin = displayPageSideMargin

        // The second pager gets the same width factor, padding, clipping and margin as the first.
        fragmentViewDataBinding.viewPagerDradaVel.adapter = DradaVelPagerAdapter(
            childFragmentManager = childFragmentManager,
            pageWidthFactor = displayPageWidthFactor
        )


        fragmentViewDataBinding.viewPagerDradaVel.setPadding(
            displayPageSidePadding, 0,
            displayPageSidePadding, 0
        )

        fragmentViewDataBinding.viewPagerDradaVel.clipToPadding = false
        fragmentViewDataBinding.viewPagerDradaVel.pageMargin = displayPageSideMargin
    }

    // ==============================================================================
    // Observing methods

    private fun observeViewData() {
        getLogger().debug("VelbeNexWelbeRoExpandedFragment", "getAndObserveViewLiveData()")

        // Each emission recomputes the top padding; nothing else on the page changes here.
        fragmentViewModel.getViewLiveData().observe(viewLifecycleOwner) { viewData ->
            getLogger().debug(
                "VelbeNexWelbeRoExpandedFragment",
                "getAndObserveViewLiveData() viewData=$viewData"
            )

            // Example: an empty WelbeRo list with hasDradaVel false gives paddingNone; a non-empty
            // list or hasDradaVel true gives paddingNormal.
            val topPadding = if (viewData.getWelbeRo().isEmpty() && !viewData.hasDradaVel())
                paddingNone
            else
                paddingNormal

            // setPadding sets all four sides, so the left, right and bottom padding of
            // layoutContent are reset to 0 on every emission.
            fragmentViewDataBinding.layoutContent.setPadding(0, topPadding, 0, 0)
        }
    }
}
