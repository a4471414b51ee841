/*
 * Maps the first GDPR info the repository emits into questions, with absent info treated as an
 * empty list; firstOrError makes the Single fail if the stream completes without emitting.
 */
package app.gdpr3

import app.gdpr.GdprQuestion
import app.gdpr.GdprQuestionsMapper
import app.gdpr4.GdprRepository
import io.reactivex.Single

class GetGdprQuestionsInteractor(
    private val gdprRepository: GdprRepository,
    private val gdprQuestionsMapper: GdprQuestionsMapper
) {

    fun getQuestions(): Single<List<GdprQuestion>> {
        val gdprInfo = gdprRepository.observeGdprInfo()

        val first = gdprInfo.firstOrError()

        val orEmptyQuestions = first.map { it.orDefault { emptyList() } }

        return orEmptyQuestions.map(gdprQuestionsMapper)
    }
}
