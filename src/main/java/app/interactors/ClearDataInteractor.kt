/*
 * Wipes locally held data across many repositories as one RxJava operation. The single request()
 * method asks each injected store for its clearing Completable and merges them with
 * Completable.mergeArray, so the returned Completable completes only after every store has
 * finished clearing. No order between the stores is kept, because merged sources are subscribed
 * together and may finish in any order. Callers such as the logout flow have to subscribe to the
 * returned Completable to learn when, or whether, the clearing has finished.
 */
package app.interactors

import additionalservices.AdditionalServiceRepository
import app.mivavik.MivaVikRepository
import app.creditlimit.repository.CreditLimitRepositoryLv
import app.creditcard.CreditCardRepository
import app.welbero.WelbeRoRepository
import app.dradavel.DradaVelRepository
import app.gdpr4.GdprRepository
import app.invoices.InvoicesRepository
import app.notice.NoticeDao
import app.numberduplicate.NumberDuplicateRepository
import app.offers.repository.OffersRepository
import repository.PassphraseRepository
import app.remotecache.RemoteCacheRepository
import serviceblocking.ServiceBlockingRepository
import app.tariffplan2.TariffPlanRepository
import app.tvservices.TvServicesRepository
import app.tvservices.transactions.TvServicesTransactionsGateway
import app.usage2.UsageSummaryDetailedRepository
import app.user2.UserRepository
import app.logging.Logger
import billing.BillingAccountsDao
import customersupport.CustomerSupportBusinessManagerRepository
import customersupport.retailstores.CustomerSupportRetailStoresRepository
import io.reactivex.Completable
import interactor.Interactor
import pelderio.BillingAccountRepository
import msisdnstopuphistory.MsisdnsTopUpHistoryRepository
import lorsatix.LorsaTixRepository

/**
 * Every constructor argument except the logger supplies exactly one Completable to the merge in
 * request(). A store added here is cleared only if it is also added to that merge list.
 */
class ClearDataInteractor(private val logger: Logger,
                          private val billingAccountsRepository: BillingAccountsDao,
                          private val msisdnsInfoRepository: BillingAccountRepository,
                          private val msisdnsTopUpHistoryRepository: MsisdnsTopUpHistoryRepository,
                          private val customerSupportBusinessManagerRepository: CustomerSupportBusinessManagerRepository,
                          private val customerSupportRetailStoreRepository: CustomerSupportRetailStoresRepository,
                          private val mivaVikRepository: MivaVikRepository,
                          private val additionalServiceRepository: AdditionalServiceRepository,
                          private val invoicesRepository: InvoicesRepository,
                          private val offersRepository: OffersRepository,
                          private val tariffPlanRepository: TariffPlanRepository,
                          private val lorsaTixRepository: LorsaTixRepository,
                          private val usageSummaryDetailedRepository: UsageSummaryDetailedRepository,
                          private val passphraseRepository: PassphraseRepository,
                          private val serviceBlockingRepository: ServiceBlockingRepository,
                          private val gdprRepository: GdprRepository,
                          private val welbeRoRepository: WelbeRoRepository,
                          private val dradaVelRepository: DradaVelRepository,
                          private val creditLimitRepository: CreditLimitRepositoryLv,
                          private val userRepository: UserRepository,
                          private val noticesRepository: NoticeDao,
                          private val creditCardRepository: CreditCardRepository,
                          private val remoteCacheRepository: RemoteCacheRepository,
                          private val numberDuplicateRepository: NumberDuplicateRepository,
                          private val tvServicesRepository: TvServicesRepository,
                          private val tvServicesTransactionsRepository: TvServicesTransactionsGateway): Interactor {

    companion object {
        private const val LOG_TAG: String = "LogoutInteractor"
    }

    // Returns the merged Completable without subscribing to it. The clear() calls are made as soon
    // as request() runs, but completion or failure reaches only a subscriber.
    override fun request(): Completable {
        logger.debug(LOG_TAG, "request()")

        // mergeArray does not delay errors. If any one of these 25 sources fails, the merged
        // Completable errors at once and disposes the sources still running, so other stores may
        // be left uncleared. When all of them succeed, it completes after the last one finishes.
        val clearData = Completable.mergeArray(billingAccountsRepository.clear(),
                                               msisdnsInfoRepository.clear(),
                                               msisdnsTopUpHistoryRepository.clear(),
                                               customerSupportBusinessManagerRepository.clear(),
                                               customerSupportRetailStoreRepository.clear(),
                                               mivaVikRepository.clear(),
                                               invoicesRepository.clearInvoices(),
                                               offersRepository.clear(),
                                               tariffPlanRepository.clear(),
                                               lorsaTixRepository.clear(),
                                               usageSummaryDetailedRepository.clear(),
                                               passphraseRepository.clear(),
                                               serviceBlockingRepository.clear(),
                                               gdprRepository.clear(),
                                               additionalServiceRepository.clear(),
                                               welbeRoRepository.clear(),
                                               dradaVelRepository.clear(),
                                               creditLimitRepository.clear(),
                                               userRepository.clear(),
                                               noticesRepository.clear(),
                                               creditCardRepository.clear(),
                                               remoteCacheRepository.clear(),
                                               numberDuplicateRepository.clear(),
                                               tvServicesRepository.clear(),
                                               tvServicesTransactionsRepository.clear())

        return clearData
    }
}
