package bankselect

import banks.Bank

/**
 * Told by a bank list row which bank's button was clicked and at which position (BankSelectAdapter).
 */
interface BankButtonClickListener {

    fun onBankButtonSelected(bank: Bank, pos: Int)
}
