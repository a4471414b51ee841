/*
 * Asks the repository for the bank-link login data of a given bank and returns its Single
 * unchanged, after logging the bank it was asked for.
 */
package app.banklink

import app.logging.Logger
import banks.Bank
import banklink.BanklinkLoginData
import banklinkdata.BanklinkRepository
import io.reactivex.Single
import interactor.SingleInteractor

class BanklinkInitInteractor(private val logger: Logger,
                             private val banklinkRepository: BanklinkRepository
) : SingleInteractor<Bank, BanklinkLoginData> {

    override fun getSingle(params: Bank): Single<BanklinkLoginData> {
        logger.debug(LOG_TAG, "getSingle(), params=$params")
        // Nothing is subscribed here; the request only runs when the caller subscribes, and the
        // caller picks the threads.
        return banklinkRepository.initBanklinkLogin(params)
    }

    companion object {
        private const val LOG_TAG = "InitBanklinkInteractor"
    }
}
