/*
 * Keeps a user's billing accounts and their phone numbers in a Room cache, a memory cache and a
 * separate Room number cache, and refreshes them from the access-rights service. Reads go through
 * getAccounts, which picks a network fetch or a Room-to-memory rebuild and then serves the memory
 * store. fetchAndSync loads access rights, maps them onto the current memory value, and writes the
 * result through storeBillingAccounts. An empty result is retried after a growing delay. The
 * syncInProgress and transferInProgress flags, set under a lock on the repository, keep a second
 * fetch or rebuild from starting while one is running.
 */
package billing

import android.annotation.SuppressLint
import app.cache.KeyedCache
import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import accessrights.GetAccessRightsResponse
import lv.AddMsisdnInitRequest
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import zenravan.AddZenraVanRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService
import option.Option
import parse.errors.BadRequestException
import retrofit2.HttpException
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import msisdnvalidate.AttachMsisdnValidateRequest
import java.util.concurrent.TimeUnit

/**
 * The three caches are updated together by storeBillingAccounts. The memory store is the one
 * callers observe, and selection changes are written back from its current value.
 */
class BillingAccountsRepository(
    private val logger: Logger,
    private val getAccessRightsService: GetAccessRightsService,
    private val addZenraVanService: AddZenraVanService,
    private val billingAccountsRoomStore: SingleValueCache<BillingAccounts>,
    private val billingAccountsMemoryStore: SingleValueCache<BillingAccounts>,
    private val msisdnsRoomStore: KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>,
    private val billingAccountsMapper: BillingAccountsMapper,
    private val networkConnectionUtils: NetworkConnectionUtils,
    private val addMsisdnInitService: AddMsisdnInitService,
    private val addMsisdnValidateService: AddMsisdnValidateService
) : BillingAccountsDao {

    companion object

    /**
     * Position in backoffDelays for the next empty-result retry. It counts up from 1 and stops at
     * backoffDelays.size.
     */
    private var retryCount: Int = 0
    /**
     * Set while a fetch chain is built or running. fetchAndSync skips a new fetch while it is set,
     * unless forceSync is true.
     */
    private var syncInProgress: Boolean = false
    /**
     * While set, transferInternal completes at once without reading Room.
     */
    private var transferInProgress: Boolean = false

    /**
     * Retry delays in milliseconds, used in order as retryCount rises.
     */
    private val backoffDelays: List<Int> = listOf(2_000, 4_000, 10_000)
    /**
     * Number passed to saveAccount, reused by updateAccount and deleteAll. Before any saveAccount
     * call it keeps its initial value.
     */
    private var lastMsisdn: String = ""

    /**
     * A single instance is shared by every fetch, and fetchAndSync reads it from the repository.
     */
    private val accessRightsFunction: AccessRightsFunction = AccessRightsFunction()

    override fun clear(): Completable {
        logger.debug("BillingAccountsRepository", "clear()")
        // The flags are reset when clear() is called, not when the returned Completable is
        // subscribed.
        syncInProgress = false
        transferInProgress = false
        return Completable.mergeArray(
            billingAccountsRoomStore.clear(),
            billingAccountsMemoryStore.clear(),
            msisdnsRoomStore.clear()
        )
    }

    /**
     * Caps retryCount at 3, so from the third empty result on the delay stays at 10,000 ms.
     */
    private fun increaseRetryCount() {
        if (retryCount < backoffDelays.size) {
            retryCount++
        }
    }

    private fun currentBackoffDelay(): Long {
        // retryCount is at least 1 here because handleFetchedAccounts always increments it first.
        // For example, retryCount 2 gives index 1, which is 4,000 ms.
        val index = retryCount - 1
        return backoffDelays[index].toLong()
    }

    /**
     * All three conditions must hold. Data saved three hours ago, with no fetch running and a
     * connection, gives true. The same data while offline gives false, so the Room copy is moved
     * to memory instead.
     */
    private fun shouldSync(storedBillingAccounts: BillingAccounts): Boolean {
        // stored data is considered stale after two hours
        val billingCacheExpired = (System.currentTimeMillis() - storedBillingAccounts.lastUpdateTime) > 7_200_000L
        // A fetch already running counts as fresh enough, so the caller gets the Room data rather
        // than a second fetch.
        val billingCacheFetched = !syncInProgress
        val billingCacheHasNetwork = networkConnectionUtils.isConnected()
        return billingCacheExpired && billingCacheFetched && billingCacheHasNetwork
    }

    private fun transferRoomToMemory(): Completable {
        logger.debug("BillingAccountsRepository", "transferBillingAccountsFromRoomToMemoryStore()")
        // defer moves the transferInProgress check to subscription time.
        return Completable.defer { transferInternal(this) }
    }

    /**
     * The Room copy of the accounts keeps no numbers, because numbers are saved separately in
     * msisdnsRoomStore. The memory store keeps the full tree. transferInternal rebuilds that tree
     * by accountNumber.
     */
    private fun storeBillingAccounts(billingAccounts: BillingAccounts): Completable {
        logger.debug("BillingAccountsRepository", "storeBillingAccounts()")

        // Example: two accounts holding 2 and 1 numbers put 3 numbers in this flat list for
        // msisdnsRoomStore.
        val billingAccountsMsisdns: MutableList<BillingAccounts.BillingAccount.Msisdn> = mutableListOf()
        billingAccounts.accounts.forEach { billingAccount: BillingAccounts.BillingAccount ->
            billingAccountsMsisdns.addAll(billingAccount.msisdns)
        }

        val originalAccounts: List<BillingAccounts.BillingAccount> = billingAccounts.accounts
        // Each account is copied with an empty number list, so the Room copy has the same accounts
        // but no numbers.
        val emptyMsisdns: MutableList<BillingAccounts.BillingAccount> = mutableListOf()
        originalAccounts.forEach { originalAccount: BillingAccounts.BillingAccount ->
            val emptyMsisdnsContainer: List<BillingAccounts.BillingAccount.Msisdn> = mutableListOf()
            val originalAccountCopy = originalAccount.copy(
                msisdns = ArrayList(emptyMsisdnsContainer)
            )
            emptyMsisdns.add(originalAccountCopy)
        }

        val emptyMsisdnsCopy = billingAccounts.copy(
            accounts = emptyMsisdns
        )

        // All three writes run at the same time. The Completable fails if any write fails.
        return Completable.mergeArray(
            billingAccountsRoomStore.save(emptyMsisdnsCopy),
            billingAccountsMemoryStore.save(billingAccounts),
            msisdnsRoomStore.replaceAll(billingAccountsMsisdns)
        )
    }

    @SuppressLint("CheckResult")
    private fun requestBillingAccounts() {
        logger.debug("BillingAccountsRepository", "fetchBillingAccounts()")

        // Both results are dropped. Any fetch error still reaches the memory store through
        // onFetchError.
        setSyncEnabled().subscribe(
            {
                // no-op
            },
            { /* no-op */ }
        )
    }

    fun addBillingAccount(zenraVan: String, passphrase: String): Completable {
        logger.debug("BillingAccountsRepository", "addBillingAccount(), zenraVan=$zenraVan")
        // The sync starts only after attach completes. Errors from either step go through the
        // transformer and then mapAddZenraVanError.
        return addZenraVanService
            .attach(AddZenraVanRequest(zenraVan, passphrase))
            .andThen(setSyncEnabled())
            .compose(ApiErrorCompletableTransformer.Companion.create())
            .onErrorResumeNext { mapAddZenraVanError(it) }
    }

    override fun saveAccount(msisdn: String): Completable {
        logger.debug("BillingAccountsRepository", "addMsisdnInit(), msisdn=$msisdn")
        // Stored before the request is sent, so a later updateAccount or deleteAll uses this
        // number even if the request fails.
        this.lastMsisdn = msisdn
        return addMsisdnInitService
            .request(AddMsisdnInitRequest(msisdn))
            .compose(ApiErrorCompletableTransformer.Companion.create())
            .onErrorResumeNext { mapAddMsisdnInitError(it) }
    }

    override fun updateAccount(code: String): Completable {
        logger.debug("BillingAccountsRepository", "addMsisdnValidate(), code=$code")

        // Pairs the code with the number from the last saveAccount call, then refreshes the
        // accounts once validation succeeds.
        return addMsisdnValidateService
            .request(AttachMsisdnValidateRequest(lastMsisdn, code))
            .andThen(setSyncEnabled())
            .compose(ApiErrorCompletableTransformer.Companion.create())
            .onErrorResumeNext { mapAddMsisdnValidateError(it) }
    }

    override fun findAccount(msisdn: String): Completable {
        logger.debug("BillingAccountsRepository", "setMsisdnSelected(), msisdn=$msisdn")

        // Marks the number equal to msisdn, and the account holding it, as selected on the first
        // memory value. All three stores are then rewritten with that value.
        return billingAccountsMemoryStore
            .observe()
            .compose(OptionalValueTransformer.create<BillingAccounts>())
            .map { billingAccounts -> selectMsisdn(msisdn, billingAccounts) }
            .firstOrError()
            .flatMapCompletable { storeSelectedMsisdnsCompletable(billingAccounts = it) }
    }

    override fun deleteAccount(accountNumber: String): Completable {
        logger.debug("BillingAccountsRepository", "setBillingAccountSelected(), accountNumber=$accountNumber")

        // Selects the account with this accountNumber and its first number. The first memory value
        // is updated in place and written back to all three stores.
        return billingAccountsMemoryStore.observe()
            .compose(OptionalValueTransformer.create<BillingAccounts>())
            .map { account -> selectAccount(accountNumber, account) }
            .firstOrError()
            .flatMapCompletable { storeSelectedAccountsCompletable(billingAccounts = it) }
    }

    override fun getAccounts(): Observable<List<BillingAccounts.BillingAccount>> {
        logger.debug("BillingAccountsRepository", "getBillingAccounts()")
        // Reads only the first Room value, decides whether to fetch or rebuild, then follows the
        // memory store for later updates.
        return billingAccountsRoomStore
            .observe()
            .firstOrError()
            .toObservable()
            .flatMap { billingAccounts -> ensureBillingAccounts(billingAccounts) }
            .compose(OptionalValueTransformer.create<BillingAccounts>())
            .map { transformItems(it) }
    }

    override fun deleteAll(): Completable {
        logger.debug("BillingAccountsRepository", "resendMsisdnValidation(), msisdn=$lastMsisdn")

        // Sends the init request again for lastMsisdn. Errors are mapped like saveAccount's
        // errors.
        return addMsisdnInitService
            .request(AddMsisdnInitRequest(lastMsisdn))
            .compose(ApiErrorCompletableTransformer.Companion.create())
            .onErrorResumeNext { mapAddMsisdnResendError(it) }
    }

    /**
     * Normal entry point. A fetch already running is not restarted.
     */
    fun setSyncEnabled(): Completable = setSyncEnabled(false)

    override fun setSyncEnabled(forceSync: Boolean): Completable {
        logger.debug("BillingAccountsRepository", "fetchBillingAccounts(), retrying=$forceSync")
        // defer makes the in-progress check and chain building happen at each subscription, not
        // when the method is called.
        return Completable.defer { fetchAndSync(this, forceSync) }
    }

    /*
    Private helper functions
     */

    private fun mapAddZenraVanError(t: Throwable): Completable {
        // Only HTTP 401 becomes BadRequestException. Other HTTP codes and non-HTTP errors pass
        // through unchanged. The mapper only sees errors that ApiErrorCompletableTransformer
        // passes on.
        val ee: Throwable = if (t is HttpException) {
            BadRequestException().takeIf { t.code() == 401 } ?: t
        } else {
            t
        }
        return Completable.error(ee)
    }

    private fun mapAddMsisdnInitError(t: Throwable): Completable {
        val ee: Throwable = if (t is HttpException) {
            // Both 401 and 404 become BadRequestException here.
            BadRequestException().takeIf { t.code() == 401 || t.code() == 404 } ?: t
        } else {
            t
        }
        return Completable.error(ee)
    }

    private fun mapAddMsisdnValidateError(t: Throwable): Completable {
        val ee: Throwable = if (t is HttpException) {
            BadRequestException().takeIf { t.code() == 401 || t.code() == 404 } ?: t
        } else {
            t
        }
        return Completable.error(ee)
    }

    private fun mapAddMsisdnResendError(t: Throwable): Completable {
        val ee: Throwable = if (t is HttpException) {
            BadRequestException().takeIf { t.code() == 401 || t.code() == 404 } ?: t
        } else {
            t
        }
        return Completable.error(ee)
    }

    /**
     * Turns one access-rights response into one BillingAccounts, built on the memory store's
     * current value.
     */
    private inner class AccessRightsFunction :
        (GetAccessRightsResponse) -> Observable<BillingAccounts> {
        /**
         * Takes one memory value, so each response gives exactly one item downstream.
         */
        override fun invoke(accessRightsResponse: GetAccessRightsResponse): Observable<BillingAccounts> {
            return billingAccountsMemoryStore
                .observe()
                .firstOrError()
                .map { billingAccounts -> buildAccounts(accessRightsResponse, billingAccounts) }
                .toObservable()
        }

        private fun buildAccounts(
            accessRightsResponse: GetAccessRightsResponse,
            billingAccounts: Option<BillingAccounts>
        ): BillingAccounts {
            // When the memory store holds nothing, the mapper starts from an empty
            // BillingAccounts.
            val accounts = billingAccounts.orDefault { createEmptyBillingAccounts() }
            return billingAccountsMapper.invoke(accounts, accessRightsResponse)
        }

    }

    private fun fetchAndSync(billingAccountsRepository: BillingAccountsRepository, forceSync: Boolean): Completable {
        return synchronized(billingAccountsRepository) {
            // The lock covers only the flag check and chain building, not the network call, which
            // runs after subscription.
            if (billingAccountsRepository.syncInProgress && !forceSync) {
                Completable.complete()
            } else {
                // Set before the request is made, so a second caller inside the same lock sees it
                // and completes at once.
                billingAccountsRepository.syncInProgress = true
                // The request runs on the io scheduler, and later steps run on the Android main
                // thread.
                val accessRights: Observable<GetAccessRightsResponse> = billingAccountsRepository.getAccessRightsService.getAccessRights()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ApiErrorSingleTransformer.Companion.create())
                    .toObservable()

                val accessRightsFunction: AccessRightsFunction = billingAccountsRepository.accessRightsFunction

                // Success clears the flag in doOnComplete. An error clears it and passes the error
                // to the memory store. Disposal clears it and starts a new fetch.
                accessRights
                    .flatMap(accessRightsFunction::invoke)
                    .flatMapCompletable { handleFetchedAccounts(billingAccountsRepository, it) } // handle
                    .doOnComplete { clearFetchingFlag(billingAccountsRepository) } // clear
                    .doOnError { e -> onFetchError(billingAccountsRepository, e) } // error
                    .doOnDispose { onFetchTerminate(billingAccountsRepository) } // terminate
            }
        }
    }

    /**
     * Any account saves all three stores. None starts a delayed retry, still inside this chain, so
     * the outer fetch finishes only when the retry does.
     */
    private fun handleFetchedAccounts(repo: BillingAccountsRepository, accounts: BillingAccounts): Completable {
        return if (accounts.accounts.size > 0) {
            repo.storeBillingAccounts(accounts)
        } else {
            // Example: the first empty result sets retryCount to 1 and waits 2,000 ms, the second
            // waits 4,000 ms, and later ones wait 10,000 ms.
            repo.increaseRetryCount()
            val completable: Completable = Completable.timer(repo.currentBackoffDelay(), TimeUnit.MILLISECONDS)
            // forceSync is needed because syncInProgress is still true while this chain runs.
            // Without it the retry would complete without fetching.
            completable.andThen(repo.setSyncEnabled(true))
        }
    }

    private fun clearFetchingFlag(repo: BillingAccountsRepository) {
        repo.syncInProgress = false
    }

    /**
     * Clears the flag so the next getAccounts or setSyncEnabled can fetch again, then hands the
     * error to the memory store's onError.
     */
    private fun onFetchError(repo: BillingAccountsRepository, e: Throwable) {
        repo.syncInProgress = false
        val store = repo.billingAccountsMemoryStore
        store.onError(e)
    }

    /**
     * A fetch dropped before it ends (its caller disposed it) is requested again, fire-and-forget,
     * so the callers waiting on the memory store still get the accounts. A fetch that completes or
     * fails requests nothing more.
     */
    private fun onFetchTerminate(repo: BillingAccountsRepository) {
        // Cleared before requesting, so the new fetch is not skipped as already in progress.
        repo.syncInProgress = false
        repo.requestBillingAccounts()
    }

    /**
     * No Room value means a fetch. A stale value, with no fetch running and a connection, also
     * means a fetch. Otherwise the Room data is rebuilt into memory.
     */
    private fun ensureBillingAccounts(option: Option<BillingAccounts>): ObservableSource<Option<BillingAccounts>> {
        val completable: Completable = if (option.isEmpty()) {
            setSyncEnabled()
        } else {
            val accounts = option.orDefault { createEmptyBillingAccounts() }
            if (shouldSync(accounts)) {
                setSyncEnabled()
            } else {
                transferRoomToMemory()
            }
        }
        // The memory store is observed only after the fetch or rebuild completes. An error in that
        // step ends the stream.
        return completable.andThen(billingAccountsMemoryStore.observe())
    }

    private fun createEmptyBillingAccounts(): BillingAccounts {
        return BillingAccounts()
    }

    private fun transformItems(accounts: BillingAccounts): List<BillingAccounts.BillingAccount> {
        return accounts.accounts
    }

    /**
     * Example: accounts A (numbers x, y) and B (z), selecting A, gives A and x selected and y, B
     * and z cleared. Objects are changed in place.
     */
    private fun selectAccount(accountNumber: String, billingAccounts: BillingAccounts): BillingAccounts {
        billingAccounts.accounts.forEach { account ->
            account.isSelected = accountNumber == account.accountNumber

            val size = account.msisdns.size
            for (j in 0 until size) {
                val isFirst = j == 0;
                val accountMatches = account.accountNumber == accountNumber
                account.msisdns[j].isSelected = accountMatches && isFirst
            }

        }
        return billingAccounts
    }

    /**
     * Selection is kept by rewriting all three stores, so the Room copies match the memory copy.
     */
    private fun storeSelectedAccountsCompletable(billingAccounts: BillingAccounts): Completable {
        val billingAccounts1 = billingAccounts
        return storeBillingAccounts(billingAccounts1)
    }

    /**
     * Example: selecting y in A (x, y) and B (z) sets y and A, and clears x, z and B. The account
     * flag is set from its whole list each time.
     */
    private fun selectMsisdn(msisdn: String, billingAccounts: BillingAccounts): BillingAccounts {
        billingAccounts.accounts.forEach { account ->
            account.msisdns.forEach {
                val billingAccountsMsisdn = it
                val billingAccountsMsisdnValue = billingAccountsMsisdn.msisdn
                billingAccountsMsisdn.isSelected = msisdn == billingAccountsMsisdnValue

                // an account is selected when one of its numbers matches
                val text2 = msisdn
                val predicate = { billingAccountMsisdn: BillingAccounts.BillingAccount.Msisdn,
                                  parameter: String? ->
                    billingAccountMsisdn.msisdn == parameter
                }

                val account1 = account.msisdns.firstOrNull { predicate(it, text2) }
                account.isSelected = account1 != null
            }
        }

        return billingAccounts
    }

    /**
     * Same write path as account selection.
     */
    private fun storeSelectedMsisdnsCompletable(billingAccounts: BillingAccounts): Completable {
        val billingAccounts1 = billingAccounts
        return storeBillingAccounts(billingAccounts1)
    }

    /**
     * Runs when Room data is fresh. It rebuilds the full tree from the two Room caches and puts it
     * in memory.
     */
    private fun transferInternal(repo: BillingAccountsRepository): Completable {
        return synchronized(repo) {
            // Checked and set under the repository lock, so two callers at the same time start
            // only one rebuild.
            if (repo.transferInProgress) {
                Completable.complete()
            } else {
                repo.transferInProgress = true
                // Waits for the first value of both Room caches. The zip fails if either source
                // fails or ends without a value.
                Single.zip(
                    repo.billingAccountsRoomStore.observe().compose(OptionalValueTransformer.create<BillingAccounts>())
                        .firstOrError(),
                    repo.msisdnsRoomStore.getAll().compose(OptionalValueTransformer.create<List<BillingAccounts.BillingAccount.Msisdn>>()).firstOrError(),
                    BiFunction<BillingAccounts, List<BillingAccounts.BillingAccount.Msisdn>, BillingAccounts> { billingAccounts, msisdns ->
                        repo.mergeMsisdns(billingAccounts, msisdns)
                    })
                    .flatMapCompletable { repo.saveToMemory(billingAccounts = it) }
            }
        }
    }

    /**
     * Gives each account the numbers whose accountNumber matches its own, replacing its list.
     * Numbers with no matching account are left out.
     */
    private fun mergeMsisdns(
        billingAccounts: BillingAccounts,
        msisdns: List<BillingAccounts.BillingAccount.Msisdn>
    ): BillingAccounts {
        billingAccounts.accounts.forEach { account ->
            account.msisdns = ArrayList(msisdns.filter { msisdn ->
                account.accountNumber == msisdn.accountNumber
            })
        }
        return billingAccounts
    }

    /**
     * Writes only the memory store. The Room stores already hold this data.
     */
    private fun saveToMemory(billingAccounts: BillingAccounts): Completable {
        val billingAccountsMemoryStore = this.billingAccountsMemoryStore
        val billingAccounts1 = billingAccounts
        return billingAccountsMemoryStore.save(billingAccounts1)
    }

}
