/*
 * Mutable screen state for picking an msisdn: selection, account and full pair lists, search text
 * with its query results and loading flag, plus a message and translations.
 */
package app.zensanex

import message.GeneralMessage
import translations.Translations

data class ZensaNexViewData(
    var selectedMsisdn: String = "",
    var msisdnsForAccount: ArrayList<Pair<String, String>> = arrayListOf(),
    var allMsisdns: ArrayList<Pair<String, String>> = arrayListOf(),
    var searchText: String = "",
    var queriedMsisdns: ArrayList<Pair<String, String>> = arrayListOf(),
    var queryMsisdnsLoading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
)
