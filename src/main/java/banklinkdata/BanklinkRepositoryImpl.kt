package banklinkdata

import app.logging.Logger
import banklink.BanklinkLoginData
import banklink.InitBanklinkRequest
import banklink.InitBanklinkResponse
import banklink.payment.BanklinkTransactionData
import banks.Bank
import io.reactivex.Completable
import io.reactivex.Single
import lv.bite.manabite.network.services.api.banklink.AuthorizeBanklinkService
import lv.bite.manabite.network.services.api.banklink.InitializeCitadeleService
import lv.bite.manabite.network.services.api.banklink.InitializeDnbService
import lv.bite.manabite.network.services.api.banklink.InitializeFakeService
import lv.bite.manabite.network.services.api.banklink.InitializeSebService
import lv.bite.manabite.network.services.api.banklink.InitializeSwedbankService
import lv.bite.manabite.network.services.limitedapi.banklink.init.InitBanklinkService
import java.net.URLEncoder

/**
 * The bank-link calls. A started session comes back as the page to open; the bank and the session
 * travel in the login data's two ids (personalCode: the bank, phoneNumber: the session), which the
 * login or the authorization sends back with the transaction the bank page returned.
 */
class BanklinkRepositoryImpl(
    private val logger: Logger,
    private val initBanklinkService: InitBanklinkService,
    private val initializeSwedbankService: InitializeSwedbankService,
    private val initializeSebService: InitializeSebService,
    private val initializeDnbService: InitializeDnbService,
    private val initializeCitadeleService: InitializeCitadeleService,
    private val initializeFakeService: InitializeFakeService,
    private val authorizeBanklinkService: AuthorizeBanklinkService
) : BanklinkRepository {

    override fun initBanklinkLogin(bank: Bank): Single<BanklinkLoginData> =
        initBanklinkService.initBanklink(bank.name, InitBanklinkRequest()).map { toLoginData(it) }

    override fun swedbank(): Single<BanklinkLoginData> =
        initializeSwedbankService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    override fun seb(): Single<BanklinkLoginData> =
        initializeSebService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    override fun luminorDnb(): Single<BanklinkLoginData> =
        initializeDnbService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    override fun citadele(): Single<BanklinkLoginData> =
        initializeCitadeleService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    override fun fakeBank(): Single<BanklinkLoginData> =
        initializeFakeService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    override fun authorize(params: BanklinkAuthorizeParams): Completable =
        authorizeBanklinkService.authorize(BanklinkTransactionData(params.personalCode, params.phoneNumber, params.transaction))

    private fun toLoginData(response: InitBanklinkResponse): BanklinkLoginData {
        logger.debug(TAG, "toLoginData(), bank=${response.bank}")
        val page = response.response
        val method = if ("POST".equals(page?.requestMethod, ignoreCase = true)) BanklinkLoginData.HttpMethod.POST else BanklinkLoginData.HttpMethod.GET
        // The page's parameters are posted as a form.
        val form = page?.parameters.orEmpty().entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        return BanklinkLoginData(page?.url ?: "", form.toByteArray(), method, response.bank ?: "", response.session ?: "")
    }

    companion object {
        private const val TAG = "BanklinkRepository"
    }
}
