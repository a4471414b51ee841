package app.login

import app.logging.Logger
import app.settings.SettingsRepository

class GetIsOnBoardingShownInteractor(
    private val logger: Logger,
    private val settingsRepository: SettingsRepository
) {

    /**
     * Despite the name, this only writes the setting, marking onboarding as shown.
     */
    fun request() {
        logger.debug(TAG, "request()")
        settingsRepository.setOnBoardingScreenShown(true)
    }

    companion object {

        private const val TAG = "GetIsOnBoardingShownInteractor"

    }

}
