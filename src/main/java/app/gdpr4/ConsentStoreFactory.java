package app.gdpr4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase;

import mapping.Mapper;

import optional.OptionalValue;

import io.reactivex.subjects.Subject;

import store.KeyedStore;

/**
 * A class that provides an instance of KeyedStore<String, GdprState>
 */
public final class ConsentStoreFactory implements Factory<KeyedStore<String, GdprState>> {

  /**
   * Used only to call consentStore, with the values taken from the four providers.
   */
  private final GdprComponent component;

  private final Provider<Mapper<GdprState, String>> consentProvider;

  private final Provider<GdprDatabase> databaseProvider;

  /**
   * Same holder type as AllConsentsFactory provides.
   */
  private final Provider<Subject<OptionalValue<List<GdprState>>>> allConsentsProvider;

  /**
   * Same map type as AccountMapFactory provides.
   */
  private final Provider<HashMap<String, Subject<OptionalValue<GdprState>>>> accountMapProvider;

  public ConsentStoreFactory(GdprComponent component,
      Provider<Mapper<GdprState, String>> consentProvider,
      Provider<GdprDatabase> databaseProvider,
      Provider<Subject<OptionalValue<List<GdprState>>>> allConsentsProvider,
      Provider<HashMap<String, Subject<OptionalValue<GdprState>>>> accountMapProvider) {
    this.component = component;
    this.consentProvider = consentProvider;
    this.databaseProvider = databaseProvider;
    this.allConsentsProvider = allConsentsProvider;
    this.accountMapProvider = accountMapProvider;
  }

  @Override
  public KeyedStore<String, GdprState> get() {
    // Every call reads all four providers before the component is asked, so each dependency is
    // resolved again per call. If a provider throws, consentStore is not called.
    return provideConsentStore(component, consentProvider.get(), databaseProvider.get(), allConsentsProvider.get(), accountMapProvider.get());
  }

  /**
   * Returns a new instance of ConsentStoreFactory
   */
  public static ConsentStoreFactory create(GdprComponent component,
      Provider<Mapper<GdprState, String>> consentProvider,
      Provider<GdprDatabase> databaseProvider,
      Provider<Subject<OptionalValue<List<GdprState>>>> allConsentsProvider,
      Provider<HashMap<String, Subject<OptionalValue<GdprState>>>> accountMapProvider) {
    return new ConsentStoreFactory(component, consentProvider, databaseProvider, allConsentsProvider, accountMapProvider);
  }

  /**
   * Returns an instance of KeyedStore<String, GdprState>
   *
   * @param instance the GdprComponent instance
   * @param consent the consent mapper
   * @param database the database
   * @param allConsents the holder of all consents
   * @param accountMap the account map
   *
   * @return an instance of KeyedStore<String, GdprState>
   */
  public static KeyedStore<String, GdprState> provideConsentStore(
      GdprComponent instance, Mapper<GdprState, String> consent,
      GdprDatabase database, Subject<OptionalValue<List<GdprState>>> allConsents,
      HashMap<String, Subject<OptionalValue<GdprState>>> accountMap) {
    // The database, holders and mapper are passed through unchanged. The result goes through
    // Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.consentStore(consent, database, allConsents, accountMap));
  }
}
