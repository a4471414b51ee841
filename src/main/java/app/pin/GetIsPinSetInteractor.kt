/*
 * Emits whether the app user has any PIN, recomputed for each AppUser the repository stream emits.
 */
package app.pin

import app.logging.Logger
import app.settings.SettingsRepository
import app.user.AppUser
import app.user.AppUserRepository
import io.reactivex.Observable
import interactor.StreamInteractor

class GetIsPinSetInteractor(
    private val logger: Logger,
    private val settingsRepository: SettingsRepository,
    private val appUserRepository: AppUserRepository
) : StreamInteractor<Boolean> {

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        return appUserRepository.getAppUser()
            .map { isPinSet(it) }
    }

    companion object {
        private const val TAG = "GetIsPinSetInteractor"

        /**
         * A pin counts as set when it has at least one character; for example, "1234" has length 4
         * and yields true.
         */
        private fun isPinSet(appUser: AppUser): Boolean {
            return appUser.pin.length > 0
        }
    }

}
