/*
 * Connects an embedded bank-selection child fragment and the payment callbacks to
 * PaymentBanklinkViewModel. Once the view exists, it casts the base class's view model and
 * binding, finds the BankSelectFragment in its container, makes it selectable and registers itself
 * as its listener. Bank choices, continue clicks and payment URLs are then passed to the view
 * model unchanged.
 */
package lv.bite.manabite.features.payment.banklink

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.PaymentAmountBinding
import banks.Bank
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.banklink.bankselect.BankSelectFragment
import bankselect.BankSelectListener
import app.payment.banklink.PaymentBanklinkViewModel
import payment.PaymentListener
import lt.bite.manobite.R

class PaymentBanklinkFragment : BaseViewModelFragment(), PaymentListener, BankSelectListener {

    companion object {
        /**
         * Also used by PaymentCreditCardFragment as the tag for its tooltip dialog.
         */
        const val TAG = "PaymentBanklinkFragment"
    }

    private lateinit var paymentBanklinkViewModel: PaymentBanklinkViewModel
    private lateinit var paymentBanklinkViewDataBinding: PaymentAmountBinding

    override fun getViewModelClass(): Class<PaymentBanklinkViewModel> {
        return PaymentBanklinkViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_banklink
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // These casts come after super.onViewCreated, so viewModel and viewDataBinding are read
        // once that call returns; a different runtime type throws ClassCastException.
        paymentBanklinkViewModel = viewModel as PaymentBanklinkViewModel
        paymentBanklinkViewDataBinding = viewDataBinding as PaymentAmountBinding

        setupBankSelector()
    }

    private fun setupBankSelector() {
        val bankSelector: Fragment? =
            childFragmentManager.findFragmentById(R.id.f_payment_banklink_f_bank_selector)
        // If the container is empty or holds another fragment type, setup is skipped silently and
        // onBankSelected is never called.
        if (bankSelector is BankSelectFragment) {
            bankSelector.setSelectable(true)
            bankSelector.setOnBankSelectListener(this)
        }
    }

    override fun onBankSelected(bank: Bank) {
        paymentBanklinkViewModel.onBankSelected(bank)
    }

    override fun onContinue() {
        paymentBanklinkViewModel.onContinueClicked()
    }

    override fun onPaymentUrl(url: String) {
        paymentBanklinkViewModel.checkIfPaymentSuccessful(url)
    }
}
