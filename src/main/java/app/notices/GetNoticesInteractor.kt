package app.notices

import app.logging.Logger
import app.notice.Notice
import app.notice.NoticeDao
import interactor.StreamInteractor
import io.reactivex.Observable

/**
 * The inbox notices, newest first: the stored list once the inbox has been fetched again, then
 * every later change of the store.
 */
class GetNoticesInteractor(
        private val logger: Logger,
        private val noticesRepository: NoticeDao
) : StreamInteractor<List<Notice>> {

    override fun getStream(): Observable<List<Notice>> {
        logger.debug(TAG, "getStream()")
        return noticesRepository.getNotices().map { notices -> notices.sortedByDescending { it.receiveTime } }
    }

    companion object {
        private const val TAG = "GetNoticesInteractor"
    }
}
