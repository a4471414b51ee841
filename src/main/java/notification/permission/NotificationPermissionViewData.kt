/*
 * Holds the notification permission screen's general message and translated texts, both starting
 * as fresh default instances.
 */
package notification.permission

import message.GeneralMessage
import translations.Translations

data class NotificationPermissionViewData(
        var generalMessage: GeneralMessage = GeneralMessage(),
        val texts: Translations = Translations()
) {
    companion object
}
