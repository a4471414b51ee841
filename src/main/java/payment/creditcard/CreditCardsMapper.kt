/*
 * Builds a new ArrayList of CreditCard from a CreditCardsEntity, copying id, name and number from
 * each entry in order. An empty creditCards list gives an empty list.
 */
package payment.creditcard

import app.creditcard.CreditCardsEntity
import app.datasources.CreditCard
import mapping.Mapper
import parse.errors.IncorrectParameterException

class CreditCardsMapper : Mapper<CreditCardsEntity, ArrayList<CreditCard>> {
    override fun apply(creditCardsEntity: CreditCardsEntity): ArrayList<CreditCard> {
        try {
            val list = ArrayList<CreditCard>()

            for (cardsDto in creditCardsEntity.creditCards) {
                list.add(
                    CreditCard(
                        id = cardsDto.id,
                        name = cardsDto.name,
                        number = cardsDto.number,
                    )
                )
            }

            return list
        } catch (e: Exception) {
            // Any exception raised while copying is rethrown as IncorrectParameterException, with
            // the entity's string form and the original message.
            throw IncorrectParameterException("$creditCardsEntity,  raw= ${e.message}")
        }
    }
}
