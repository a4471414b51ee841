/*
 * Reads the onboarding-shown flag from SettingsRepository and, through request(), marks it shown;
 * request() only ever writes true, so nothing here clears it.
 */
package app.login

import app.logging.Logger
import app.settings.SettingsRepository

class GetIsOnBoardingShownInteractor(
    private val logger: Logger,
    private val settingsRepository: SettingsRepository
) {

    fun isOnBoardingShown(): Boolean {
        logger.debug(TAG, "getObject()")

        return settingsRepository.getIsOnBoardingScreenShown()
    }

    fun request() {
        logger.debug(TAG, "request()")
        settingsRepository.setOnBoardingScreenShown(true)
    }

    private companion object {

        private const val TAG = "GetIsOnBoardingShownInteractor"
    }
}
