/*
 * Renders a credit-limit card from one CreditLimitViewData: leasing and rent limit rows, a date,
 * an auto-renew toggle, a terms-agreement block and a pay-invoice button. Callers register click
 * and toggle callbacks through chainable on* methods, then call bindCreditLimit each time the data
 * changes. Each bind first refreshes the translated texts and then recomputes the content and
 * visibility of each section from the data.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import credit.limit.CreditLimitViewData
import app.binding.ViewVelbeNexBinding
import app.di.CountryFlavor
import translations.Translations

class VelbeNexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private val binding: ViewVelbeNexBinding = ViewVelbeNexBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    // The auto-renew toggle is only offered in the LV flavor.
    private val isRenewAvailable: Boolean
        get() = CountryFlavor.fromValue() == CountryFlavor.LV

    fun onAgreeTermsTooltipClick(action: () -> Unit): VelbeNexView {
        binding.agreeTermsView.agreeTermsTooltip.setOnClickListener { action() }
        return this
    }

    fun onAgreeTermsButtonClick(action: () -> Unit): VelbeNexView {
        binding.agreeTermsView.agreeTermsButton.setOnClickListener { action() }
        return this
    }

    fun onPayInvoiceClick(action: () -> Unit): VelbeNexView {
        binding.payInvoiceButton.setOnClickListener { action() }
        return this
    }

    /**
     * The toggle's listener passes only the new checked state, which goes straight to the action.
     */
    fun onRenewToggleChanged(action: (Boolean) -> Unit): VelbeNexView {
        binding.renewToggle.setOnCheckedChangeListener { isChecked ->
            action(isChecked)
        }
        return this
    }

    fun onRenewTooltipClick(action: () -> Unit): VelbeNexView {
        binding.renewTooltip.setOnClickListener { action() }
        return this
    }

    fun onAgreeTermsChecked(action: (Boolean) -> Unit): VelbeNexView {
        binding.agreeTermsView.agreeTermsCheckbox.setOnCheckedChangeListener { _, isChecked ->
            action(isChecked)
        }
        return this
    }

    /**
     * Sets visibility on every bind rather than only showing sections, so a section hidden by the
     * new data does not stay visible from an earlier bind.
     */
    fun bindCreditLimit(
        creditLimitViewData: CreditLimitViewData
    ) {
        setTexts(creditLimitViewData.texts)
        bindAgreeTerms(creditLimitViewData)
        bindLeasingView(creditLimitViewData)
        bindRentView(creditLimitViewData)
        binding.dateView.apply {
            isVisible = creditLimitViewData.hasShortFormattedDate
            text = creditLimitViewData.shortFormattedDate
        }
        // This sets the toggle's state even when renewToggleLayout is hidden.
        binding.renewToggle.setChecked(creditLimitViewData.autoUpdate)
        // The renew row and the terms block do not show together. In the LV flavor,
        // canShowLegalInfo false shows the row and true hides it; in any other flavor the row is
        // never shown.
        binding.renewToggleLayout.isVisible = !creditLimitViewData.canShowLegalInfo && isRenewAvailable
        // The pay-invoice button appears only for the reject or error state.
        binding.payInvoiceButton.isVisible = creditLimitViewData.hasRejectOrError
    }

    private fun bindLeasingView(creditLimitViewData: CreditLimitViewData) {
        binding.leasingView.apply {
            isVisible = creditLimitViewData.hasLeasingAmountLeftText
            // Leasing passes the used amount along with the limit and total, and asks for the
            // progress display.
            bind(
                creditLimit = creditLimitViewData.leasingAmountLeft,
                usedAmount = creditLimitViewData.leasingAmountUsed,
                totalAmount = creditLimitViewData.leasingAmountLimit,
                state = creditLimitViewData.leasingstate,
                showProgress = true
            )
        }
    }

    private fun bindRentView(creditLimitViewData: CreditLimitViewData) {
        binding.rentView.apply {
            isVisible = creditLimitViewData.hasRentAmountLeftText
            // Rent passes no amount used and false for showProgress, where leasing passes
            // true.
            bind(
                creditLimit = creditLimitViewData.rentAmountLeft,
                totalAmount = creditLimitViewData.rentAmountLimit,
                state = creditLimitViewData.rentState,
                showProgress = false
            )
        }
    }

    private fun bindAgreeTerms(creditLimitViewData: CreditLimitViewData) {
        // The button and loader below each take their own visibility flag, but they are only seen
        // while this whole block is visible.
        binding.agreeTermsView.root.isVisible = creditLimitViewData.canShowLegalInfo
        binding.agreeTermsView.agreeTermsDescription.text = creditLimitViewData.description
        // On a CheckBox, setting isChecked calls the listener from onAgreeTermsChecked when the
        // value changes, so a bind can report the stored value back to the caller.
        binding.agreeTermsView.agreeTermsCheckbox.isChecked = creditLimitViewData.isTermsAgreed
        binding.agreeTermsView.agreeTermsButton.apply {
            // The agree button stays disabled until the terms are agreed, for example when
            // isTermsAgreed is false it cannot be tapped.
            isEnabled = creditLimitViewData.isTermsAgreed
            isVisible = creditLimitViewData.isLegalInfoVisible
        }
        binding.agreeTermsView.agreeTermsLoader.isVisible = creditLimitViewData.isLoadingLegalInfo
    }

    /**
     * Passes the translations to both limit rows as well as setting this view's own labels.
     * Because bindCreditLimit calls it first, the rows have their texts before they are bound.
     */
    private fun setTexts(texts: Translations) {
        binding.leasingView.onTranslationsUpdated(texts)
        binding.rentView.onTranslationsUpdated(texts)
        binding.titleView.text = texts.get("credit_limit_title")
        binding.renewToggleLabel.text = texts.get("credit_limit_auto_update_label")
        binding.agreeTermsView.agreeTermsLabel.text = texts.get("credit_limit_toggle_legal_text")
        binding.agreeTermsView.agreeTermsButton.setText(texts.get("credit_limit_check_legal_button"))
        binding.payInvoiceButton.setText(texts.get("credit_limit_pay_invoice_button"))
    }

}
