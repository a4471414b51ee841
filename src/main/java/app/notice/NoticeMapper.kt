/*
 * Converts an injected Notification into a Notice, copying its text, picture and non-null buttons,
 * and stamping the time of conversion.
 */
package app.notice

import app.notifications.injection.Notification
import app.notifications.injection.Notification.NotificationButton
import mapping.Mapper
import parse.errors.IncorrectParameterException

class NoticeMapper : Mapper<Notification, Notice> {
    /**
     * receiveTime is the clock time when apply runs, not a time taken from the notification, so
     * mapping the same notification twice gives unequal Notices.
     */
    override fun apply(notification: Notification): Notice {
        return try {
            return Notice(
                id = notification.id,
                receiveTime = System.currentTimeMillis(),
                title = notification.title,
                message = notification.message,
                buttons = toButtons(notification.buttons),
                picture = notification.bigPicture
            )
        } catch (e: Exception) {
            // Any failure while building the Notice, such as a missing required field, is rethrown
            // as IncorrectParameterException carrying the notification and the cause message.
            throw IncorrectParameterException("$notification,  raw= ${e.message}")
        }
    }

    private fun toButtons(notificationButtons : ArrayList<NotificationButton?>): ArrayList<Notice.Button> {
        val buttons = ArrayList<Notice.Button>()
        // Null entries are skipped, so the result can be shorter than the input and is never null.
        for (notificationButton in notificationButtons.filterNotNull()) {
           buttons.add(Notice.Button(notificationButton.text, notificationButton.action))
        }
        return buttons
    }
}
