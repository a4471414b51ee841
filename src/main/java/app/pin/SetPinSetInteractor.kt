/*
 * Stores a new PIN by taking the first AppUser the repository emits, writing params into its pin
 * and passing it to updateAppUser. The Completable finishes when that update does, and it fails if
 * the user stream completes without emitting.
 */
package app.pin

import app.logging.Logger
import app.user.AppUser
import app.user.AppUserRepository
import io.reactivex.Completable
import io.reactivex.CompletableSource
import interactor.CompletableInteractor

class SetPinSetInteractor(
    private val logger: Logger,
    private val appUserRepository: AppUserRepository
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug(TAG, "request()")
        return appUserRepository.getAppUser()
            .firstOrError()
            .flatMapCompletable { setPin(params,this,it) }
    }

    companion object {
        private const val TAG = "SetPinSetInteractor"

        /**
         * Lives in the companion, so it receives the interactor to reach the private
         * appUserRepository; the emitted AppUser is changed in place before the update call.
         */
        private fun setPin(params: String, interactor: SetPinSetInteractor, appUser: AppUser): CompletableSource {
            appUser.pin = params
            return interactor.appUserRepository.updateAppUser(appUser)
        }
    }

}
