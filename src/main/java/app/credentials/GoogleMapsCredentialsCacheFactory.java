/*
 * Supplies the single-value GoogleMapsCredentials cache for dependency injection by handing a
 * database and a Subject of optional credentials to the module's provideStore. The providers are
 * held unresolved and read only inside get(), so each get() pulls a database and a subject afresh
 * before delegating to the static provideDataSource, which other code can also call directly with
 * ready values.
 */
package app.credentials;

import app.cache.SingleValueCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.googlemaps.GoogleMapsCredentialsDatabase;
import option.Option;
import io.reactivex.subjects.Subject;

public final class GoogleMapsCredentialsCacheFactory implements Factory<SingleValueCache<GoogleMapsCredentials>> {
  private final GoogleMapsCredentialsModule component;

  private final Provider<GoogleMapsCredentialsDatabase> databaseProvider;

  private final Provider<Subject<Option<GoogleMapsCredentials>>> subjectProvider;

  public GoogleMapsCredentialsCacheFactory(GoogleMapsCredentialsModule component,
      Provider<GoogleMapsCredentialsDatabase> databaseProvider,
      Provider<Subject<Option<GoogleMapsCredentials>>> subjectProvider) {
    this.component = component;
    this.databaseProvider = databaseProvider;
    this.subjectProvider = subjectProvider;
  }

  public static GoogleMapsCredentialsCacheFactory create(GoogleMapsCredentialsModule component,
      Provider<GoogleMapsCredentialsDatabase> databaseProvider,
      Provider<Subject<Option<GoogleMapsCredentials>>> subjectProvider) {
    return new GoogleMapsCredentialsCacheFactory(component, databaseProvider, subjectProvider);
  }

  public static SingleValueCache<GoogleMapsCredentials> provideDataSource(GoogleMapsCredentialsModule instance,
      GoogleMapsCredentialsDatabase database, Subject<Option<GoogleMapsCredentials>> subject) {
    // Dagger's checkNotNullFromProvides throws a NullPointerException if provideStore returns
    // null, so callers never receive a null cache.
    return Preconditions.checkNotNullFromProvides(instance.provideStore(database, subject));
  }

  @Override
  public SingleValueCache<GoogleMapsCredentials> get() {
    return provideDataSource(component, databaseProvider.get(), subjectProvider.get());
  }
}
