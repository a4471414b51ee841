/*
 * Maps a selected Bank to the repository call that produces its login data and returns that Single
 * for the caller to subscribe to.
 */
package app.banklink2

import banks.Bank
import banklink.BanklinkLoginData
import banklinkdata.BanklinkRepository
import interactor.SingleInteractor
import io.reactivex.Single
import app.logging.Logger

class InitBanklinkInteractor(
    private val logger: Logger,
    private val banklinkRepository: BanklinkRepository
) : SingleInteractor<Bank, BanklinkLoginData> {

  override fun getSingle(params: Bank): Single<BanklinkLoginData> {
    logger.debug(TAG, "getSingle(), params=$params")
    // Any Bank value not listed throws right away while the Single is being built, not through the
    // Single's error path, so a subscriber's onError never receives it.
    return when (params) {
      Bank.SWEDBANK -> banklinkRepository.swedbank()
      Bank.SEB -> banklinkRepository.seb()
      Bank.LUMINOR_DNB -> banklinkRepository.luminorDnb()
      Bank.CITADELE -> banklinkRepository.citadele()
      Bank.FAKE_BANK -> banklinkRepository.fakeBank()
      else -> throw RuntimeException("No bank selected!")
    }
  }

  companion object {
    private const val TAG = "InitBanklinkInteractor"
  }
}
