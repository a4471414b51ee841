/*
 * Stores the given Calendar as the selected date through the repository's setDate, after logging
 * the parameter. The repository's Completable is returned unchanged, so completion and errors come
 * from the repository.
 */
package app.usagesummary

import app.logging.Logger
import app.usage2.UsageSummaryDetailedRepository
import io.reactivex.Completable
import interactor.CompletableInteractor
import java.util.Calendar

class SetUsageSummarySelectedDateInteractor(
    private val logger: Logger,
    private val usageSummaryDetailedRepository: UsageSummaryDetailedRepository
) : CompletableInteractor<Calendar> {

    override fun request(params: Calendar): Completable {
        logger.debug("SetUsageSummarySelectedDateInteractor", "request(), params=${params}")

        return usageSummaryDetailedRepository.setDate(params)
    }

    companion object
}
