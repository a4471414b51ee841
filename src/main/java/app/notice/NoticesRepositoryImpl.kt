/*
 * Keeps a local notice store in step with the remote inbox messages. getNotices first refreshes
 * the store from the remote messages and then streams the stored list. Marking all notices read
 * rewrites the stored copies and then marks the remote inbox read.
 */
package app.notice

import app.cache.KeyedCache
import app.factories2.InboxMessageMapper
import app.factories2.SalesForceManager
import app.logging.Logger
import app.notifications.injection.Notification
import mapping.Mapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoticesRepositoryImpl(
    private val logger: Logger,
    private val noticesStore: KeyedCache<String, Notice>,
    private val noticesMapper : Mapper<Notification, Notice>,
    private val salesForceManager: SalesForceManager,
    private val salesForceMessagesMapper: InboxMessageMapper
) : NoticeDao {

    companion object {
        private const val TAG = "NoticesRepositoryImpl"
    }

    /**
     * Reads once through getNotices, so a remote fetch runs first. The Notice objects are changed
     * in place before they are written back.
     */
    override fun markAllNoticesAsRead(): Completable {
        logger.debug(TAG, "markAllNoticesAsRead()")
        // If the store write fails, the remote inbox is not marked read.
        return getNotices().firstOrError().flatMapCompletable { notices: List<Notice> ->
            Observable.fromIterable(notices)
                .map { notice ->
                    notice.isRead = true; notice
                }
                .toList()
                .flatMapCompletable { replaceNotices(it) }
                .andThen(salesForceManager.markAllInboxMessagesRead())
        }
    }

    /**
     * The first stored value is only used as a trigger and is thrown away. Nothing is emitted
     * until fetchNotices completes, and an error in the fetch ends the stream.
     */
    override fun getNotices(): Observable<List<Notice>> {
        logger.debug(TAG, "getNotices()")
        // An empty Option becomes a new empty list.
        return noticesStore.getAll()
            .map { noticeList -> noticeList.orDefault { arrayListOf() } }
            .firstElement()
            .flatMapObservable { it ->
                fetchNotices()
                    .andThen(
                        noticesStore.getAll()
                            .map { noticeList -> noticeList.orDefault { arrayListOf() } })
            }
    }

    /**
     * The remote call runs on the io scheduler, but mapping and the store write run on the Android
     * main thread.
     */
    override fun fetchNotices(): Completable {
        logger.debug(TAG,"fetchNotices()")
        return salesForceManager.getMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(salesForceMessagesMapper)
            .flatMapCompletable { notices  -> noticesStore.replaceAll(notices) }
    }

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        return noticesStore.clear()
    }

    override fun removeNotice(id: String): Completable {
        logger.debug(TAG,"removeNotice(), id=$id")
        // Removes only the stored copy and leaves the remote inbox untouched.
        return noticesStore.removeByKey(id)
    }

    fun replaceNotices(notices: List<Notice>): Completable {
        logger.debug(TAG,"replaceNotices(), notices=$notices")
        return noticesStore.replaceAll(notices)
    }
}
