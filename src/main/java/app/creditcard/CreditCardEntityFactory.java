/*
 * Dagger factory for empty CreditCardsEntity objects. getInstance returns one shared factory from
 * a holder class that is initialized on first use. create and get build a new entity with the
 * no-argument constructor on every call.
 */
package app.creditcard;

import dagger.internal.Factory;

public final class CreditCardEntityFactory implements Factory<CreditCardsEntity> {

    private static final class SingletonHolder {
        private static final CreditCardEntityFactory instance = new CreditCardEntityFactory();

        static CreditCardEntityFactory getInstance() {
            return instance;
        }
    }

    public static CreditCardEntityFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static CreditCardsEntity create() {
        return new CreditCardsEntity();
    }

    @Override
    public CreditCardsEntity get() {
        return create();
    }
}
