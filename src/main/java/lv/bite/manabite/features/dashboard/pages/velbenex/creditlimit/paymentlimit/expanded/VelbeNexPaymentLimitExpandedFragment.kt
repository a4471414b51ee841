/*
 * Shows the expanded payment limit page and answers tooltip taps with an info dialog.
 * onViewCreated first casts the base class's view model and binding into typed fields, then
 * subscribes to the view model's tooltip click event. Each emission reads the current text map
 * from the view model's view live data and shows its credit_limit_check_auto_update_info entry in
 * an InfoDialogFragment on the activity's fragment manager.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit.expanded

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import databinding.FragmentDeviceLimitsExpandedPaymentLimitBinding

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment

import paymentlimitexpanded.VelbeNexPaymentLimitExpandedViewModel

class VelbeNexPaymentLimitExpandedFragment :
    BaseViewModelFragment() {

    companion object


    // ==============================================================================
    // Properties

    private lateinit var velbeNexExpandedViewModel: VelbeNexPaymentLimitExpandedViewModel

    /**
     * Assigned only in initializeViewModel; the tooltip observer never reads it.
     */
    private lateinit var binding: FragmentDeviceLimitsExpandedPaymentLimitBinding



    // ==============================================================================
    // Overridden methods

    override fun getScreenName(): String {
        return "VelbeNexPaymentLimitExpandedFragment"
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_limits_expanded_payment_limit
    }

    override fun allowsBack(): Boolean {
        return true
    }

    /**
     * Must match the cast in initializeViewModel, or that cast throws ClassCastException.
     */
    override fun getViewModelClass(): Class<*> {
        return VelbeNexPaymentLimitExpandedViewModel::class.java
    }


    // ==============================================================================
    // Lifecycle methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLogger().debug("VelbeNexPaymentLimitExpandedFragment", "onViewCreated()")


        // Note: Initialize viewModel and binding before any
        // methods are called that use them.
        initializeViewModel()

        // Must come after initializeViewModel, because the observer reads
        // velbeNexExpandedViewModel, which is lateinit.
        observeTooltipClickEvent()
    }

    /**
     * This is necessary to cast the ViewModel and Binding to the correct class type.
     */
    private fun initializeViewModel() {
        getLogger().debug("VelbeNexPaymentLimitExpandedFragment", "initialize()")

        // Casting the viewmodel/binding to this specific class
        velbeNexExpandedViewModel = getViewModel() as VelbeNexPaymentLimitExpandedViewModel
        binding = getViewDataBinding() as FragmentDeviceLimitsExpandedPaymentLimitBinding
    }


    // ==============================================================================
    // Private methods

    private fun observeTooltipClickEvent() {
        getLogger().debug("VelbeNexPaymentLimitExpandedFragment", "getAndObserveOnTooltipClickEvent()")

        // Bound to viewLifecycleOwner, so the observer is removed when the fragment's view is
        // destroyed and is not stacked again when the view is recreated.
        velbeNexExpandedViewModel.getTooltipClickEvent().observe(viewLifecycleOwner) {
            // Reads the latest value at tap time instead of observing it. If no view data has
            // arrived yet, or the map lacks the key, the dialog gets an empty string.
            val tooltipData = velbeNexExpandedViewModel.getViewLiveData().value?.getTexts()
                ?.get("credit_limit_check_auto_update_info") ?: ""
            val infoDialog = InfoDialogFragment.newInstance(tooltipData)

            // When the fragment is detached, activity is null and the dialog is not shown.
            activity?.supportFragmentManager?.let {
                // The screen name string also serves as the dialog's fragment tag.
                infoDialog.show(it, "VelbeNexPaymentLimitExpandedFragment")
            }
        }
    }
}
