package app.notices

import app.logging.Logger
import app.notice.NoticeDao
import interactor.StreamInteractor
import io.reactivex.Observable

/**
 * How many stored notices are not read yet, on every change of the store (the dashboard's badge).
 */
class GetUnreadNoticesCountInteractor(
        private val logger: Logger,
        private val noticesRepository: NoticeDao
) : StreamInteractor<Int> {

    override fun getStream(): Observable<Int> {
        logger.debug(TAG, "getStream()")
        return noticesRepository.getNotices().map { notices -> notices.count { !it.isRead } }
    }

    companion object {
        private const val TAG = "GetUnreadNoticesCountInteractor"
    }
}
