/*
 * Dagger factory for the credit-card Subject of Option<CreditCardsEntity>. create returns one
 * shared factory held in a lazily loaded holder class. get asks
 * CreditCardModule.provideCreditCardRelay for a subject on each call and fails through
 * checkNotNull if it returns null.
 */
package app.creditcard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import option.Option;
import io.reactivex.subjects.Subject;

public final class CreditCardRelayFactory implements Factory<Subject<Option<CreditCardsEntity>>> {

    private static final class SingletonHolder {
        private static final CreditCardRelayFactory instance = new CreditCardRelayFactory();

        static CreditCardRelayFactory getInstance() {
            return instance;
        }
    }

    public static CreditCardRelayFactory create() {
        return SingletonHolder.getInstance();
    }

    public static Subject<Option<CreditCardsEntity>> provideCreditCardRelay() {
        return Preconditions.checkNotNull(CreditCardModule.provideCreditCardRelay());
    }

    @Override
    public Subject<Option<CreditCardsEntity>> get() {
        return provideCreditCardRelay();
    }
}
