/*
 * Supplies the GoogleMapsCredentialsDatabase for injection by passing a Context to the module's
 * provideDatabase. The context provider is read only when get() runs, and the static
 * provideDatabase lets callers skip the factory when they already hold a module and a context.
 */
package app.credentials;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.googlemaps.GoogleMapsCredentialsDatabase;

public final class GoogleMapsCredentialsDatabaseFactory implements Factory<GoogleMapsCredentialsDatabase> {
  private final GoogleMapsCredentialsModule component;

  private final Provider<Context> contextProvider;

  public GoogleMapsCredentialsDatabaseFactory(GoogleMapsCredentialsModule component,
      Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static GoogleMapsCredentialsDatabaseFactory create(GoogleMapsCredentialsModule component,
      Provider<Context> contextProvider) {
    return new GoogleMapsCredentialsDatabaseFactory(component, contextProvider);
  }

  public static GoogleMapsCredentialsDatabase provideDatabase(GoogleMapsCredentialsModule instance, Context context) {
    // Throws NullPointerException rather than returning null if the module yields no database.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }

  @Override
  public GoogleMapsCredentialsDatabase get() {
    return provideDatabase(component, contextProvider.get());
  }
}
