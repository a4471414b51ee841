/*
 * Exposes the user's notification setting as a stream. Each AppUser that the repository emits is
 * mapped to its notificationsEnabled flag, so subscribers get a new value on every repository
 * emission.
 */
package notifications

import app.logging.Logger
import app.user.AppUserRepository
import io.reactivex.Observable
import interactor.StreamInteractor

class GetIsNotificationsEnabledInteractor(
    private val logger: Logger,
    private val appUserRepository: AppUserRepository
): StreamInteractor<Boolean> {

    companion object {
        private const val LOG_TAG = "GetIsNotificationsEnabledInteractor"
    }

    override fun getStream(): Observable<Boolean> {
        logger.debug(LOG_TAG, "getStream()")
        // The values are not deduplicated, so an emission that repeats the same flag is passed on
        // again.
        return appUserRepository.getAppUser().map {
            it.notificationsEnabled
        }
    }
}
