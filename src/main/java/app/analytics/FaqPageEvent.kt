/*
 * Reports an opened FAQ page, sending the given title under the question key.
 */
package app.analytics

import java.util.HashMap

class FaqPageEvent(
        private val titleOfFaq: String
) : ParameterSet() {
    override val label: String
        get() = "faq_page"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
                "question" to titleOfFaq
        )

    companion object
}
