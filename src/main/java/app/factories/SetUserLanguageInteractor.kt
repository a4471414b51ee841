/*
 * Saves a chosen app language. When the build flavor name contains the LV flavor name, the current
 * app user is read once, the language is set on it and its tag is written to settings, then the
 * user is saved through the repository. Other flavors complete at once without storing anything.
 */
package app.factories

import app.di.CountryFlavor
import interactor.CompletableInteractor
import app.logging.Logger
import app.settings.SettingsRepository
import app.user.AppUser
import app.user.AppUserRepository
import io.reactivex.Completable
import javax.inject.Inject
import lt.bite.manobite.BuildConfig

class SetUserLanguageInteractor @Inject constructor(
    private val logger: Logger,
    private val appUserRepository: AppUserRepository,
    private val settingsRepository: SettingsRepository
) : CompletableInteractor<AppUser.Language> {

    override fun request(params: AppUser.Language): Completable {
        logger.debug(TAG, "request(), params=$params")

        // BuildConfig.FLAVOR is the flavor of this build
        return if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
            // firstOrError makes this a one-shot update; a user stream that completes without
            // emitting fails the Completable with NoSuchElementException.
            appUserRepository.getAppUser()
                .firstOrError()
                .flatMapCompletable { appUser ->
                    appUser.userLanguage = params

                    // store user language in local preferences
                    settingsRepository.setUserLanguage(params.tag)

                    appUserRepository.updateAppUser(appUser)
                }
        } else {
            Completable.complete()
        }
    }

    companion object {
        private const val TAG = "SetUserLanguageInteractor"
    }
}
