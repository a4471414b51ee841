/*
 * Models one number's cached duplication record; status and watch type are parsed from raw
 * response strings into enums, and both parsers fall back to a default entry instead of failing on
 * unknown input.
 */
package app.numberduplicate

data class NumberDuplicateEntity(
    var msisdn: String = "",
    val lastUpdateTime: Long = 0,
    val status: NumberDuplicateStatus = NumberDuplicateStatus.NONE,
    val linkedOn: String? = null,
    val linkedMsisdn: String? = null,
    val isChanging: Boolean = false,
    val watchType: WatchType = WatchType.UNKNOWN,
) {

    enum class WatchType(val type: String) {
        UNKNOWN("null"),
        APPLE("apple"),
        SAMSUNG("samsung");

        companion object {
            fun fromType(type: String): WatchType {
                // Case-insensitive match, so "Apple" gives APPLE; anything unmatched gives
                // UNKNOWN.
                return values().find { it.type.equals(type, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    enum class NumberDuplicateStatus(val status: String) {
        NONE("null"),
        LINKED("LINKED"),
        UNLINKED("UNLINKED"),
        PENDING("PENDING");

        companion object {

            /**
             * Exact, case-sensitive match: "LINKED" gives LINKED but "linked" falls through to
             * NONE.
             */
            fun fromString(status: String): NumberDuplicateStatus = when (status) {
                LINKED.status -> LINKED
                UNLINKED.status -> UNLINKED
                PENDING.status -> PENDING
                else -> NONE
            }
        }
    }
}
