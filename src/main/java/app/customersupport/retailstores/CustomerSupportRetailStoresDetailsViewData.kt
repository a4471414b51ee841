/*
 * Holds the changeable state of one retail store's details view. Its defaults describe an empty,
 * collapsed view that is not loading, until values are filled in.
 */
package app.customersupport.retailstores

import customersupport.retailstores.CustomerSupportRetailStore
import message.GeneralMessage
import translations.Translations

data class CustomerSupportRetailStoresDetailsViewData(
  var retailStore: CustomerSupportRetailStore? = null,
  var timeAndDistance: String = "",
  var loading: Boolean = false,
  var time: Int = 0,
  var distance: Int = 0,
  var latitude: Double = 0.0,
  var longitude: Double = 0.0,
  var collapsed: Boolean = true,
  var showNumber: Boolean = true,
  var showBusinessNumber: Boolean = true,
  var generalMessage: GeneralMessage = GeneralMessage(),
  val texts: Translations = Translations(),
) {
  /**
   * The empty companion object gives other code a place to attach extension members to this type.
   */
  companion object;
}
