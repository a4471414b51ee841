/*
 * Shows a credit limit view driven by a shared view model and forwards the user's actions back to
 * it. After the view is created, the fragment casts the view model and binding, renders each state
 * emission into the view, and registers the action callbacks. The view model is activity-scoped,
 * so its state is not tied to this fragment alone.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.limit

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import app.binding.VelbeNexCreditLimitBinding

import bririlix.VelbeNexCreditLimitViewModel

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseSharedViewModelFragment

class VelbeNexCreditLimitFragment : BaseSharedViewModelFragment() {
    private lateinit var creditLimitViewModel: VelbeNexCreditLimitViewModel
    private lateinit var creditLimitViewDataBinding: VelbeNexCreditLimitBinding


    override fun getViewModelClass() = VelbeNexCreditLimitViewModel::class.java

    /**
     * Returning true asks the base class for an activity-scoped view model instead of one scoped
     * to this fragment.
     */
    override fun isActivityScoped() = true

    override fun usesDataBinding() = true

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_device_limits_credit_limit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        creditLimitViewModel = getViewModel() as VelbeNexCreditLimitViewModel
        creditLimitViewDataBinding = getViewDataBinding() as VelbeNexCreditLimitBinding

        observeCreditLimit()
        bindCreditLimitActions()
    }

    private fun observeCreditLimit() {
        creditLimitViewModel.state.observe(viewLifecycleOwner) {
            // Each state emission rebinds the whole credit limit view from the new state.
            creditLimitViewDataBinding.velbeNexView.bindCreditLimit(it)
        }
    }

    private fun bindCreditLimitActions() {
        creditLimitViewDataBinding.velbeNexView.onRenewTooltipClick { }
            .onAgreeTermsChecked { isChecked -> creditLimitViewModel.onTermsToggled(isChecked) }
            .onAgreeTermsButtonClick { creditLimitViewModel.onShowCreditLimitClicked() }
            .onPayInvoiceClick { creditLimitViewModel.onPayInvoiceClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
