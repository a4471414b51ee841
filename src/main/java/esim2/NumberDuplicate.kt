/*
 * Holds the screen-level result of a number-duplicate lookup: link status, link date and number,
 * permission flag and watch brand.
 */
package esim2

data class NumberDuplicate(
    val status: Status,
    val linkedOn: String?,
    val linkedMsisdn: String?,
    val hasPermission: Boolean,
    val watchType: WatchType,
) {
    enum class Status {
        LINKED_ESIM,
        LINKED_REGULAR,
        UNLINKED,
        PENDING,
        CHANGING,
    }

    enum class WatchType {
        APPLE,
        SAMSUNG,
        UNKNOWN,
    }
}
