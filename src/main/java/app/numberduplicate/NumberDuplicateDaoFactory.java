package app.numberduplicate;

import bl.a_2;

import app.cache2.KeyValueCache;

import lv.bite.manabite.data.repositories.norsavel.numberduplicate.NumberDuplicateDatabase;

import zi.d_2;
import zi.g_2;

@SuppressWarnings("unchecked")
public final class NumberDuplicateDaoFactory implements d_2<KeyValueCache<String, NumberDuplicateEntity>> {
  private final a_2<NumberDuplicateDatabase> databaseProvider;

  public NumberDuplicateDaoFactory(final a_2<NumberDuplicateDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public KeyValueCache<String, NumberDuplicateEntity> get() {
    return provideDao(databaseProvider.get());
  }

  public static NumberDuplicateDaoFactory create(
      final a_2<NumberDuplicateDatabase> databaseProvider) {
    return new NumberDuplicateDaoFactory(databaseProvider);
  }

  /**
   * Static path for callers that already hold the database.
   */
  public static KeyValueCache<String, NumberDuplicateEntity> provideDao(
      final NumberDuplicateDatabase database) {
    return g_2.e(Navigator.provideNumberDuplicateDao(database));
  }
}
