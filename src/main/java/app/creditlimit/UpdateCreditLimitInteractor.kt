/*
 * Refreshes the credit limit when it is allowed. request takes the first answer from the display
 * check. If that answer is true, it takes the first settings Option and fetches the credit limit
 * only when settings are present and isSkipping is true. Every other path completes without doing
 * anything. Both lookups use firstOrError, so a stream that ends without a value becomes an error.
 */
package app.creditlimit

import app.creditlimit.repository.CreditLimitRepositoryLv
import app.logging.Logger
import credit.limit.CreditLimitSettings
import interactor.Interactor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import option.Option

class UpdateCreditLimitInteractor(
        private val logger: Logger,
        private val isAbleToDisplayCreditLimitInteractor: IsAbleToDisplayCreditLimitInteractor,
        private val getCreditLimitSettingsOptionInteractor: GetCreditLimitSettingsOptionInteractor,
        private val creditLimitRepository: CreditLimitRepositoryLv
) : Interactor {

    private fun getUpdateCreditLimitCompletable(isAbleToDisplayCreditLimit: Boolean): Completable {
        logger.debug(TAG, "getUpdateCreditLimitCompletable() isAbleToDisplayCreditLimit=$isAbleToDisplayCreditLimit")
        return if (isAbleToDisplayCreditLimit) {
            // firstOrError uses a single settings emission, so the long-lived settings stream does
            // not keep this Completable open.
            getCreditLimitSettingsOptionInteractor.getStream().firstOrError()
                    .flatMapCompletable(this::updateIfSettingsPresent)
        } else {
            Completable.complete()
        }
    }

    private fun updateIfSettingsPresent(option: Option<CreditLimitSettings>): CompletableSource {
        return option.fold(this::updateIfEnabled, this::completeEmpty)
    }

    private fun updateIfEnabled(settings: CreditLimitSettings): Completable {
        return if (settings.isSkipping) {
            creditLimitRepository.fetchCreditLimit()
        } else {
            Completable.complete()
        }
    }

    private fun completeEmpty(): Completable {
        return Completable.complete()
    }

    private fun updateWhenDisplayable(isAbleToDisplayCreditLimit: Boolean): CompletableSource {
        return getUpdateCreditLimitCompletable(isAbleToDisplayCreditLimit)
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // Only the first display answer is used; later changes in that stream do not trigger
        // another update.
        return isAbleToDisplayCreditLimitInteractor.getStream().firstOrError()
                .flatMapCompletable(this::updateWhenDisplayable)
    }

    companion object {
        private const val TAG = "UpdateCreditLimitInteractor"
    }
}
