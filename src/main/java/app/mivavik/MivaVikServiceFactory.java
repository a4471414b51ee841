/*
 * Dagger factory whose get() gathers the current instance from each provider and hands them in a
 * fixed order to MivaVikModule.provideMivaVikService, which builds the MivaVikRepository. The
 * static create method wraps providers into a factory. The static provide method takes
 * already-resolved values, so a component can call the module without a factory instance. Both
 * paths return only through Preconditions.checkNotNull, which throws if the module yields null.
 */
package app.mivavik;

import mapping.Mapper;

import javax.inject.Provider;

import mivavik.MivaVikLimits;
import welmeno.GetMivaVikResponse;

import app.logging.Logger;

import app.cache.KeyedCache;

import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService;

import app.format.NetworkConnectionUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds MivaVikRepository from eleven dependencies: five network services, two caches, two
 * response mappers, a Logger and NetworkConnectionUtils. Every provider is resolved on each get(),
 * so sharing of the repository and its parts depends on scoping outside this factory.
 */
public final class MivaVikServiceFactory implements Factory<MivaVikRepository> {
  private final MivaVikModule module;

  private final Provider<Logger> logger;

  /**
   * Each network service stays behind its own Provider, so resolving it is deferred until get().
   */
  private final Provider<GetMivaVikService> getMivaVikService;

  private final Provider<GetMivaVikLimitsService> getLimitsService;

  private final Provider<PutMivaVikService> putService;

  private final Provider<PostEnableMivaVikService> enableService;

  private final Provider<PostDisableMivaVikService> disableService;

  /**
   * The two caches differ only in their generic argument, as do the two mappers; because the
   * module's parameters carry those types, passing them in swapped order would not compile.
   */
  private final Provider<KeyedCache<String, MivaVikEntity>> entityCache;

  /**
   * Matches the type MivaVikLimitsCacheFactory produces.
   */
  private final Provider<KeyedCache<String, MivaVikLimits>> limitsCache;

  /**
   * Both mappers take the same GetMivaVikResponse. One yields limits and the other the entity.
   */
  private final Provider<Mapper<GetMivaVikResponse, MivaVikLimits>> limitsMapper;

  /**
   * Matches the type MivaVikStreamFactory produces, while limitsMapper matches
   * MivaVikLimitsStreamFactory.
   */
  private final Provider<Mapper<GetMivaVikResponse, MivaVikEntity>> entityMapper;

  /**
   * Held only to be passed on; this factory never calls it.
   */
  private final Provider<NetworkConnectionUtils> networkConnectionUtils;

  public MivaVikServiceFactory(MivaVikModule module, Provider<Logger> logger,
      Provider<GetMivaVikService> getMivaVikService,
      Provider<GetMivaVikLimitsService> getLimitsService,
      Provider<PutMivaVikService> putService,
      Provider<PostEnableMivaVikService> enableService,
      Provider<PostDisableMivaVikService> disableService,
      Provider<KeyedCache<String, MivaVikEntity>> entityCache,
      Provider<KeyedCache<String, MivaVikLimits>> limitsCache,
      Provider<Mapper<GetMivaVikResponse, MivaVikLimits>> limitsMapper,
      Provider<Mapper<GetMivaVikResponse, MivaVikEntity>> entityMapper,
      Provider<NetworkConnectionUtils> networkConnectionUtils) {
    this.module = module;
    this.logger = logger;
    this.getMivaVikService = getMivaVikService;
    this.getLimitsService = getLimitsService;
    this.putService = putService;
    this.enableService = enableService;
    this.disableService = disableService;
    this.entityCache = entityCache;
    this.limitsCache = limitsCache;
    this.limitsMapper = limitsMapper;
    this.entityMapper = entityMapper;
    this.networkConnectionUtils = networkConnectionUtils;
  }

  public static MivaVikServiceFactory create(MivaVikModule module,
      Provider<Logger> logger, Provider<GetMivaVikService> getMivaVikService,
      Provider<GetMivaVikLimitsService> getLimitsService,
      Provider<PutMivaVikService> putService,
      Provider<PostEnableMivaVikService> enableService,
      Provider<PostDisableMivaVikService> disableService,
      Provider<KeyedCache<String, MivaVikEntity>> entityCache,
      Provider<KeyedCache<String, MivaVikLimits>> limitsCache,
      Provider<Mapper<GetMivaVikResponse, MivaVikLimits>> limitsMapper,
      Provider<Mapper<GetMivaVikResponse, MivaVikEntity>> entityMapper,
      Provider<NetworkConnectionUtils> networkConnectionUtils) {
    // No argument is checked here; a null provider would surface only when get() calls it.
    return new MivaVikServiceFactory(module, logger, getMivaVikService, getLimitsService, putService, enableService, disableService, entityCache, limitsCache, limitsMapper, entityMapper, networkConnectionUtils);
  }

  /**
   * Takes resolved values rather than providers, so the repository can be built without a factory
   * instance.
   */
  public static MivaVikRepository provideMivaVikService(MivaVikModule module,
      Logger logger, GetMivaVikService getMivaVikService,
      GetMivaVikLimitsService getLimitsService, PutMivaVikService putService,
      PostEnableMivaVikService enableService, PostDisableMivaVikService disableService,
      KeyedCache<String, MivaVikEntity> entityCache,
      KeyedCache<String, MivaVikLimits> limitsCache,
      Mapper<GetMivaVikResponse, MivaVikLimits> limitsMapper,
      Mapper<GetMivaVikResponse, MivaVikEntity> entityMapper,
      NetworkConnectionUtils networkConnectionUtils) {
    // The module itself is not forwarded, only the eleven resolved values in field order;
    // checkNotNull throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.provideMivaVikService(logger, getMivaVikService, getLimitsService, putService, enableService, disableService, entityCache, limitsCache, limitsMapper, entityMapper, networkConnectionUtils));
  }

  @Override
  public MivaVikRepository get() {
    // All eleven providers are resolved left to right before the module runs, so one that throws
    // stops every later provider and the build.
    return provideMivaVikService(module, logger.get(), getMivaVikService.get(), getLimitsService.get(), putService.get(), enableService.get(), disableService.get(), entityCache.get(), limitsCache.get(), limitsMapper.get(), entityMapper.get(), networkConnectionUtils.get());
  }
}
