/*
 * Serializable notification payload. Buttons may hold null entries, the big picture is optional
 * and the silent flag defaults to false.
 */
package app.notifications.injection

import java.io.Serializable

data class Notification(
    var id: String,
    var title: String,
    var message: String,
    var buttons: ArrayList<NotificationButton?>,
    var bigPicture: String? = null,
    var isSilent: Boolean = false,
) : Serializable {

    data class NotificationButton(var text: String, var action: String) :
        Serializable

    companion object
}
