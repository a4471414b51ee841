/*
 * Logs the user out. It first turns off fingerprint login, then merges four Completables: removing
 * the authentication token, clearing cached data through ClearDataInteractor, setting the PIN to
 * an empty string and disabling notifications.
 */
package app.interactors

import app.logging.Logger
import notifications.SetNotificationsEnabledInteractor
import app.pin.SetPinSetInteractor
import app.settings.SettingsRepository
import app.authentication.di.AuthenticationRepository
import io.reactivex.Completable
import interactor.Interactor

class LogoutInteractor(private val logger: Logger,
                       private val authenticationRepository: AuthenticationRepository,
                       private val clearDataInteractor: ClearDataInteractor,
                       private val setPinInteractor: SetPinSetInteractor,
                       private val settingsRepository: SettingsRepository,
                       private val setNotificationsEnabledInteractor: SetNotificationsEnabledInteractor): Interactor {

    companion object {
        private const val LOG_TAG: String = "LogoutInteractor"
    }

    private fun resetSettings() {
        settingsRepository.setFingerprintEnabled(false)
    }

    override fun request(): Completable {
        logger.debug(LOG_TAG, "request()")

        // Runs synchronously when request() is called, before any subscription and regardless of
        // one. Fingerprint login therefore stays off even if the logout Completable later fails.
        resetSettings()

        // With mergeArray these four run in no set order, and the first error ends the whole
        // logout.
        val logout = Completable.mergeArray(authenticationRepository.removeAuthenticationToken(),
                                            clearDataInteractor.request(),
                                            setPinInteractor.request(""),
                                            setNotificationsEnabledInteractor.request(false))

        return logout
    }
}
