/*
 * Obtains the BillingAccountsDatabase by passing an Android Context to
 * BillingAccountsProviders.provideDatabase. Each get() resolves the Context and calls that method
 * again, and the factory keeps no copy of the result; a null database raises a
 * NullPointerException in provide().
 */
package billing;

import android.content.Context;
import javax.inject.Provider;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProvider implements Factory<BillingAccountsDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DatabaseProvider create(Provider<Context> contextProvider) {
    return new DatabaseProvider(contextProvider);
  }

  public static BillingAccountsDatabase provide(Context context) {
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideDatabase(context));
  }

  @Override
  public BillingAccountsDatabase get() {
    return provide(contextProvider.get());
  }
}
