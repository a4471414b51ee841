package app.datasources

import app.creditcard.CreditCardRepository
import app.logging.Logger
import io.reactivex.Observable
import payment.creditcard.CreditCardsMapper

/**
 * The saved payment cards: every change of the stored cards, as the screens' card list.
 */
class CredentialsLocalDataSource(
    private val logger: Logger,
    private val creditCardRepository: CreditCardRepository,
    private val creditCardsMapper: CreditCardsMapper
) {
    fun getStream(): Observable<ArrayList<CreditCard>> {
        logger.debug("GetSavedCreditCardsInteractor", "getStream()")
        return creditCardRepository.getCreditCards().map(creditCardsMapper)
    }
}
