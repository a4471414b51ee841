/*
 * Shows a payment-limit screen as a child page. It takes the view model and data binding supplied
 * by BaseViewModelFragment and renders every view-state emission into binding.velbeNexView. It
 * also forwards that view's toggle and button events back to the view model. setupViews has to run
 * in onViewCreated after super, because it reads viewModel and viewDataBinding, and the lateinit
 * fields must be set before the observer and listeners use them.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import databinding.FragmentDeviceLimitsPaymentLimitBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import app.creditlimit2.CreditLimitViewModel

class VelbeNexPaymentLimitFragment : BaseViewModelFragment() {
    override fun getLayoutId() = R.layout.fragment_device_limits_payment_limit

    private lateinit var velbeNexViewModel: CreditLimitViewModel

    private lateinit var binding: FragmentDeviceLimitsPaymentLimitBinding

    override fun getViewModelClass(): Class<out ViewModel> = CreditLimitViewModel::class.java


    fun isChildPage(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Both casts assume the base class built the view model and binding from getViewModelClass
        // and getLayoutId; a different layout or class would fail here with a ClassCastException.
        velbeNexViewModel = viewModel as CreditLimitViewModel
        binding = viewDataBinding as FragmentDeviceLimitsPaymentLimitBinding
        observeViewModel()
        setupListeners()
    }

    private fun observeViewModel() {
        velbeNexViewModel.viewState.observe(viewLifecycleOwner) {
            binding.velbeNexView.bindCreditLimit(it)
        }
    }

    private fun setupListeners() {
        binding.velbeNexView
            .onRenewTooltipClick { showCreditLimitInfo() }
            .onAgreeTermsTooltipClick {}
            .onRenewToggleChanged { velbeNexViewModel.onAutoUpdateSwitched(it) }
            .onAgreeTermsButtonClick { velbeNexViewModel.onShowCreditLimitClicked() }
            .onAgreeTermsChecked { velbeNexViewModel.onTermsToggled(it) }
            .onPayInvoiceClick { velbeNexViewModel.onPayInvoiceClicked() }
    }

    private fun showCreditLimitInfo() {
        // A missing view state, texts map or key becomes an empty string through orEmpty, so the
        // dialog still opens, just with no text.
        val infoText = velbeNexViewModel.viewState.value?.texts?.get("credit_limit_check_auto_update_info").orEmpty()
        // When the fragment is detached, activity is null and the method returns without showing
        // anything; the class name serves as the dialog's fragment tag.
        InfoDialogFragment.newInstance(infoText).show(activity?.supportFragmentManager ?: return, "VelbeNexPaymentLimitFragment")
    }

    companion object
}
