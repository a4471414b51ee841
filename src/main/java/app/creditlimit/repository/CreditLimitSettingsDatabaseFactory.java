/*
 * Dagger factory that builds the CreditLimitSettingsDatabase from a Context through the module's
 * static Companion method. It is kept apart from CreditLimitDatabaseFactory, which builds the
 * other credit limit database.
 */
package app.creditlimit.repository;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.creditlimitrepository.settings.CreditLimitSettingsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditLimitSettingsDatabaseFactory implements Factory<CreditLimitSettingsDatabase> {
  private final Provider<Context> contextProvider;

  public CreditLimitSettingsDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CreditLimitSettingsDatabase get() {
    // The context is pulled from its provider each time, and each call asks the Companion again.
    return provideSettingsDatabase(contextProvider.get());
  }

  public static CreditLimitSettingsDatabaseFactory create(Provider<Context> contextProvider) {
    return new CreditLimitSettingsDatabaseFactory(contextProvider);
  }

  public static CreditLimitSettingsDatabase provideSettingsDatabase(Context context) {
    // If the Companion returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(CreditLimitDatabaseModule.Companion.provideCreditLimitSettingsDatabase(context));
  }
}
