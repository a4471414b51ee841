package app.intercom;

import app.cache.SingleValueCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import mapping.Mapper;
import credentials.IntercomCredentialsResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lv.bite.manabite.network.services.api.thirdpartycredentials.GetIntercomCredentialsService;

/**
 * Dagger factory for IntercomCredentialsRepository. It is built from a Logger, the remote service,
 * the credentials cache, the response mapper and NetworkConnectionUtils.
 */
public final class IntercomServiceProvider implements Factory<IntercomCredentialsRepository> {
  private final Provider<Logger> client;

  private final Provider<GetIntercomCredentialsService> service;

  private final Provider<SingleValueCache<IntercomCredentials>> credentialsCache;

  /**
   * This field holds the response Mapper, and scheduler holds NetworkConnectionUtils. The field
   * names do not describe their types.
   */
  private final Provider<Mapper<IntercomCredentialsResponse, IntercomCredentials>> repository;

  private final Provider<NetworkConnectionUtils> scheduler;

  private final IntercomModule module;

  public IntercomServiceProvider(IntercomModule module, Provider<Logger> client,
      Provider<GetIntercomCredentialsService> service,
      Provider<SingleValueCache<IntercomCredentials>> credentialsCache,
      Provider<Mapper<IntercomCredentialsResponse, IntercomCredentials>> repository,
      Provider<NetworkConnectionUtils> scheduler) {
    this.module = module;
    this.client = client;
    this.service = service;
    this.credentialsCache = credentialsCache;
    this.repository = repository;
    this.scheduler = scheduler;
  }

  public static IntercomServiceProvider create(IntercomModule module, Provider<Logger> client,
      Provider<GetIntercomCredentialsService> service,
      Provider<SingleValueCache<IntercomCredentials>> credentialsCache,
      Provider<Mapper<IntercomCredentialsResponse, IntercomCredentials>> repository,
      Provider<NetworkConnectionUtils> scheduler) {
    return new IntercomServiceProvider(module, client, service, credentialsCache, repository, scheduler);
  }

  public static IntercomCredentialsRepository provideService(IntercomModule module, Logger client,
      GetIntercomCredentialsService service, SingleValueCache<IntercomCredentials> credentialsCache,
      Mapper<IntercomCredentialsResponse, IntercomCredentials> repository,
      NetworkConnectionUtils scheduler) {
    // Arguments are passed by position to provideRepository. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideRepository(client, service, credentialsCache, repository, scheduler));
  }

  @Override
  public IntercomCredentialsRepository get() {
    // All five providers are resolved on every call, so the scoping of their bindings decides
    // whether instances are shared.
    return provideService(module, client.get(), service.get(), credentialsCache.get(), repository.get(), scheduler.get());
  }
}
