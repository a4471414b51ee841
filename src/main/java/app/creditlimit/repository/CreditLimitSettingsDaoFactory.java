/*
 * Dagger factory that gets the settings cache from a CreditLimitSettingsDatabase through the
 * module's Companion. Because of the import, CreditLimitEntity in this file means
 * app.creditlimit3.CreditLimitEntity, not the class of the same name in this package. So the value
 * fits CreditLimitInteractorFactory's settings-cache slot.
 */
package app.creditlimit.repository;

import app.creditlimit3.CreditLimitEntity;

import app.cache2.SingleValueCache;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.creditlimitrepository.settings.CreditLimitSettingsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditLimitSettingsDaoFactory implements Factory<SingleValueCache<CreditLimitEntity>> {
  private final Provider<CreditLimitSettingsDatabase> databaseProvider;

  public CreditLimitSettingsDaoFactory(Provider<CreditLimitSettingsDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SingleValueCache<CreditLimitEntity> get() {
    // The database is resolved from its provider at call time.
    return provideSettingsDao(databaseProvider.get());
  }

  public static CreditLimitSettingsDaoFactory create(
      Provider<CreditLimitSettingsDatabase> databaseProvider) {
    return new CreditLimitSettingsDaoFactory(databaseProvider);
  }

  public static SingleValueCache<CreditLimitEntity> provideSettingsDao(
      CreditLimitSettingsDatabase database) {
    // If the Companion returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(CreditLimitDatabaseModule.Companion.provideCreditLimitSettingsDao(database));
  }
}
