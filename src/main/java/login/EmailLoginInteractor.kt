/*
 * Performs a social network login as a Completable: the repository login runs first, then the
 * after-login fetch, and analytics go out only once the whole chain completes or fails. On
 * completion, a network-specific SocialLoginEvent is sent before the general success event from
 * LoginAnalyticsSender. On error, the general failure event is sent first. Nothing runs until the
 * returned Completable is subscribed.
 */
package login

import analytics.AnalyticsEventHandler
import app.analytics.SocialLoginEvent
import app.authentication.di.AuthenticationRepository
import app.authentication.di.CustomerSupportFaqListener
import app.logging.Logger
import app.login.LoginAnalyticsSender
import app.onboarding.notifications.FetchUserAndEnableNotifications
import app.types.LoginProvider
import app.types.Outcome
import auth.model.SocialNetwork
import interactor.CompletableInteractor
import io.reactivex.Completable
import javax.inject.Inject

class EmailLoginInteractor @Inject constructor(
        private val logger: Logger,
        private val analyticsEventHandler: AnalyticsEventHandler,
        private val authenticationRepository: AuthenticationRepository,
        private val loginAnalyticsSender: LoginAnalyticsSender,
        private val afterLoginInteractor: FetchUserAndEnableNotifications
) : CompletableInteractor<CustomerSupportFaqListener> {

    //==============================================================================================
    // Parameters
    //==============================================================================================

    private fun SocialNetwork.toSocialNetworkParameter(): LoginProvider? {
        logger.debug(TAG, "getSocialNetworkNameParameterValue(), socialNetwork=$this")
        // Maps the selected network to an analytics provider. NONE yields null, which makes
        // sendSocialNetworkLoginAnalytics skip the event entirely.
        val parameterValue: LoginProvider? = when (this) {
            SocialNetwork.FACEBOOK -> {
                LoginProvider.FACEBOOK
            }
            SocialNetwork.GOOGLE -> LoginProvider.GOOGLE
            SocialNetwork.NONE -> null
        }
        return parameterValue
    }

    /**
     * andThen subscribes to afterLoginInteractor.request() only after the login completes. An
     * error in either step therefore skips doOnComplete and reaches doOnError instead.
     */
    override fun request(params: CustomerSupportFaqListener): Completable {
        logger.debug(TAG, "request(), params=$params")
        return authenticationRepository
                .loginSocialNetworkUser(params)
                .andThen(afterLoginInteractor.request())
                .doOnComplete {
                    // Runs only after both steps complete. For SocialNetwork.GOOGLE this emits
                    // SocialLoginEvent(LoginProvider.GOOGLE, Outcome.SUCCESSFUL) and then the
                    // general success event.
                    sendSuccessfulSocialNetworkLoginAnalytics(params.socialNetwork)
                    loginAnalyticsSender.sendSuccessfulAnalytics()
                }
                .doOnError { e ->
                    loginAnalyticsSender.sendFailedAnalytics()
                    // doOnError only observes the failure, so the error still reaches the
                    // subscriber after both failure events are sent.
                    sendFailedSocialNetworkLoginAnalytics(params.socialNetwork)
                }
    }

    //==============================================================================================
    // Analytics events
    //==============================================================================================

    private fun sendSuccessfulSocialNetworkLoginAnalytics(socialNetwork: SocialNetwork) {
        logger.debug(TAG, "sendSuccessfulSocialNetworkLoginAnalytics(), socialNetwork=$socialNetwork")
        sendSocialNetworkLoginAnalytics(
                loginStatus = Outcome.SUCCESSFUL,
                socialNetwork = socialNetwork
        )
    }

    private fun sendFailedSocialNetworkLoginAnalytics(socialNetwork: SocialNetwork) {
        logger.debug(TAG, "sendFailedSocialNetworkLoginAnalytics(), socialNetwork=$socialNetwork")
        sendSocialNetworkLoginAnalytics(
                loginStatus = Outcome.FAILED,
                socialNetwork = socialNetwork
        )
    }

    private fun sendSocialNetworkLoginAnalytics(loginStatus: Outcome, socialNetwork: SocialNetwork) {
        logger.debug(TAG, "sendSocialNetworkLoginAnalytics(), " +
                "loginStatusParameterValue=$loginStatus," +
                "socialNetwork=$socialNetwork")

        val networkParameter = socialNetwork.toSocialNetworkParameter()
        // With NONE the provider is null and no event is sent, although the debug log above still
        // records the call.
        networkParameter?.let {
            val event = SocialLoginEvent(
                networkParameter,
                loginStatus)
            analyticsEventHandler.handleEvent(event)
        }
    }

    companion object {
        private const val TAG = "EmailLoginInteractor"
    }
}
