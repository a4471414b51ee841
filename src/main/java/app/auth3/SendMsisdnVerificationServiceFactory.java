/*
 * Builds SendMsisdnVerificationService through
 * ServiceFactory.provideSendMsisdnVerificationService. Retrofit is supplied by a provider only
 * when get() runs, and the module's output is null-checked.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.SendMsisdnVerificationService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SendMsisdnVerificationServiceFactory implements Factory<SendMsisdnVerificationService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public SendMsisdnVerificationServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static SendMsisdnVerificationServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    // Equivalent to the constructor, for callers that build factories through static methods.
    return new SendMsisdnVerificationServiceFactory(serviceFactory, retrofitProvider);
  }

  public static SendMsisdnVerificationService provideSendMsisdnVerificationService(
      ServiceFactory instance, Retrofit retrofit) {
    // A null from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSendMsisdnVerificationService(retrofit));
  }

  @Override
  public SendMsisdnVerificationService get() {
    // Resolves the provider first and the module second, and repeats both on each call.
    return provideSendMsisdnVerificationService(serviceFactory, retrofitProvider.get());
  }
}
