/*
 * Starts a notice fetch through NoticeDao on the IO scheduler and reports its end to one
 * registered listener on the Android main thread. The listener is called whether the fetch
 * completes or fails, and failures are only logged. cancelFetchNotices disposes the most recent
 * subscription.
 */
package app.notifications.injection

import app.logging.Logger
import app.notice.NoticeDao
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NoticesFetcher(private val logger: Logger, private val noticesRepository: NoticeDao) {

    /**
     * Only the most recent fetch is held, so cancelling reaches that one alone.
     */
    private var subscription: Disposable? = null

    /**
     * A single slot: each addFetchNoticesListener call replaces the previous listener.
     */
    private var fetchNoticesListener: (() -> Unit)? = null

    fun addFetchNoticesListener(fetchNoticesListener: () -> Unit) {
        logger.debug(TAG, "addFetchNoticesListener()")
        this.fetchNoticesListener = fetchNoticesListener
    }

    fun cancelFetchNotices() {
        logger.debug(TAG, "cancelFetchNotices()")
        subscription?.dispose()
    }

    fun fetchNotices() {
        logger.debug(TAG, "fetchNotices()")
        subscription =
                noticesRepository.fetchNotices()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onFetchComplete() }, { e -> onFetchError(e) })
    }

    private fun onFetchComplete() {
        logger.debug(TAG, "fetchNotices() onComplete()")
        fetchNoticesListener?.invoke()
    }

    private fun onFetchError(e: Throwable?) {
        logger.error(TAG, "fetchNotices() onError(), error=" + e?.message, e)
        // Errors also invoke the listener, so the listener cannot tell a failure from a success.
        fetchNoticesListener?.invoke()
    }

    companion object {
        private const val TAG = "NoticesFetcher"
    }
}
