package bankselect

import banks.Bank

/**
 * The screen that hosts a BankSelectFragment, told which bank was chosen.
 */
interface BankSelectListener {

    fun onBankSelected(bank: Bank)
}
