/*
 * Hands out CheckWelvaTixVerificationStateService objects. get() resolves Retrofit, then the
 * static provide method calls the module's matching method and checks the result for null before
 * returning it.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.CheckWelvaTixVerificationStateService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies CheckWelvaTixVerificationStateService. The module is held directly while
 * Retrofit is deferred, so building the factory resolves nothing.
 */
public final class CheckWelvaTixVerificationStateServiceFactory implements Factory<CheckWelvaTixVerificationStateService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public CheckWelvaTixVerificationStateServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Equivalent to the constructor; the two dependencies are stored without being touched.
   */
  public static CheckWelvaTixVerificationStateServiceFactory create(
      ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    return new CheckWelvaTixVerificationStateServiceFactory(serviceFactory, retrofitProvider);
  }

  public static CheckWelvaTixVerificationStateService provideCheckWelvaTixVerificationStateService(
      ServiceFactory instance, Retrofit retrofit) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // returning the null.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckWelvaTixVerificationStateService(retrofit));
  }

  @Override
  public CheckWelvaTixVerificationStateService get() {
    // Calls retrofitProvider.get() on every invocation, so whether the same Retrofit comes back is
    // decided by that provider, not by this class.
    return provideCheckWelvaTixVerificationStateService(serviceFactory, retrofitProvider.get());
  }
}
