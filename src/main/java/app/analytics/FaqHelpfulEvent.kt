/*
 * Reports whether an FAQ answer helped, sending the HelpfulValue string under helpful and the
 * caller's FAQ title under title in a map rebuilt on each read.
 */
package app.analytics

import java.util.HashMap

class FaqHelpfulEvent(
        private val wasHelpfulParameterValue: HelpfulValue,
        private val titleOfFaq: String
) : ParameterSet() {
    override val label: String
        get() = "faq_helpful"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
                "helpful" to wasHelpfulParameterValue.value,
                "title" to titleOfFaq
        )

    companion object {}

    enum class HelpfulValue(val value: String) {
        WAS_HELPFUL("was_helpful"),
        WASNT_HELPFUL("wasnt_helpful")
    }
}
