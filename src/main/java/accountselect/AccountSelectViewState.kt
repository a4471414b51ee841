package accountselect

import message.GeneralMessage
import translations.Translations

/**
 * The account picker's screen state: the search text, all accounts (number to name), the ones the
 * search leaves, the loader and the message line.
 */
data class AccountSelectViewState(
    var searchText: String = "",
    var accounts: ArrayList<Pair<String, String>> = ArrayList(),
    @get:JvmName("getResults")
    var filteredAccounts: ArrayList<Pair<String, String>> = ArrayList(),
    @get:JvmName("isLoading")
    var loading: Boolean = false,
    var emptyStateMessage: String? = null,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val translations: Translations = Translations()
)
