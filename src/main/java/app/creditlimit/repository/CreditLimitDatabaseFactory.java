/*
 * Dagger factory that builds the CreditLimitDatabase from a Context by calling the module's static
 * Companion method. Each get() resolves the context and asks the module again.
 */
package app.creditlimit.repository;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.creditlimitrepository.CreditLimitDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditLimitDatabaseFactory implements Factory<CreditLimitDatabase> {
  private final Provider<Context> contextProvider;

  public CreditLimitDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CreditLimitDatabase get() {
    // The context is resolved from its provider at call time.
    return provideDatabase(contextProvider.get());
  }

  public static CreditLimitDatabaseFactory create(Provider<Context> contextProvider) {
    return new CreditLimitDatabaseFactory(contextProvider);
  }

  public static CreditLimitDatabase provideDatabase(Context context) {
    // If the Companion method returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(CreditLimitDatabaseModule.Companion.provideCreditLimitDatabase(context));
  }
}
