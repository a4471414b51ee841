/*
 * One consent question, whose answer stays null until the user responds.
 */
package app.gdpr

data class GdprQuestion(
        var id: String,
        val textToken: String,
        var text: String,
        val image: Int,
        var answer: Boolean? = null
)
