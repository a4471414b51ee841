/*
 * Gives access to the one stored AppUser, and creates a default user on the first read.
 */
package app.user

import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import option.Option

class AppUserRepository(
    private val logger: Logger,
    private val appUserStore: SingleValueCache<AppUser>
) {

    /**
     * Reads the store's first emission and then switches to the store's live observe(), so later
     * saves keep emitting. If the store completes without emitting, firstOrError fails.
     */
    fun getAppUser(): Observable<AppUser> {
        logger.debug(TAG, "getAppUser()")
        return appUserStore.observe()
            .firstOrError()
            .toObservable()
            .flatMap { option ->
                ensureAppUser(option)
            }
            .compose(OptionalValueTransformer.create())
    }

    fun updateAppUser(appUser: AppUser): Completable {
        // Logs a copy with the pin blanked, so the pin text never reaches the log.
        logger.debug(TAG, "updateAppUser(), appUser=${appUser.copy(pin = "")}")
        return appUserStore.save(appUser)
    }

    // Stores a default user when none has been saved yet
    private fun ensureAppUser(option: Option<AppUser>): ObservableSource<Option<AppUser>> {
        return if (option.isEmpty()) {
            // Saving before observing makes the first value read back the default AppUser: id 0,
            // notifications on, no review time and language NONE.
            appUserStore.save(AppUser())
                .andThen(appUserStore.observe())
        } else {
            appUserStore.observe()
        }

    }

    ///------------------------------------- Companion ----------------------------------------> ///

    companion object {
        private const val TAG = "AppUserRepository"
    }
}
