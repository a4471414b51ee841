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
     * Marking notices read is done by deleting every stored notice; the result completes when
     * deletion finishes.
     */
    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return noticesRepository.deleteAll()
    }

    companion object {
        private const val TAG = "SetNoticesReadInteractor"
    }
}
