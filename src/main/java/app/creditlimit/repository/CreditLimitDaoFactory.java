/*
 * Dagger factory that gets the credit limit single-value cache from a CreditLimitDatabase through
 * the module's static Companion method. It resolves the database from its provider each time get()
 * runs.
 */
package app.creditlimit.repository;

import app.cache2.SingleValueCache;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.creditlimitrepository.CreditLimitDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditLimitDaoFactory implements Factory<SingleValueCache<CreditLimitEntity>> {
  private final Provider<CreditLimitDatabase> databaseProvider;

  public CreditLimitDaoFactory(Provider<CreditLimitDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SingleValueCache<CreditLimitEntity> get() {
    // The database is pulled from its provider at call time and not kept.
    return provideCreditLimitDao(databaseProvider.get());
  }

  public static CreditLimitDaoFactory create(Provider<CreditLimitDatabase> databaseProvider) {
    return new CreditLimitDaoFactory(databaseProvider);
  }

  public static SingleValueCache<CreditLimitEntity> provideCreditLimitDao(
      CreditLimitDatabase database) {
    // The module is reached through Companion, so no module instance is needed. A null result
    // makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(CreditLimitDatabaseModule.Companion.provideCreditLimitDao(database));
  }
}
