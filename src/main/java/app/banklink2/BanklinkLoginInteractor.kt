/*
 * Authorizes bank-link login, then refreshes the user. The returned Completable runs the
 * repository authorize call first and fetchUser only after it completes, so a failed authorization
 * skips the user fetch and emits the error.
 */
package app.banklink2

import banklinkdata.BanklinkAuthorizeParams
import banklinkdata.BanklinkRepository
import interactor.CompletableInteractor
import io.reactivex.Completable
import app.logging.Logger
import app.user2.UserRepository

class BanklinkLoginInteractor(
    private val logger: Logger,
    private val banklinkRepository: BanklinkRepository,
    private val userRepository: UserRepository
) : CompletableInteractor<BanklinkAuthorizeParams> {

  override fun request(params: BanklinkAuthorizeParams): Completable {
    logger.debug(TAG, "params=$params")
    return banklinkRepository.authorize(params).andThen(userRepository.fetchUser())
  }

  companion object {
    private const val TAG = "BanklinkLoginInteractor"
  }
}
