/*
 * Supplies the endpoint set for injection: get() resolves one LatviaEndpoints and one
 * LithuaniaEndpoints, then Endpoints.Companion.select decides which EndpointsProvider comes back.
 */
package app.config.endpoints;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EndpointsFactory implements Factory<EndpointsProvider> {
  private final Provider<LatviaEndpoints> latviaProvider;

  private final Provider<LithuaniaEndpoints> lithuaniaProvider;

  public EndpointsFactory(Provider<LatviaEndpoints> latviaProvider,
      Provider<LithuaniaEndpoints> lithuaniaProvider) {
    this.latviaProvider = latviaProvider;
    this.lithuaniaProvider = lithuaniaProvider;
  }

  @Override
  public EndpointsProvider get() {
    // Both providers are called on every get(), Latvia first, so both regional objects exist
    // before select sees them.
    return provideEndpoints(latviaProvider.get(), lithuaniaProvider.get());
  }

  public static EndpointsFactory create(Provider<LatviaEndpoints> latviaProvider,
      Provider<LithuaniaEndpoints> lithuaniaProvider) {
    return new EndpointsFactory(latviaProvider, lithuaniaProvider);
  }

  public static EndpointsProvider provideEndpoints(LatviaEndpoints latviaProvider,
      LithuaniaEndpoints lithuaniaProvider) {
    // checkNotNullFromProvides throws a NullPointerException if select returns null.
    return Preconditions.checkNotNullFromProvides(Endpoints.Companion.select(latviaProvider, lithuaniaProvider));
  }
}
