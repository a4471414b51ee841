package app.authentication.di

import banks.Bank

/**
 * What the bank's return page gave for a bank-link login: the bank, the person's code and
 * secondary id, and the bank transaction.
 */
data class BanklinkLoginRequest(
    val bank: Bank = Bank.NONE,
    val personalId: String,
    val personalIdSecondary: String,
    val transaction: String
)
