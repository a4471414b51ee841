package app.notices

import interactor.Interactor
import app.logging.Logger
import app.notice.NoticeDao
import io.reactivex.Completable

class SetNoticesReadInteractor(
        private val logger: Logger,
        private val noticesRepository: NoticeDao
) : Interactor {

    /**
     * Marks every stored notice read (and the inbox messages behind them); the result completes
     * when the store has been updated.
     */
    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return noticesRepository.markAllNoticesAsRead()
    }

    companion object {
        private const val TAG = "SetNoticesReadInteractor"
    }
}
