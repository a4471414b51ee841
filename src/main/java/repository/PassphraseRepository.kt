package repository

import app.logging.Logger
import app.smartid.passphrase.GetPassphraseResponse
import apierror.ApiErrorSingleTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lv.bite.manabite.network.services.api.passphrase.getpassphrase.GetPassphraseService
import lv.bite.manabite.network.services.api.passphrase.updatepassphrase.UpdatePassphraseService
import mapping.Mapper
import schedulers.Schedulers.io
import schedulers.Schedulers.main
import updatepassphrase.UpdatePassphraseRequest

/**
 * Holds each billing account's passphrase as last fetched; reads fetch it when none is held.
 */
class PassphraseRepository(
    private val logger: Logger,
    private val getPassphraseService: GetPassphraseService,
    private val updatePassphraseService: UpdatePassphraseService,
    private val passphraseMapper: Mapper<GetPassphraseResponse, PassphraseData>
) {
    companion object {
        private const val TAG = "PassphraseRepository"
    }

    private val passphrases = HashMap<String, BehaviorSubject<PassphraseData>>()

    private fun subject(billingAccount: String): BehaviorSubject<PassphraseData> =
        synchronized(passphrases) { passphrases.getOrPut(billingAccount) { BehaviorSubject.create() } }

    fun fetchPassphrase(billingAccount: String): Completable {
        logger.debug(TAG, "fetchPassphrase(), billingAccount=$billingAccount")
        return getPassphraseService.getPassphrase(billingAccount)
            .subscribeOn(io())
            .observeOn(main())
            .compose(ApiErrorSingleTransformer.create())
            .map(passphraseMapper)
            .doOnSuccess { subject(billingAccount).onNext(it) }
            .ignoreElement()
    }

    fun refreshBillingAccount(billingAccount: String): Completable = fetchPassphrase(billingAccount)

    fun getPassphrase(billingAccount: String): Observable<PassphraseData> {
        logger.debug(TAG, "getPassphrase(), billingAccount=$billingAccount")
        val subject = subject(billingAccount)
        return if (subject.hasValue()) subject else fetchPassphrase(billingAccount).andThen(subject)
    }

    fun updatePassphrase(billingAccount: String, passphrase: String): Completable {
        logger.debug(TAG, "updatePassphrase(), billingAccount=$billingAccount")
        return updatePassphraseService.updatePassphrase(billingAccount, UpdatePassphraseRequest(passphrase))
            .subscribeOn(io())
            .observeOn(main())
    }

    fun clear(): Completable = Completable.fromAction {
        logger.debug(TAG, "clear()")
        synchronized(passphrases) { passphrases.clear() }
    }
}
