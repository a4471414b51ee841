/*
 * Holds an in-app notice with its buttons, optional picture and read flag. Both classes define
 * value equality and a matching hashCode over every property.
 */
package app.notice

/**
 * The buttons list and isRead are mutable, so a Notice used as a hash key can change its hash
 * after it is stored.
 */
class Notice(
    val id: String,
    val receiveTime: Long,
    val title: String,
    val message: String,
    val buttons: ArrayList<Button>,
    val picture: String?,
    var isRead: Boolean = false
) {
    /**
     * Two buttons are equal when both text and action match.
     */
    class Button(
        val text: String,
        val action: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Button) return false
            if (text != other.text) return false
            if (action != other.action) return false
            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            // For example, text "a" (hash 97) and action "b" (hash 98) give 31*97+98 = 3105.
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "Button(text=$text, action=$action)"
        }
    }

    /**
     * isRead is part of equality, so the same notice before and after being marked read compares
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notice) return false
        if (id != other.id) return false
        if (receiveTime != other.receiveTime) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (buttons != other.buttons) return false
        if (picture != other.picture) return false
        if (isRead != other.isRead) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + receiveTime.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + buttons.hashCode()
        // A null picture adds 0, so it still hashes consistently.
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + (if (isRead) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Notice(id=$id, receiveTime=$receiveTime, title=$title, message=$message, buttons=$buttons, picture=$picture, isRead=$isRead)"
    }
}
