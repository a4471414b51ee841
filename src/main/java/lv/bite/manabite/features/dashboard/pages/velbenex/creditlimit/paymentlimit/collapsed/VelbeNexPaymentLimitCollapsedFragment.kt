/*
 * Shows the collapsed payment limit page: the layout comes from getLayoutId and the view model
 * type from getViewModelClass. Once the view exists, onViewCreated casts the base class's view
 * model and data binding into the two typed lateinit fields. The fragment sets up no observers or
 * click handling of its own.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit.collapsed

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import databinding.FragmentDeviceLimitsPaymentLimitCollapsedBinding

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelFragment

import paymentlimitcollapsed.VelbeNexPaymentLimitCollapsedViewModel

class VelbeNexPaymentLimitCollapsedFragment :
    BaseViewModelFragment() {

    companion object


    // ==============================================================================
    // Properties

    override lateinit var viewModel: VelbeNexPaymentLimitCollapsedViewModel

    /**
     * Assigned only in initializeViewModel, so reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDeviceLimitsPaymentLimitCollapsedBinding



    // ==============================================================================
    // Overridden methods

    override fun getScreenName(): String {
        // A fixed literal that matches the log tag used below, so it stays the same if the class
        // is renamed.
        return "VelbeNexPaymentLimitCollapsedFragment"
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_limits_payment_limit_collapsed
    }

    override fun allowsBack(): Boolean {
        return true
    }

    /**
     * Must name the same class that initializeViewModel casts to, or that cast throws
     * ClassCastException.
     */
    override fun getViewModelClass(): Class<*> {
        return VelbeNexPaymentLimitCollapsedViewModel::class.java
    }


    // ==============================================================================
    // Lifecycle methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class runs first, before the typed fields are assigned.
        super.onViewCreated(view, savedInstanceState)

        getLogger().debug("VelbeNexPaymentLimitCollapsedFragment", "onViewCreated()")


        // Note: Initialize viewModel and binding before any
        // methods are called that use them.
        initializeViewModel()
    }

    /**
     * This is necessary to cast the ViewModel and Binding to the correct class type.
     */
    private fun initializeViewModel() {
        getLogger().debug("VelbeNexPaymentLimitCollapsedFragment", "initialize()")

        // Casting the viewmodel/binding to this specific class
        viewModel = getViewModel() as VelbeNexPaymentLimitCollapsedViewModel
        // The "as" cast throws ClassCastException if the base class returns a binding of any other
        // generated type.
        binding = getViewDataBinding() as FragmentDeviceLimitsPaymentLimitCollapsedBinding
    }
}
