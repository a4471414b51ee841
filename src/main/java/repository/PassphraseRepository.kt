package repository

import app.logging.Logger
import app.smartid.passphrase.GetPassphraseResponse
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import lv.bite.manabite.network.services.api.passphrase.getpassphrase.GetPassphraseService
import lv.bite.manabite.network.services.api.passphrase.updatepassphrase.UpdatePassphraseService
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import updatepassphrase.UpdatePassphraseRequest

/**
 * Holds each billing account's passphrase as last fetched, in PassphraseDatabase; reads fetch it
 * when none is held.
 */
class PassphraseRepository(
    private val logger: Logger,
    private val getPassphraseService: GetPassphraseService,
    private val updatePassphraseService: UpdatePassphraseService,
    private val passphraseStore: KeyedCache<String, PassphraseData>
) {
    companion object {
        private const val TAG = "PassphraseRepository"
    }

    fun fetchPassphrase(billingAccount: String): Completable {
        logger.debug(TAG, "fetchPassphrase(), billingAccount=$billingAccount")
        return getPassphraseService.getPassphrase(billingAccount)
            .subscribeOn(io())
            .observeOn(mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .flatMapCompletable { response: GetPassphraseResponse ->
                passphraseStore.save(PassphraseData(billingAccount, response.passphrase.orEmpty()))
            }
    }

    fun refreshBillingAccount(billingAccount: String): Completable = fetchPassphrase(billingAccount)

    fun getPassphrase(billingAccount: String): Observable<PassphraseData> {
        logger.debug(TAG, "getPassphrase(), billingAccount=$billingAccount")
        val stored = passphraseStore.observeByKey(billingAccount).compose(OptionalValueTransformer.create<PassphraseData>())
        return passphraseStore.observeByKey(billingAccount).take(1)
            .flatMap { held -> if (held.isSome()) stored else fetchPassphrase(billingAccount).andThen(stored) }
    }

    fun updatePassphrase(billingAccount: String, passphrase: String): Completable {
        logger.debug(TAG, "updatePassphrase(), billingAccount=$billingAccount")
        return updatePassphraseService.updatePassphrase(billingAccount, UpdatePassphraseRequest(passphrase))
            .subscribeOn(io())
            .observeOn(mainThread())
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun clear(): Completable {
        logger.debug(TAG, "clear()")
        return passphraseStore.clear()
    }
}
