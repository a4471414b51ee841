package app.datasources

import app.creditcard.CreditCardRepository
import app.logging.Logger
import io.reactivex.Completable

/**
 * Fetches the saved payment cards again (after a card was added or used), so the stored cards and
 * everyone watching them follow.
 */
class CredentialsRemoteDataSource(
    private val logger: Logger,
    private val creditCardRepository: CreditCardRepository
) {
    fun request(): Completable {
        logger.debug("UpdateSavedCreditCardsInteractor", "request()")
        return creditCardRepository.refreshCreditCards()
    }
}
