/*
 * Drives the credit-card payment screen by turning PaymentCreditCardViewModel's LiveData into UI
 * changes. onViewCreated casts the view model and binding first, then subscribes three observers
 * tied to viewLifecycleOwner. Payment state toggles the save-card tooltip and its text colour.
 * Tooltip-click events open an info dialog, and delete requests open a confirmation dialog whose
 * positive button calls back into the view model. PaymentListener callbacks go straight to the
 * view model.
 */
package lv.bite.manabite.features.payment.creditcard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.binding.PaymentCreditCardBindingBase
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import lv.bite.manabite.features.payment.banklink.PaymentBanklinkFragment
import payment.PaymentListener
import payment.creditcard.PaymentCreditCardViewModel
import lt.bite.manobite.R

class PaymentCreditCardFragment : BaseViewModelFragment(), PaymentListener {

    companion object

    private lateinit var paymentCreditCardViewModel: PaymentCreditCardViewModel
    private lateinit var paymentCreditCardViewDataBinding: PaymentCreditCardBindingBase

    override fun getViewModelClass(): Class<PaymentCreditCardViewModel> {
        return PaymentCreditCardViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_credit_card
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // initBindings must run before the observe calls, because each of them reads the lateinit
        // fields and would otherwise throw UninitializedPropertyAccessException.
        initBindings()
        observeState()
        observeTooltip()
        observeDeleteRequests()
    }

    private fun initBindings() {
        paymentCreditCardViewModel = viewModel as PaymentCreditCardViewModel
        paymentCreditCardViewDataBinding = viewDataBinding as PaymentCreditCardBindingBase
    }

    override fun onPaymentUrl(url: String) {
        paymentCreditCardViewModel.checkIfPaymentSuccessful(url)
    }

    override fun onContinue() {
        paymentCreditCardViewModel.onContinueClicked()
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // binding is never touched after that.
        paymentCreditCardViewModel.getPaymentState().observe(viewLifecycleOwner) {
            val isVisible = it.isAddingNewCardOnly
            // The tooltip is VISIBLE only when isAddingNewCardOnly is true; otherwise it is GONE
            // and takes no layout space.
            paymentCreditCardViewDataBinding.includedLayout.tooltip.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            updateTitleColor()
        }
    }

    private fun updateTitleColor() {
        val tooltipText: TextView = paymentCreditCardViewDataBinding.includedLayout.tooltipText
        // This re-reads the current state value instead of taking it as a parameter; a null state
        // or flag counts as false and selects default_text_color_normal.
        val colorResId =
            if (paymentCreditCardViewModel.getPaymentState().value?.isAddingNewCardOnly == true) {
                R.color.colorPrimary
            } else {
                R.color.default_text_color_normal
            }
        // If the text view has no context, the colour is left unchanged.
        tooltipText.context?.let {
            tooltipText.setTextColor(ContextCompat.getColor(it, colorResId))
        }
    }

    private fun observeTooltip() {
        paymentCreditCardViewModel.getOnTooltipClickEvent().observe(viewLifecycleOwner) {
            val viewData = paymentCreditCardViewModel.getPaymentState().value
            // A missing state, texts map or key all fall back to an empty string, so the dialog
            // still opens, only with a blank message.
            val tooltipMessage = viewData?.texts?.get("payment_credit_card_save_card_tooltip") ?: ""
            val dialog: DialogFragment = InfoDialogFragment.newInstance(tooltipMessage)
            // When the fragment is detached, activity is null and the dialog is not shown.
            activity?.supportFragmentManager?.let {
                dialog.show(it, PaymentBanklinkFragment.TAG)
            }
        }
    }

    private fun observeDeleteRequests() {
        // The card id from the event is carried into the dialog and reaches
        // onDeleteCreditCardConfirmed only if the positive button is pressed.
        paymentCreditCardViewModel.getShowDeleteConfirmDialogEvent().observe(viewLifecycleOwner) { id: Int ->
            showDeleteConfirmDialog(id)
        }
    }

    private fun showDeleteConfirmDialog(id: Int) {
        context?.let {
            val viewData = paymentCreditCardViewModel.getPaymentState().value
            val translations = viewData?.texts
            // The message and both button labels come from the texts map, so a missing key passes
            // null. The negative button only closes the dialog and deletes nothing.
            AlertDialog.Builder(it, R.style.AlertDialogTheme)
                .setMessage(translations?.get("credit_card_delete_confirm_title"))
                .setPositiveButton(translations?.get("credit_card_delete_confirm_delete_button")) { _, _ ->
                    paymentCreditCardViewModel.onDeleteCreditCardConfirmed(id)
                }
                .setNegativeButton(translations?.get("credit_card_delete_confirm_cancel_button")) { _, _ ->
                    /* no-op */
                }
                .show()
        }
    }
}
