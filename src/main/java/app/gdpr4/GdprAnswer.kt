package app.gdpr4

/**
 * The user's answer to one GDPR consent group of the first-run questionnaire (null: not answered).
 */
data class GdprAnswer(
    val id: String,
    val answer: Boolean?
)
