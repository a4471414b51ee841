/*
 * Exposes the usage summary repository's selected-date stream unchanged, adding only a debug log
 * each time getStream is called.
 */
package app.usagesummary

import app.logging.Logger
import app.usage2.UsageSummaryDetailedRepository
import io.reactivex.Observable
import interactor.StreamInteractor
import java.util.Calendar

class GetUsageSummaryDateChangedInteractor(
    private val logger: Logger,
    private val usageSummaryDetailedRepository: UsageSummaryDetailedRepository
) : StreamInteractor<Calendar> {

    override fun getStream(): Observable<Calendar> {
        logger.debug("GetUsageSummaryDateChangedInteractor", "getObject()")

        return usageSummaryDetailedRepository.getSelectedDate()
    }

    companion object
}
