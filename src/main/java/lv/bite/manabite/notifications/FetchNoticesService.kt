/*
 * Started service that runs a notices fetch and stops itself when the fetcher calls its listener.
 * onCreate injects dependencies, and onDestroy cancels any fetch still in progress.
 */
package lv.bite.manabite.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import javax.inject.Inject
import app.logging.Logger
import app.notifications.injection.NoticesFetcher
import dagger.android.AndroidInjection

class FetchNoticesService : Service() {

    @Inject lateinit var noticesFetcher: NoticesFetcher
    @Inject lateinit var logger: Logger

    /**
     * Returning null means the service cannot be bound and works only as a started service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        logger.debug("FetchNoticesService", "onDestroy()")
        noticesFetcher.cancelFetchNotices()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.debug("FetchNoticesService", "onStartCommand() intent=$intent")
        // The listener is registered before the fetch starts, so a fetch that completes quickly
        // still triggers stopSelf.
        noticesFetcher.addFetchNoticesListener { stopSelf() }
        noticesFetcher.fetchNotices()
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {

    }

}
