/*
 * Dagger factory that builds the IntercomCredentialsRepository through
 * IntercomModule.provideRepository. It combines a Logger, the GetIntercomCredentialsService, the
 * credentials cache, a mapper from IntercomCredentialsResponse to IntercomCredentials, and
 * NetworkConnectionUtils. get resolves the five providers in that order on each call and delegates
 * to the static provideService, which throws if the module returns null.
 */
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

public final class IntercomServiceProvider implements Factory<IntercomCredentialsRepository> {
  private final Provider<Logger> logger;

  private final Provider<GetIntercomCredentialsService> service;

  /**
   * The same SingleValueCache type that IntercomCredentialsCacheProvider produces.
   */
  private final Provider<SingleValueCache<IntercomCredentials>> credentialsCache;

  /**
   * Turns an IntercomCredentialsResponse into IntercomCredentials; IntercomStoreProvider produces
   * this type.
   */
  private final Provider<Mapper<IntercomCredentialsResponse, IntercomCredentials>> intercomCredentialsMapper;

  private final Provider<NetworkConnectionUtils> networkConnectionUtils;

  /**
   * Declared last but passed first to the constructor, create and provideService.
   */
  private final IntercomModule module;

  public IntercomServiceProvider(IntercomModule module, Provider<Logger> logger,
      Provider<GetIntercomCredentialsService> service,
      Provider<SingleValueCache<IntercomCredentials>> credentialsCache,
      Provider<Mapper<IntercomCredentialsResponse, IntercomCredentials>> intercomCredentialsMapper,
      Provider<NetworkConnectionUtils> networkConnectionUtils) {
    this.module = module;
    this.logger = logger;
    this.service = service;
    this.credentialsCache = credentialsCache;
    this.intercomCredentialsMapper = intercomCredentialsMapper;
    this.networkConnectionUtils = networkConnectionUtils;
  }

  public static IntercomServiceProvider create(IntercomModule module, Provider<Logger> logger,
      Provider<GetIntercomCredentialsService> service,
      Provider<SingleValueCache<IntercomCredentials>> credentialsCache,
      Provider<Mapper<IntercomCredentialsResponse, IntercomCredentials>> intercomCredentialsMapper,
      Provider<NetworkConnectionUtils> networkConnectionUtils) {
    return new IntercomServiceProvider(module, logger, service, credentialsCache, intercomCredentialsMapper, networkConnectionUtils);
  }

  public static IntercomCredentialsRepository provideService(IntercomModule module, Logger logger,
      GetIntercomCredentialsService service, SingleValueCache<IntercomCredentials> credentialsCache,
      Mapper<IntercomCredentialsResponse, IntercomCredentials> intercomCredentialsMapper,
      NetworkConnectionUtils networkConnectionUtils) {
    // Arguments follow provideRepository's parameter list, which takes the five dependencies but
    // not the module itself.
    return Preconditions.checkNotNullFromProvides(module.provideRepository(logger, service, credentialsCache, intercomCredentialsMapper, networkConnectionUtils));
  }

  @Override
  public IntercomCredentialsRepository get() {
    return provideService(module, logger.get(), service.get(), credentialsCache.get(), intercomCredentialsMapper.get(), networkConnectionUtils.get());
  }
}
