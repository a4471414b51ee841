package app.creditcard

import creditcards.GetCreditCardsResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

/**
 * The backend's saved cards as the stored entity; an item without an id is left out.
 */
class CreditCardsResponseMapper : Mapper<GetCreditCardsResponse, CreditCardsEntity> {
    override fun apply(response: GetCreditCardsResponse): CreditCardsEntity {
        try {
            val cards = ArrayList<CreditCardsEntity.CreditCard>()
            response.items?.forEach { item ->
                item.id?.let { id ->
                    cards.add(CreditCardsEntity.CreditCard(id = id, name = item.msisdn, number = item.cardNumber ?: ""))
                }
            }
            return CreditCardsEntity(creditCards = cards)
        } catch (e: Exception) {
            throw IncorrectParameterException("$response, raw= ${e.message}")
        }
    }
}
