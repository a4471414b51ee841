/*
 * Receives Firebase Cloud Messaging tokens and messages and passes them to the Marketing Cloud
 * SDK. requestSdk hands over the SDK instance through a callback. When the SDK handles a Marketing
 * Cloud push, the service schedules FetchNoticesJobService through JobScheduler so that notices
 * are fetched.
 */
package lv.bite.manabite.notifications

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import javax.inject.Inject
import app.logging.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import dagger.android.AndroidInjection

class MessagingService: FirebaseMessagingService() {

    @Inject lateinit var logger: Logger

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        // The new token reaches the SDK's push manager only once the SDK instance is delivered to
        // this callback.
        MarketingCloudSdk.requestSdk { sdk -> sdk.pushMessageManager.setPushToken(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages that are not Marketing Cloud pushes are ignored.
        if (!PushMessageManager.isMarketingCloudPush(message)) return
        MarketingCloudSdk.requestSdk { sdk ->
            val handled = sdk.pushMessageManager.handleMessage(message)
            // Notices are fetched only when the SDK reports that it handled the message.
            if (handled) fetchNotices()
        }
    }

    private fun fetchNotices() {
        logger.debug("MessagingService", "fetchNotices()")
        fetchNoticesUsingJobService()
    }

    private fun fetchNoticesUsingJobService() {
        logger.debug("MessagingService", "fetchNoticesUsingJobService()")
        getJobServiceBuilder()
            .build()
            .let {
                (getSystemService("jobscheduler") as JobScheduler).schedule(it)
            }
    }

    // The job is scheduled to run almost immediately.
    private fun getJobServiceBuilder(): JobInfo.Builder {
        logger.debug("MessagingService", "getJobServiceBuilder()")
        val componentName = ComponentName(this, FetchNoticesJobService::class.java)
        // A fixed id of 0 means a new schedule call replaces any pending job with the same id
        // instead of queuing a second one.
        val jobServiceId = 0
        return JobInfo.Builder(jobServiceId, componentName)
            .setMinimumLatency(1)
            .setOverrideDeadline(1)
    }

    companion object {

    }

}
