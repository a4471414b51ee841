/*
 * Builds the payment request used to add a card: the first snapshot of the repository's card list
 * picks the source, a fetch when it is empty and an update otherwise.
 */
package app.payment2

import app.creditcard.CreditCardRepository
import app.creditcard.CreditCardsEntity
import app.logging.Logger
import app.payment.PaymentRequest
import io.reactivex.Single

class AddCreditCardInteractor(
    private val logger: Logger,
    private val creditCardRepository: CreditCardRepository
) {
    companion object

    fun getSavedCreditCards(): Single<PaymentRequest> {
        logger.debug("AddCreditCardInteractor", "GetSavedCreditCardsInteractor()")

        // Fails with an error if the stream ends before emitting anything.
        return creditCardRepository.getCreditCards()
            .firstOrError()
            .flatMap { chooseCardSource(it) }
    }

    private fun chooseCardSource(it: CreditCardsEntity) =
        if (it.creditCards.isEmpty()) {
            creditCardRepository.fetchCreditCards()
        } else {
            creditCardRepository.updateCreditCard()
        }
}
