package app.factories

import app.di.CountryFlavor
import interactor.StreamInteractor
import app.logging.Logger
import app.settings.SettingsRepository
import app.user.AppUser
import app.user.AppUserRepository
import io.reactivex.Observable
import javax.inject.Inject
import lt.bite.manobite.BuildConfig

class GetUserLanguageInteractor @Inject constructor(
    private val logger: Logger,
    private val getDeviceLanguageInteractor: GetDeviceLanguageInteractor,
    private val appUserRepository: AppUserRepository,
    private val settingsRepository: SettingsRepository
) : StreamInteractor<AppUser.Language> {

    /**
     * In the LV branch, a new user (NONE) gets the device language, and every emitted value is
     * also written to settings as its tag.
     */
    override fun getStream(): Observable<AppUser.Language> {
        logger.debug(TAG, "getObject()")

        // BuildConfig.FLAVOR is the flavor of this build
        return if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
            appUserRepository.getAppUser()
                .map {
                    // NONE is replaced here, so this branch never emits NONE.
                    if (it.userLanguage == AppUser.Language.NONE) {
                        // NEW USER

                        // return language observed from the device
                        getDeviceLanguageInteractor.getDeviceLanguage()
                    } else {
                        // EXISTING USER

                        // return user language observed from the app_ data
                        it.userLanguage
                    }
                }
                // store user language in local preferences
                .map {
                    // This runs on every emission, so each app user update rewrites the stored tag
                    // even when it has not changed.
                    settingsRepository.setUserLanguage(it.tag)
                    it
                }
        } else {
            // NOTE: Lithuania has only 1 language support
            Observable.just(AppUser.Language.LT)
        }
    }

    companion object {
        private const val TAG = "GetUserLanguageInteractor"
    }
}
