/*
 * Converts answered GDPR questions into the repository's answer form and sends them, returning the
 * repository's Completable as is.
 */
package app.gdpr3

import interactor.CompletableInteractor
import app.gdpr.GdprQuestion
import app.gdpr.GdprQuestionsToAnswersMapper
import app.gdpr4.GdprRepository
import app.logging.Logger
import io.reactivex.Completable

class SendGdprAnswersInteractor(
    private val logger: Logger,
    private val gdprRepository: GdprRepository,
    private val sendGdprAnswersMapper: GdprQuestionsToAnswersMapper
) : CompletableInteractor<List<GdprQuestion>> {

    override fun request(params: List<GdprQuestion>): Completable {
        logger.info(TAG, "request()")

        // The mapping runs as soon as request is called, before anyone subscribes to the returned
        // Completable.
        val gdprQuestionToAnswers = sendGdprAnswersMapper.apply(params)

        return gdprRepository.sendAnswers(gdprQuestionToAnswers)
    }

    private companion object {

        const val TAG = "SendGdprAnswersInteractor"
    }
}
