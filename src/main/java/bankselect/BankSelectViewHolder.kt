/*
 * Draws one bank button, giving it a label, a colour and a selected state, and routes its clicks
 * back to the adapter. Label and colour are looked up per bank, with a fallback for any bank that
 * has no mapping.
 */
package bankselect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import banks.Bank
import app.binding.BankSelectItemBinding
import lt.bite.manobite.R
import translations.Translations

class BankSelectViewHolder(
    private val binding: BankSelectItemBinding,
    private val onBankButtonClickListener: BankButtonClickListener,
    private val texts: Translations,
    private val isSelectable: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Pending binding updates run first, and the text, selection and listener are then set by hand
     * on every bind, because recycled holders still carry the previous row's values.
     */
    fun bind(bank: Bank, isSelected: Boolean, pos: Int) {
        binding.executePendingBindings()
        bindText(bank)
        val color = bankToColor(bank)
        applySelection(isSelected, color)
        bindListener(bank, pos)
    }

    /**
     * Banks with no mapping, Bank.NONE among them, get the primary colour.
     */
    private fun bankToColor(bank: Bank): Int {
        return when (bank) {
            Bank.SWEDBANK -> R.color.f_bank_select_swedbank
            Bank.SEB -> R.color.f_bank_select_seb
            Bank.LUMINOR_DNB -> R.color.f_bank_select_luminor
            Bank.CITADELE -> R.color.f_bank_select_citadele
            Bank.REVOLUT -> R.color.f_bank_select_revolut
            Bank.MEDICINOS -> R.color.f_bank_select_medicinos
            Bank.SIAULIU -> R.color.f_bank_select_siauliu
            else -> R.color.colorPrimary
        }
    }

    /**
     * The selected state is set on each bind, so a recycled holder loses an old highlight when
     * isSelected is false.
     */
    private fun applySelection(isSelected: Boolean, color: Int) {
        binding.button.setSelectable(isSelectable)
        binding.button.isSelected = isSelected
        binding.button.setColorRes(color)
    }

    /**
     * Banks with no translation key get an empty label.
     */
    private fun bindText(bank: Bank) {
        val text = when (bank) {
            Bank.SWEDBANK -> texts.get("banklink_login_swedbank")
            Bank.SEB -> texts.get("banklink_login_seb")
            Bank.LUMINOR_DNB -> texts.get("banklink_login_luminor_dnb")
            Bank.CITADELE -> texts.get("banklink_login_citadele")
            Bank.REVOLUT -> texts.get("banklink_login_revolut")
            Bank.MEDICINOS -> texts.get("banklink_login_medicinos")
            Bank.SIAULIU -> texts.get("banklink_login_siauliu")
            else -> ""
        }
        binding.button.text = text
    }

    /**
     * The lambda keeps the bank and position of this bind; the next bind replaces the listener, so
     * clicks always report the row now on screen.
     */
    private fun bindListener(bank: Bank, pos: Int) {
        binding.button.setOnClickListener { v -> onBankButtonClicked(bank, pos, v) }
    }

    private fun onBankButtonClicked(bank: Bank, pos: Int, v: View) {
        onBankButtonClickListener.onBankButtonSelected(bank, pos)
    }
}
