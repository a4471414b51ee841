/*
 * Dagger factory returning the Mapper from IntercomCredentialsResponse to IntercomCredentials
 * built by IntercomModule.provideCredentialsMapper. It needs no dependency beyond the module; each
 * get asks the module again and rejects a null result.
 */
package app.intercom;

import mapping.Mapper;
import credentials.IntercomCredentialsResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntercomStoreProvider implements Factory<Mapper<IntercomCredentialsResponse, IntercomCredentials>> {
  private final IntercomModule module;

  public IntercomStoreProvider(IntercomModule module) {
    this.module = module;
  }

  public static IntercomStoreProvider create(IntercomModule module) {
    return new IntercomStoreProvider(module);
  }

  public static Mapper<IntercomCredentialsResponse, IntercomCredentials> provideStore(
      IntercomModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideCredentialsMapper());
  }

  @Override
  public Mapper<IntercomCredentialsResponse, IntercomCredentials> get() {
    return provideStore(module);
  }
}
