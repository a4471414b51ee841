/*
 * Shows the collapsed page as two device images loaded with Glide. After onViewCreated casts the
 * base class's view model and binding into typed fields, it observes the view model's view live
 * data. Each emission logs and then loads the image URL of getDeviceOnLease into
 * imageDeviceOnLease and the URL of getDeviceOnRent into imageDeviceOnRent. While a load is
 * running the empty placeholder shows, and a failed load falls back to ic_device_placeholder.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.welbero.collapsed

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import databinding.FragmentDeviceLimitsDevicesOnLeaseCollapsedBinding

import devicesonleasecollapsed.VelbeNexWelbeRoCollapsedViewModel

import com.bumptech.glide.Glide

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelFragment

class VelbeNexWelbeRoCollapsedFragment :
    BaseViewModelFragment() {

    companion object


    // ==============================================================================
    // Properties

    private lateinit var fragmentViewModel: VelbeNexWelbeRoCollapsedViewModel

    /**
     * Holds the two ImageViews that the observer fills; it is valid only after
     * initializeViewModel.
     */
    private lateinit var fragmentViewDataBinding: FragmentDeviceLimitsDevicesOnLeaseCollapsedBinding



    // ==============================================================================
    // Overridden methods

    override fun getScreenName(): String {
        return "VelbeNexWelbeRoCollapsedFragment"
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_limits_devices_on_lease_collapsed
    }

    override fun allowsBack(): Boolean {
        return true
    }

    /**
     * Must match the cast in initializeViewModel, or that cast throws ClassCastException.
     */
    override fun getViewModelClass(): Class<*> {
        return VelbeNexWelbeRoCollapsedViewModel::class.java
    }


    // ==============================================================================
    // Lifecycle methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLogger().debug("VelbeNexWelbeRoCollapsedFragment", "onViewCreated()")


        // Note: Initialize viewModel and binding before any
        // methods are called that use them.
        initializeViewModel()

        // Runs after the casts, because the observer uses both lateinit fields.
        observeViewData()
    }

    /**
     * This is necessary to cast the ViewModel and Binding to the correct class type.
     */
    private fun initializeViewModel() {
        getLogger().debug("VelbeNexWelbeRoCollapsedFragment", "initialize()")

        // Casting the viewmodel/binding to this specific class
        fragmentViewModel = getViewModel() as VelbeNexWelbeRoCollapsedViewModel
        fragmentViewDataBinding = getViewDataBinding() as FragmentDeviceLimitsDevicesOnLeaseCollapsedBinding
    }


    // ==============================================================================
    // Observing methods

    private fun observeViewData() {
        getLogger().debug("VelbeNexWelbeRoCollapsedFragment", "getAndObserveViewLiveData()")

        // Fires on every new view data value, so both image loads are issued again each time, even
        // if only one URL changed.
        fragmentViewModel.getViewLiveData().observe(viewLifecycleOwner) { viewData ->
            getLogger().debug(
                "VelbeNexWelbeRoCollapsedFragment",
                "getAndObserveViewLiveData() deviceOnLease=${viewData.getDeviceOnLease()}"
            )
            // context is null once the fragment is detached. The leased image load is then
            // skipped, and the rented one below is checked separately.
            context?.let {
                // Glide ties the request to this context, and into() replaces any earlier request
                // on the same ImageView.
                Glide.with(it)
                    .load(viewData.getDeviceOnLease().getImageUrl())
                    .placeholder(R.drawable.ic_device_placeholder_empty)
                    .error(R.drawable.ic_device_placeholder)
                    .into(fragmentViewDataBinding.imageDeviceOnLease)
            }


            getLogger().debug(
                "VelbeNexWelbeRoCollapsedFragment",
                "getAndObserveViewLiveData() deviceOnRent=${viewData.getDeviceOnRent()}"
            )
            // Same pattern for the rented device, independent of the load above.
            context?.let {
                Glide.with(it)
                    .load(viewData.getDeviceOnRent().getImageUrl())
                    .placeholder(R.drawable.ic_device_placeholder_empty)
                    .error(R.drawable.ic_device_placeholder)
                    .into(fragmentViewDataBinding.imageDeviceOnRent)
            }

        }
    }
}
