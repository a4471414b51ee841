/*
 * Dagger factory for CreditCardDatabase: get takes a Context from the injected provider and passes
 * it to CreditCardModule.provideCreditCardDatabase, and checkNotNull makes a null result fail at
 * once instead of being injected. Each get repeats that call, so whether a single database
 * instance is shared depends on the module or the component.
 */
package app.creditcard;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import lv.bite.manabite.data.repositories.creditcardrepository.CreditCardDatabase;

public final class CreditCardDatabaseFactory implements Factory<CreditCardDatabase> {
    private final Provider<Context> contextProvider;

    public CreditCardDatabaseFactory(Provider<Context> context) {
        this.contextProvider = context;
    }

    public static CreditCardDatabaseFactory create(Provider<Context> context) {
        return new CreditCardDatabaseFactory(context);
    }

    public static CreditCardDatabase provideCreditCardDatabase(Context context) {
        return Preconditions.checkNotNull(CreditCardModule.provideCreditCardDatabase(context));
    }

    @Override
    public CreditCardDatabase get() {
        return provideCreditCardDatabase(this.contextProvider.get());
    }
}
