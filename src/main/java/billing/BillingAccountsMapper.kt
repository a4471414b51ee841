/*
 * Rebuilds the billing account list from an access-rights response, keeping the primary account
 * and the selected number from the current list. invoke first reads the old primary account number
 * and selected msisdn, then buildBillingAccounts walks the response accounts. For each account it
 * derives labels, type and permissions, and it calls buildSubAccounts to turn the account's items
 * into Msisdn entries with the selection applied. Null permission lists become empty lists, and
 * null card or tariff types become NONE.
 */
package billing

import accessrights.GetAccessRightsResponse
import app.value.HasPartialAccountPredicate
import functions.BinaryFunction
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import parse.errors.IncorrectParameterException

class BillingAccountsMapper(private val getIsSingleNumberFunction: HasPartialAccountPredicate)
    : BinaryFunction<BillingAccounts, GetAccessRightsResponse, BillingAccounts> {

    /**
     * Any exception thrown while mapping becomes an IncorrectParameterException holding the
     * response text and the original message. This includes a null accounts list or a null account
     * number hit by the !! operator.
     */
    override fun invoke(currentBillingAccounts: BillingAccounts, getAccessRightsResponse: GetAccessRightsResponse): BillingAccounts {
        try {
            val primary = findPrimaryName(currentBillingAccounts.accounts)
            val subAccount = findSelectedSubName(currentBillingAccounts.accounts)
            val accounts = getAccessRightsResponse.accounts!!

            return buildBillingAccounts(primary, subAccount, accounts)
        } catch (e: Exception) {
            throw IncorrectParameterException("$getAccessRightsResponse, raw= ${e.message}")
        }
    }

    /**
     * Returns null for single-number accounts and otherwise returns accountName, which may itself
     * be null.
     */
    private fun resolveNullableLabel(account: GetAccessRightsResponse.Account): String? {
        val isSingle = getIsSingleNumberFunction.apply(account.permissions.toAccountItems())

        if (isSingle) {
            return null
        }

        return account.accountName
    }

    /**
     * Non-single accounts are labelled by accountNumber, and a null number throws, which invoke
     * converts to IncorrectParameterException.
     */
    private fun resolveLabel(account: GetAccessRightsResponse.Account): String {
        val isSingle = getIsSingleNumberFunction.apply(account.permissions.toAccountItems())

        // Single-number accounts are labelled by their first number
        if (isSingle) {
            return buildSubAccounts(account)[0].msisdn
        }
        return account.accountNumber!!
    }

    /**
     * Example: for accounts [A1, A2] with primary "", A1 becomes primary; with primary "A2", only
     * A2 does. If primary names a number missing from the response, no account is marked primary.
     */
    private fun buildBillingAccounts(primary: String, subAccount: String, rawAccounts: ArrayList<GetAccessRightsResponse.Account>): BillingAccounts {
        val result = BillingAccounts(accounts = ArrayList())
        val count = rawAccounts.size

        for (i in 0 until count) {
            // Without a previous primary account the first one becomes primary
            val isPrimary = rawAccounts[0] == rawAccounts[i] && primary.isEmpty()
                    || rawAccounts[i].accountNumber == primary

            val accountNumber = rawAccounts[i].accountNumber!!

            val label = resolveLabel(rawAccounts[i])

            val nullableLabel = resolveNullableLabel(rawAccounts[i])

            val type = parseAccountStatus(rawAccounts[i].customerType)

            val subAccounts = buildSubAccounts(rawAccounts[i], isPrimary, subAccount)

            val permissions = rawAccounts[i].permissions.toAccountItems()

            val billingAccount = BillingAccounts.BillingAccount(accountNumber, label, nullableLabel, type, subAccounts, permissions)

            billingAccount.isPrimary = isPrimary
            // An account counts as selected exactly when one of its built numbers is selected.
            billingAccount.isSelected = subAccounts.any { it.isSelected }

            result.accounts.add(billingAccount)
            // This is reset on every pass, so the stored time is the one from the last account.
            // With no accounts it is never set.
            result.lastUpdateTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * The defaults (not primary, empty selection) mean that calls from resolveLabel mark nothing
     * selected by name or position.
     */
    private fun buildSubAccounts(account: GetAccessRightsResponse.Account,
                                 isLoggedPrimary: Boolean = false,
                                 selectedSubName: String = ""): java.util.ArrayList<BillingAccounts.BillingAccount.Msisdn> {

        val rawSubAccount = account.items!!
        val accountNumber = account.accountNumber!!
        val itemsCount = rawSubAccount.size
        val subAccounts = java.util.ArrayList<BillingAccounts.BillingAccount.Msisdn>()
        for (i in 0 until itemsCount) {
            val cardType = parseAccountType(rawSubAccount[i].cardType)
            val subAccountType = parseSubAccountKind(rawSubAccount[i].tariffType)
            val itemPermissions = rawSubAccount[i].permissions.toAccountItems()
            val subAccount = BillingAccounts.BillingAccount.Msisdn(0, accountNumber, rawSubAccount[i].msisdn!!, rawSubAccount[i].name, cardType, subAccountType, itemPermissions)

            // The first number is picked only when nothing was selected before and this account is
            // primary. Otherwise a number is selected if its msisdn equals the previously selected
            // one.
            if (i == 0 && selectedSubName.isEmpty() && isLoggedPrimary) {
                subAccount.isSelected = true
            } else if (rawSubAccount[i].msisdn == selectedSubName) {
                subAccount.isSelected = true
            }
            subAccounts.add(subAccount)
        }

        // An account without numbers still gets one entry
        if (rawSubAccount.isEmpty()) {
            // The placeholder is selected only for a primary account, which keeps a primary
            // account with no numbers marked as selected.
            subAccounts.add(
                BillingAccounts.BillingAccount.Msisdn(
                    accountNumber=account.accountNumber!!,
                    isSelected=isLoggedPrimary
                )
            )
        }
        return subAccounts
    }

    /**
     * A null string gives NONE; any other value is passed to fromValue.
     */
    private fun parseAccountType(string: String?): BillingAccounts.BillingAccount.Msisdn.CardType {
        return string?.run { BillingAccounts.BillingAccount.Msisdn.CardType.fromValue(this) } ?: BillingAccounts.BillingAccount.Msisdn.CardType.NONE
    }

    /**
     * Unlike the other parsers, null is passed straight to fromValue.
     */
    private fun parseAccountStatus(string: String?): BillingAccounts.BillingAccount.AccountType {
        return BillingAccounts.BillingAccount.AccountType.fromValue(string)
    }

    private fun parseSubAccountKind(string: String?): BillingAccounts.BillingAccount.Msisdn.MsisdnType {
        return string?.run { BillingAccounts.BillingAccount.Msisdn.MsisdnType.fromValue(this) } ?: BillingAccounts.BillingAccount.Msisdn.MsisdnType.NONE
    }

    /**
     * A null list gives an empty list; otherwise each string is mapped in order and duplicates are
     * kept.
     */
    private fun ArrayList<String>?.toAccountItems(): ArrayList<BillingAccounts.BillingAccount.Msisdn.Permission> {
        val items = ArrayList<BillingAccounts.BillingAccount.Msisdn.Permission>()
        if (this != null) {
            for (item in this) {
                val permission = BillingAccounts.BillingAccount.Msisdn.Permission.fromValue(item)
                items.add(permission)
            }
        }
        return items
    }

    /**
     * Returns the first account flagged primary, or "" when none is flagged, which
     * buildBillingAccounts reads as having no previous primary.
     */
    private fun findPrimaryName(accounts: List<BillingAccounts.BillingAccount>): String {
        for (billingAccount in accounts) {
            if (billingAccount.isPrimary) {
                return billingAccount.accountNumber
            }
        }
        return ""
    }

    /**
     * Scans accounts and their numbers in order and returns the first selected msisdn, or "" when
     * none is selected.
     */
    private fun findSelectedSubName(accounts: List<BillingAccounts.BillingAccount>): String {
        for (billingAccount in accounts) {
            for (subAccount in billingAccount.msisdns) {
                if (subAccount.isSelected) {
                    return subAccount.msisdn
                }
            }
        }
        return ""
    }
}
