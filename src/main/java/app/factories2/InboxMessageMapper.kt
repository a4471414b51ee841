/*
 * Turns Marketing Cloud inbox messages into Notice objects and returns them sorted by receiveTime,
 * oldest first. Each message is mapped on its own by toInboxItem, which fills in defaults for
 * missing fields and builds at most one button from the message URL.
 */
package app.factories2

import mapping.Mapper
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import app.notice.Notice

class InboxMessageMapper : Mapper<List<InboxMessage>, List<Notice>> {

    override fun apply(messages: List<InboxMessage>) : List<Notice> {
        return messages.map {
            toInboxItem(it)
        }.sortedWith(MessageComparator())
    }

    private fun toInboxItem(item: InboxMessage): Notice {
        val unknownDateTime = System.currentTimeMillis()
        // Without a send date, the current time is used instead.
        val expirationDateTime = item.sendDateUtc()?.time ?: unknownDateTime
        val title = item.title() ?: ""
        val body = item.alert() ?: ""
        val imageUrl = item.media()?.url
        val buttons = buildActions(item)
        val isRead = item.read()

        return Notice(
            item.id(),
            expirationDateTime,
            title,
            body,
            buttons,
            imageUrl,
            isRead)

    }

    private fun buildActions(item: InboxMessage): ArrayList<Notice.Button> {
        // Only a non-blank URL gives a button; otherwise the list is empty.
        if ( !item.url().isBlank() ) {
            return arrayListOf(
                Notice.Button("notice_action_button",
                    item.url())
            )
        }

        return ArrayList<Notice.Button>()
    }

    class MessageComparator : Comparator<Notice> {
        override fun compare(a: Notice, b: Notice): Int = compareValues(a.receiveTime, b.receiveTime)
    }

}
