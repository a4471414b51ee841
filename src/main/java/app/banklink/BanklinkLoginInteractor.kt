/*
 * Logs a user in through a bank link and reports the outcome to analytics. request runs the
 * repository login, then the post-login user fetch and notification setup, and only when both
 * complete sends the generic successful-login event and a bank-specific event. An error from
 * either step sends the failed versions of both instead and still reaches the subscriber. The
 * bank-specific event goes out only for banks that getBankNameParameterValue maps to an analytics
 * bank name.
 */
package app.banklink

import analytics.AnalyticsEventHandler
import app.analytics.BankLinkLoginEvent
import app.authentication.di.AuthenticationRepository
import app.authentication.di.BanklinkLoginRequest
import banks.Bank
import interactor.CompletableInteractor
import io.reactivex.Completable
import app.logging.Logger
import app.login.LoginAnalyticsSender
import app.onboarding.notifications.FetchUserAndEnableNotifications
import app.types.Outcome

class BanklinkLoginInteractor(
    private val logger: Logger,
    private val loginAnalyticsSender: LoginAnalyticsSender,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val authenticationRepository: AuthenticationRepository,
    private val afterLoginInteractor: FetchUserAndEnableNotifications,
) :
    CompletableInteractor<BanklinkLoginRequest> {
    /**
     * Banks other than the four listed map to null, which makes sendBanklinkLoginAnalytics skip
     * the bank-specific event while the generic one is still sent.
     */
    private fun getBankNameParameterValue(bank: Bank): BankLinkLoginEvent.BankName? {
        logger.debug(TAG, "getBankNameParameterValue(), bank=$bank")

        return when (bank) {
            Bank.SWEDBANK -> BankLinkLoginEvent.BankName.SWEDBANK
            Bank.SEB -> BankLinkLoginEvent.BankName.SEB
            Bank.LUMINOR_DNB -> BankLinkLoginEvent.BankName.LUMINOR_DNB
            Bank.CITADELE -> BankLinkLoginEvent.BankName.CITADELE
            else -> null
        }
    }

    private fun sendBanklinkLoginAnalytics(loginStatus: Outcome, bank: Bank) {
        logger.debug(
            TAG,
            "sendBanklinkLoginAnalytics(), " +
                "loginStatusParameterValue=$loginStatus," +
                "bank=$bank",
        )

        getBankNameParameterValue(bank = bank)?.let {
            BankLinkLoginEvent(
                it,
                loginStatus,
            )
                .also { analyticsEventHandler.handleEvent(event = it) }
        }
    }

    private fun sendSuccessfulBanklinkLoginAnalytics(bank: Bank) {
        logger.debug(TAG, "sendSuccessfulBanklinkLoginAnalytics(), bank=$bank")
        sendBanklinkLoginAnalytics(Outcome.SUCCESSFUL, bank = bank)
    }

    private fun sendFailedBanklinkLoginAnalytics(bank: Bank) {
        logger.debug(TAG, "sendFailedBanklinkLoginAnalytics(), bank=$bank")
        sendBanklinkLoginAnalytics(Outcome.FAILED, bank = bank)
    }

    private fun handleLoginSuccess(params: BanklinkLoginRequest) {
        loginAnalyticsSender.sendSuccessfulAnalytics()
        sendSuccessfulBanklinkLoginAnalytics(bank = params.bank)
    }

    private fun handleLoginError(params: BanklinkLoginRequest, it: Throwable) {
        loginAnalyticsSender.sendFailedAnalytics()
        sendFailedBanklinkLoginAnalytics(bank = params.bank)
    }

    override fun request(params: BanklinkLoginRequest): Completable {
        logger.debug(TAG, "request() params=$params")

        return authenticationRepository
            .loginBanklinkUser(
                params = params,
            )
            .andThen(afterLoginInteractor.request())
            .doOnComplete { handleLoginSuccess(params) }
            .doOnError { handleLoginError(params, it) }
    }

    companion object {
        private const val TAG = "BanklinkLoginInteractor"
    }
}
