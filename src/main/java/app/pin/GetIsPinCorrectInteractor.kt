/*
 * Checks a candidate PIN against the app user's stored pin, emitting true or false for every
 * AppUser the repository stream emits, so a later change to the stored pin yields a fresh answer.
 */
package app.pin

import app.logging.Logger
import app.settings.SettingsRepository
import app.user.AppUser
import app.user.AppUserRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import interactor.ObservableInteractor

class GetIsPinCorrectInteractor(
    private val logger: Logger,
    private val settingsRepository: SettingsRepository,
    private val appUserRepository: AppUserRepository
) : ObservableInteractor<String,Boolean> {

    override fun getStream(params: String): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        return appUserRepository.getAppUser()
            .switchMap { appUser -> matchPin(params,appUser) }
    }

    companion object {
        private const val TAG = "GetIsPinCorrectInteractor"

        /**
         * Wraps the plain string comparison in a one-item Observable for switchMap; since that
         * Observable completes at once, switchMap acts here like map.
         */
        private fun matchPin(params: String,appUser: AppUser): ObservableSource<Boolean> {
            return Observable.just(appUser.pin == params)
        }
    }

}
