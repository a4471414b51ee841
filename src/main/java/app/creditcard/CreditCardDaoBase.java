/*
 * Abstract DAO base that fixes the single-value cache contract for CreditCardsEntity.
 */
package app.creditcard;

import app.cache2.SingleValueCache;

public abstract class CreditCardDaoBase implements SingleValueCache<CreditCardsEntity> {
}
