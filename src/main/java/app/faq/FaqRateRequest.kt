package app.faq

/** Body of POST v1/utils/faq/{id}/rate: 1 when the answer helped, -1 when it did not. */
data class FaqRateRequest(
    val rate: Int
)
