/*
 * Runs a notices fetch as a JobScheduler job. Dependencies are injected in onCreate before
 * super.onCreate. onStartJob registers a listener that calls jobFinished, then starts the fetch.
 * onDestroy cancels any fetch still running.
 */
package lv.bite.manabite.notifications

import android.app.job.JobParameters
import android.app.job.JobService
import javax.inject.Inject
import app.logging.Logger
import app.notifications.injection.NoticesFetcher
import lv.bite.manabite.app.ManaBiteApplication

class FetchNoticesJobService : JobService() {

    @Inject lateinit var notificationsFetcher: NoticesFetcher
    @Inject lateinit var logger: Logger

    override fun onCreate() {
        ManaBiteApplication.appComponent.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        logger.debug("FetchNoticesJobService", "onDestroy()")
        notificationsFetcher.cancelFetchNotices()
        super.onDestroy()
    }

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        logger.debug("FetchNoticesJobService", "onStartJob() jobParameters=$jobParameters")
        // Passing false to jobFinished tells JobScheduler not to reschedule the job after the
        // fetch ends.
        notificationsFetcher.addFetchNoticesListener { jobFinished(jobParameters, false) }
        notificationsFetcher.fetchNotices()
        // Returning true keeps the job running until jobFinished is called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        logger.debug("FetchNoticesJobService", "onStopJob() jobParameters=$jobParameters")
        // Returning true asks JobScheduler to reschedule the job when the system stops it early.
        return true
    }

    companion object {

    }

}
