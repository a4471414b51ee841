/*
 * Lists the kinds of login choice: a bank, Mobile-ID or Smart-ID.
 */
package app.velbenex.auth

import banks.Bank

sealed class AuthMethod {
    data class BankMethod(val bank: Bank) : AuthMethod()
    object MobileIdMethod : AuthMethod()
    object SmartIdMethod : AuthMethod()
}
