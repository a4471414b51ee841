/*
 * Mutable screen state for maintenance: a loading flag, plus a message and texts that are updated
 * in place.
 */
package maintenance

import message.GeneralMessage
import translations.Translations

data class MaintenanceViewData(

  var loading: Boolean = false,
  val generalMessage: GeneralMessage = GeneralMessage(),
  val texts: Translations = Translations()

) {

  companion object

}
