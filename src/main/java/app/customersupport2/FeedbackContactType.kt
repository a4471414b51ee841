package app.customersupport2

/**
 * How the customer wants to be answered. The name is sent as the feedback's contact type.
 */
enum class FeedbackContactType {
    Call,
    Email,
    None
}
