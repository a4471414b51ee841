/*
 * Sets the user's notification flag by reading the current AppUser once and saving it only when
 * the flag actually changes.
 */
package notifications

import app.logging.Logger
import app.user.AppUserRepository
import io.reactivex.Completable
import interactor.CompletableInteractor

class SetNotificationsEnabledInteractor(
    private val logger: Logger,
    private val appUserRepository: AppUserRepository
): CompletableInteractor<Boolean> {

    companion object {
        private const val LOG_TAG = "SetNotificationsEnabledInteractor"
    }

    override fun request(params: Boolean): Completable {
        logger.debug(LOG_TAG, "getStream(), params=$params")
        return appUserRepository
            .getAppUser()
            .firstOrError()
            .flatMapCompletable { appUser ->
                if (appUser.notificationsEnabled == params)
                    // If the flag already matches, for example params is true and it is already
                    // true, this completes without calling updateAppUser.
                    Completable.complete()
                else {
                    // The emitted AppUser instance is changed in place and then passed to the
                    // repository to be saved.
                    appUser.notificationsEnabled = params

                    appUserRepository.updateAppUser(appUser = appUser)
                }
            }
    }
}
