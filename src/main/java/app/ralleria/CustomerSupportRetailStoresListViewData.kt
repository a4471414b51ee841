/*
 * Holds the state of the retail store list screen: search text, stores, distance matrix, phone
 * toggle, message and texts. The var fields can be reassigned, while generalMessage and texts keep
 * the same objects.
 */
package app.ralleria

import distancematrix.DistanceMatrixResponse
import message.GeneralMessage
import translations.Translations
import customersupport.retailstores.CustomerSupportRetailStore

data class CustomerSupportRetailStoresListViewData(
    var searchText: String = "",
    var retailStores: ArrayList<CustomerSupportRetailStore> = ArrayList(),
    var distanceMatrix: DistanceMatrixResponse? = null,
    var regularPhoneNumberVisible: Boolean = false,
    val generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations(),
) {
    companion object
}
