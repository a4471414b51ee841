/*
 * Dagger factory that supplies the credit-card single-value cache. get pulls a CreditCardDatabase
 * from the injected provider and passes it to CreditCardModule.provideCreditCardDao. checkNotNull
 * turns a null result into an immediate failure instead of an injected null.
 */
package app.creditcard;

import app.cache2.SingleValueCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import lv.bite.manabite.data.repositories.creditcardrepository.CreditCardDatabase;

public final class CreditCardDaoProvider implements Factory<SingleValueCache<CreditCardsEntity>> {
    private final Provider<CreditCardDatabase> databaseProvider;

    public CreditCardDaoProvider(Provider<CreditCardDatabase> creditCardDatabaseProvider) {
        this.databaseProvider = creditCardDatabaseProvider;
    }

    public static CreditCardDaoProvider create(Provider<CreditCardDatabase> creditCardDatabaseProvider) {
        return new CreditCardDaoProvider(creditCardDatabaseProvider);
    }

    public static SingleValueCache<CreditCardsEntity> provideCreditCardDao(CreditCardDatabase creditCardDatabase) {
        return Preconditions.checkNotNull(CreditCardModule.provideCreditCardDao(creditCardDatabase));
    }

    @Override
    public SingleValueCache<CreditCardsEntity> get() {
        // A database is requested from the provider on every call; any reuse depends on that
        // provider and the module.
        return provideCreditCardDao(this.databaseProvider.get());
    }
}
