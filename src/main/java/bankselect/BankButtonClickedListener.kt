package bankselect

import banks.Bank

/**
 * Told by the bank list's adapter which bank's button was clicked (BankSelectFragment).
 */
interface BankButtonClickedListener {

    fun onBankSelected(bank: Bank)
}
