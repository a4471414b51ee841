/*
 * Maps the selected bank to the repository call that starts that bank's banklink login, and
 * returns the login data as a Single.
 */
package app.personalid

import app.logging.Logger
import banks.Bank
import banklink.BanklinkLoginData
import banklink.BanklinkRepository
import io.reactivex.Single
import interactor.SingleInteractor

class InitBanklinkInteractor(
    private val logger: Logger,
    private val banklinkRepository: BanklinkRepository
) : SingleInteractor<Bank, BanklinkLoginData> {

    override fun getSingle(params: Bank): Single<BanklinkLoginData> {
        logger.debug(TAG, "getSingle(), params=$params")

        return when (params) {
            Bank.SWEDBANK -> banklinkRepository.initSwedbank()
            Bank.SEB -> banklinkRepository.initSeb()
            Bank.LUMINOR_DNB -> banklinkRepository.initLuminorDnb()
            Bank.CITADELE -> banklinkRepository.initCitadele()
            Bank.FAKE_BANK -> banklinkRepository.initFakeBank()
            else -> {
                // Any other value, such as Bank.NONE, throws here while getSingle itself runs,
                // before any Single exists, so the caller gets the exception directly instead of
                // through a subscriber's error callback.
                throw RuntimeException("No bank selected!")
            }
        }
    }

    companion object {
        private const val TAG = "InitBanklinkInteractor"
    }
}
