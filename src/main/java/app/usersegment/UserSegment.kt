package app.usersegment

/** The kind of billing accounts a user has (see [UserSegmentMapper]); [value] is what analytics reports. */
enum class UserSegment(val value: String) {
    PRIVATE("private"),
    BUSINESS("business"),
    MIXED("mixed"),
    UNKNOWN("unknown")
}
