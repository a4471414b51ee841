/*
 * Decides whether to ask for the push notification permission. The answer is false below TIRAMISU
 * and false within seven days after a stored request. It is true otherwise. request() stores the
 * current time as that date.
 */
package app.notifications.injection

import android.os.Build
import app.logging.Logger
import app.settings.SettingsRepository
import io.reactivex.Single
import java.time.OffsetDateTime

class PushNotificationPermissionRequiredInteractor(
    private val logger: Logger,
    private val settingsRepository: SettingsRepository,
) {

    fun getStream(): Single<Boolean> {
        logger.debug(TAG, "getStream()")
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Single.just(false)
        } else if (settingsRepository.getPushPermissionRequestDate()?.isAfter(
                OffsetDateTime.now().minusDays(7)
            ) == true
        ) {
            // For example, a request stored three days ago is after now minus seven days, so the
            // answer is false. With no stored date the comparison is null, and the answer is true.
            Single.just(false)
        } else {
            Single.just(true)
        }
    }

    fun request() {
        logger.debug(TAG, "request()")
        val offsetDateTime = OffsetDateTime.now()
        settingsRepository.setPushPermissionRequestDate(offsetDateTime)
    }

    companion object {
        private const val TAG = "PushNotificationPermissionRequiredInteractor"
    }
}
