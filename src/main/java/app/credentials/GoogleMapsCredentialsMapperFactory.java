/*
 * Supplies the mapper from GoogleMapsCredentialsResponse to GoogleMapsCredentials by asking the
 * module's provideMapper. It has no providers to resolve, so get() simply forwards the stored
 * module to the static provideMapper.
 */
package app.credentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mapping.Mapper;
import responses.GoogleMapsCredentialsResponse;

public final class GoogleMapsCredentialsMapperFactory implements Factory<Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>> {
  private final GoogleMapsCredentialsModule component;

  public GoogleMapsCredentialsMapperFactory(GoogleMapsCredentialsModule component) {
    this.component = component;
  }

  public static GoogleMapsCredentialsMapperFactory create(GoogleMapsCredentialsModule component) {
    return new GoogleMapsCredentialsMapperFactory(component);
  }

  public static Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials> provideMapper(GoogleMapsCredentialsModule instance) {
    // A null mapper from the module ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMapper());
  }

  @Override
  public Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials> get() {
    return provideMapper(component);
  }
}
