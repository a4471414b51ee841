/*
 * Verifies an email with the given string through the register repository, then reads the stored
 * payload and records its socialNetwork as the registration-type analytics property. The
 * Completable completes only after both steps succeed.
 */
package app.injection.screens

import analytics.AnalyticsUserPropertiesManager
import app.logging.Logger
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import interactor.CompletableInteractor
import io.reactivex.Completable

class EmailLoginInteractor(
    private val logger: Logger,
    private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager,
    private val registerRepository: RegisterRepository
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.debug(TAG, "request(), params=$params")
        // andThen subscribes to the payload read only after verifyEmail completes, so a failed
        // verification skips the analytics step.
        return registerRepository.verifyEmail(params).andThen(
            registerRepository.getPayload().doOnSuccess {
                setEmailUserProperty(it)
            }.ignoreElement()
        )
    }

    private fun setEmailUserProperty(payload: RegisterPayload) {
        analyticsUserPropertiesManager.setRegistrationTypeProperty(payload.socialNetwork)
    }

    companion object {
        private const val TAG = "EmailLoginInteractor"
    }
}
