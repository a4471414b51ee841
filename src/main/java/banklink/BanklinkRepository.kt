package banklink

import app.logging.Logger
import io.reactivex.Single
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeCitadeleVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeDnbVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeFakeVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSebVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSwedbankVerificationService
import java.net.URLEncoder

/**
 * The bank pages that verify a registration's identity, one per bank: each call starts a bank-link
 * session and gives the page to open. The session and the bank come back in the login data's two
 * ids (personalCode: the bank, phoneNumber: the session), which the verification sends back with
 * the transaction the bank page returns.
 */
class BanklinkRepository(
    private val logger: Logger,
    private val initializeSwedbankVerificationService: InitializeSwedbankVerificationService,
    private val initializeSebVerificationService: InitializeSebVerificationService,
    private val initializeDnbVerificationService: InitializeDnbVerificationService,
    private val initializeCitadeleVerificationService: InitializeCitadeleVerificationService,
    private val initializeFakeVerificationService: InitializeFakeVerificationService
) {

    fun initSwedbank(): Single<BanklinkLoginData> =
        initializeSwedbankVerificationService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    fun initSeb(): Single<BanklinkLoginData> =
        initializeSebVerificationService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    fun initLuminorDnb(): Single<BanklinkLoginData> =
        initializeDnbVerificationService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    fun initCitadele(): Single<BanklinkLoginData> =
        initializeCitadeleVerificationService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

    fun initFakeBank(): Single<BanklinkLoginData> =
        initializeFakeVerificationService.initBanklink(InitBanklinkRequest()).map { toLoginData(it) }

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
