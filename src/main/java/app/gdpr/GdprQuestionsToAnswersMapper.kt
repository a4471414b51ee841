/*
 * Copies each question's id and answer, null when unanswered, into a GdprAnswer, keeping the
 * order.
 */
package app.gdpr

import app.gdpr4.GdprAnswer
import mapping.Mapper

class GdprQuestionsToAnswersMapper : Mapper<List<GdprQuestion>, List<GdprAnswer>> {
    override fun apply(params: List<GdprQuestion>): List<GdprAnswer> {
        val result = arrayListOf<GdprAnswer>()
        params.forEach {
            result.add(GdprAnswer(it.id, it.answer))
        }
        return result
    }
}
