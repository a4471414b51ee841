/*
 * Supplies the string-keyed KeyValueCache of NumberDuplicateEntity for Dagger: get() takes the
 * database from its provider and hands it to NumberDuplicateModule.numberDuplicateCache, which
 * builds the cache.
 */
package app.numberduplicate;

import javax.inject.Provider;

import app.cache2.KeyValueCache;

import lv.bite.manabite.data.repositories.norsavel.numberduplicate.NumberDuplicateDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class NumberDuplicateDaoFactory implements Factory<KeyValueCache<String, NumberDuplicateEntity>> {
  private final Provider<NumberDuplicateDatabase> databaseProvider;

  public NumberDuplicateDaoFactory(final Provider<NumberDuplicateDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public KeyValueCache<String, NumberDuplicateEntity> get() {
    // The database is resolved only now, on each call, not when the factory is constructed.
    return provideDao(databaseProvider.get());
  }

  public static NumberDuplicateDaoFactory create(
      final Provider<NumberDuplicateDatabase> databaseProvider) {
    return new NumberDuplicateDaoFactory(databaseProvider);
  }

  public static KeyValueCache<String, NumberDuplicateEntity> provideDao(
      final NumberDuplicateDatabase database) {
    // A null cache from the module becomes a NullPointerException here instead of reaching the
    // classes that depend on it.
    return Preconditions.checkNotNullFromProvides(NumberDuplicateModule.numberDuplicateCache(database));
  }
}
