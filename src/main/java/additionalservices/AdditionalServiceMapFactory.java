/*
 * Dagger factory for the keyed AdditionalService cache. get() pulls four dependencies from their
 * providers: the key-extracting mapper, the database, a subject that carries the full list, and a
 * map of subjects for single keys. It passes them in that order to the module's
 * provideAdditionalServiceStore. The static provideMap lets the same construction run without the
 * providers.
 */
package additionalservices;

import mapping.Mapper;

import java.util.HashMap;
import java.util.List;

import app.cache.KeyedCache;

import lv.bite.manabite.data.repositories.norsavel.additionalservices.AdditionalServiceDatabase;

import io.reactivex.subjects.Subject;

import option.Option;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdditionalServiceMapFactory implements Factory<KeyedCache<String, AdditionalService>> {
  private final AdditionalServiceModule module;

  /**
   * Turns an AdditionalService into its String key; the keyed cache uses that key to file each
   * record.
   */
  private final Provider<Mapper<AdditionalService, String>> extractKeyFromFunctionProvider;

  private final Provider<AdditionalServiceDatabase> databaseProvider;

  /**
   * Emits an Option wrapping the whole list of records, so observers can be told when the full set
   * changes or is absent.
   */
  private final Provider<Subject<Option<List<AdditionalService>>>> allSubjectProvider;

  /**
   * One subject per key, so an observer can follow a single record; the map is handed into the
   * cache built here.
   */
  private final Provider<HashMap<String, Subject<Option<AdditionalService>>>> mapProvider;

  public AdditionalServiceMapFactory(AdditionalServiceModule module,
      Provider<Mapper<AdditionalService, String>> extractKeyFromFunctionProvider,
      Provider<AdditionalServiceDatabase> databaseProvider,
      Provider<Subject<Option<List<AdditionalService>>>> allSubjectProvider,
      Provider<HashMap<String, Subject<Option<AdditionalService>>>> mapProvider) {
    this.module = module;
    this.extractKeyFromFunctionProvider = extractKeyFromFunctionProvider;
    this.databaseProvider = databaseProvider;
    this.allSubjectProvider = allSubjectProvider;
    this.mapProvider = mapProvider;
  }

  @Override
  public KeyedCache<String, AdditionalService> get() {
    // Each provider is resolved at the moment get() runs, and the values are passed straight on
    // without being kept.
    return provideMap(module, extractKeyFromFunctionProvider.get(), databaseProvider.get(), allSubjectProvider.get(), mapProvider.get());
  }

  public static AdditionalServiceMapFactory create(AdditionalServiceModule module,
      Provider<Mapper<AdditionalService, String>> extractKeyFromFunctionProvider,
      Provider<AdditionalServiceDatabase> databaseProvider,
      Provider<Subject<Option<List<AdditionalService>>>> allSubjectProvider,
      Provider<HashMap<String, Subject<Option<AdditionalService>>>> mapProvider) {
    return new AdditionalServiceMapFactory(module, extractKeyFromFunctionProvider, databaseProvider, allSubjectProvider,
        mapProvider);
  }

  public static KeyedCache<String, AdditionalService> provideMap(
      AdditionalServiceModule instance, Mapper<AdditionalService, String> extractKeyFromFunction,
      AdditionalServiceDatabase database, Subject<Option<List<AdditionalService>>> allSubject,
      HashMap<String, Subject<Option<AdditionalService>>> subjectMap) {
    // If the module returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(instance.provideAdditionalServiceStore(extractKeyFromFunction, database, allSubject,
        subjectMap));
  }
}
