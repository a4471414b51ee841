/*
 * Supplies the FAQ database to the Dagger graph by asking the module to create it from a Context.
 * The Context provider is read on every get call, and the module's result goes through
 * checkNotNull, so a null database fails at once with a NullPointerException instead of later.
 */
package app.support.faq;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.customersupportrepository.faq.CustomerSupportFaqDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaqDatabaseFactory
        implements Factory<CustomerSupportFaqDatabase> {
    private final CustomerSupportFaqProvider module;
    private final Provider<Context> contextProvider;

    public FaqDatabaseFactory(CustomerSupportFaqProvider module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FaqDatabaseFactory create(CustomerSupportFaqProvider module, Provider<Context> contextProvider) {
        return new FaqDatabaseFactory(module, contextProvider);
    }

    public static CustomerSupportFaqDatabase provideDatabase(CustomerSupportFaqProvider module, Context context) {
        return Preconditions.checkNotNull(module.createDatabase(context));
    }
    @Override
    public CustomerSupportFaqDatabase get() {
        // No caching here: each call asks the module again.
        return provideDatabase(this.module, this.contextProvider.get());
    }
}
