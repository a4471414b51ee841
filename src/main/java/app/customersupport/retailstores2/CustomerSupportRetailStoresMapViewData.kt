/*
 * Holds the retail store map screen's state: a loading flag and store list reassigned in place,
 * plus a shared message object and translated texts.
 */
package app.customersupport.retailstores2

import customersupport.retailstores.CustomerSupportRetailStore
import message.GeneralMessage
import translations.Translations

data class CustomerSupportRetailStoresMapViewData (
    var loading: Boolean = false,
    var retailStores: List<CustomerSupportRetailStore> = arrayListOf(),
    val generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
)
