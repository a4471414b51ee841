/*
 * Holds the search text and the accounts to filter.
 */
package accountselect

data class QueryAccountsInteractorData(val text: String, val accounts: ArrayList<Pair<String, String>>)
