package accountselect

import java.io.Serializable

/**
 * What the GDPR settings hand the account picker: the account selected now and the accounts
 * (number to name) to choose from.
 */
data class AccountSelectArgs(
    val selectedAccount: String?,
    val excludedAccountNumbers: List<Pair<String, String?>>?
) : Serializable
