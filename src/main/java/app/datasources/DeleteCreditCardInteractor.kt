package app.datasources

import app.creditcard.CreditCardRepository
import app.logging.Logger
import io.reactivex.Completable

/**
 * Deletes a saved payment card.
 */
class DeleteCreditCardInteractor(
    private val logger: Logger,
    private val creditCardRepository: CreditCardRepository
) {
    fun deleteCreditCard(id: Int): Completable {
        logger.debug("DeleteCreditCardInteractor", "deleteCreditCard(), id=$id")
        return creditCardRepository.deleteCreditCard(id)
    }
}
