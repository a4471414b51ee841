/*
 * Turns GdprState entries into consent questions by mapping each known group name to a translation
 * token and an icon; states in unknown groups are skipped. Questions collect in a field list that
 * is deduplicated by id, with the first entry kept. That same list is returned, and it persists
 * across apply calls on one instance.
 */
package app.gdpr

import app.gdpr4.GdprState
import mapping.Mapper
import lt.bite.manobite.R

class GdprQuestionsMapper : Mapper<List<GdprState>, List<GdprQuestion>> {

    private val questions = ArrayList<GdprQuestion>()

    override fun apply(data: List<GdprState>): List<GdprQuestion> {
        data.forEach {
            val question = when (it.group) {
                "PersonalDataUse" -> Pair("personal_data_use_question", R.drawable.ic_handshake)
                "PromotionsByCall" -> Pair("promotions_by_call_question", R.drawable.ic_call)
                "PromotionsBySMS" -> Pair("promotions_by_sms_question", R.drawable.ic_sms)
                "PromotionsByEmail" -> Pair("promotions_by_email_question", R.drawable.ic_email)
                "IndividualOffers" -> Pair("individual_offers_question", R.drawable.ic_diamond)
                "NewsBonusInfo" -> Pair("news_bonus_info_question", R.drawable.ic_medal)
                "SurveyParticipation" -> Pair("survey_participation_question", R.drawable.ic_clipboard)
                else -> null
            }

            // A missing id becomes an empty id, so all id-less states of known groups collapse
            // into a single question.
            question?.let { pair -> addQuestion(it.id.orEmpty(), pair.first, pair.second) }
        }

        return questions
    }

    private fun addQuestion(id: String, textToken: String, icon: Int) {
        val question = questions.find { it.id == id }
        question ?: questions.add(GdprQuestion(id, textToken, text = "", image = icon))
    }
}
