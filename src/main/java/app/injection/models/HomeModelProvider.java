/*
 * Creates a GetDradaVelInteractor by resolving eight Provider fields and passing their values to
 * the interactor's constructor. The constructor and create just store the Provider references, so
 * nothing is resolved until get() is called. get() then calls get() on each Provider and hands the
 * results to newInstance. Because newInstance also accepts dependencies that are already resolved,
 * both paths end in the same constructor call, and each call produces a new interactor.
 */
package app.injection.models;

import app.dradavel.DradaVelRepository;

import app.factories.GetUserLanguageInteractor;

import app.logging.Logger;

import app.value.GetIsSingleNumberInteractor;

import billing.permissions.HasDevicesPurchasesPermissionInteractor;

import javax.inject.Provider;

import msisdn.GetSelectedMsisdnInteractor;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Builds GetDradaVelInteractor from eight dependencies, including the DradaVelMapper
 * that SingleDepProvider produces.
 */
public final class HomeModelProvider implements Factory<GetDradaVelInteractor> {
  /**
   * Every dependency is kept as a Provider rather than as an instance, so this factory can be
   * built before any of them exist; the eight fields are listed in the interactor's constructor
   * order.
   */
  private final Provider<Logger> logger;

  private final Provider<DradaVelRepository> dradaVelRepository;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor;

  private final Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor;

  private final Provider<TranslationsProvider> translationsProvider;

  private final Provider<GetUserLanguageInteractor> getUserLanguageInteractor;

  private final Provider<DradaVelMapper> dradaVelMapper;

  private final Provider<HasDevicesPurchasesPermissionInteractor> hasDevicesPurchasesPermissionInteractor;

  public HomeModelProvider(Provider<Logger> logger,
      Provider<DradaVelRepository> dradaVelRepository,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor,
      Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor,
      Provider<TranslationsProvider> translationsProvider,
      Provider<GetUserLanguageInteractor> getUserLanguageInteractor,
      Provider<DradaVelMapper> dradaVelMapper,
      Provider<HasDevicesPurchasesPermissionInteractor> hasDevicesPurchasesPermissionInteractor) {
    // Only references are stored here and no Provider is called, so constructing the factory never
    // builds a dependency.
    this.logger = logger;
    this.dradaVelRepository = dradaVelRepository;
    this.getSelectedMsisdnInteractor = getSelectedMsisdnInteractor;
    this.getIsSingleNumberInteractor = getIsSingleNumberInteractor;
    this.translationsProvider = translationsProvider;
    this.getUserLanguageInteractor = getUserLanguageInteractor;
    this.dradaVelMapper = dradaVelMapper;
    this.hasDevicesPurchasesPermissionInteractor = hasDevicesPurchasesPermissionInteractor;
  }

  /**
   * A static wrapper over the constructor that returns a new factory on every call, taking the
   * same eight arguments in the same order.
   */
  public static HomeModelProvider create(Provider<Logger> logger,
      Provider<DradaVelRepository> dradaVelRepository,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor,
      Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor,
      Provider<TranslationsProvider> translationsProvider,
      Provider<GetUserLanguageInteractor> getUserLanguageInteractor,
      Provider<DradaVelMapper> dradaVelMapper,
      Provider<HasDevicesPurchasesPermissionInteractor> hasDevicesPurchasesPermissionInteractor) {
    return new HomeModelProvider(logger, dradaVelRepository, getSelectedMsisdnInteractor, getIsSingleNumberInteractor, translationsProvider, getUserLanguageInteractor, dradaVelMapper, hasDevicesPurchasesPermissionInteractor);
  }

  /**
   * Argument order here is the order the GetDradaVelInteractor constructor expects;
   * reordering parameters of the same type would compile and still swap them.
   */
  public static GetDradaVelInteractor newInstance(Logger logger,
      DradaVelRepository dradaVelRepository, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
      GetIsSingleNumberInteractor getIsSingleNumberInteractor,
      TranslationsProvider translationsProvider, GetUserLanguageInteractor getUserLanguageInteractor,
      DradaVelMapper dradaVelMapper,
      HasDevicesPurchasesPermissionInteractor hasDevicesPurchasesPermissionInteractor) {
    return new GetDradaVelInteractor(logger, dradaVelRepository, getSelectedMsisdnInteractor, getIsSingleNumberInteractor, translationsProvider, getUserLanguageInteractor, dradaVelMapper, hasDevicesPurchasesPermissionInteractor);
  }

  @Override
  public GetDradaVelInteractor get() {
    // Java evaluates these arguments left to right, so logger is resolved first and
    // hasDevicesPurchasesPermissionInteractor last; if any get() throws, the later Providers are
    // not called and no interactor is created.
    return newInstance(logger.get(), dradaVelRepository.get(), getSelectedMsisdnInteractor.get(), getIsSingleNumberInteractor.get(), translationsProvider.get(), getUserLanguageInteractor.get(), dradaVelMapper.get(), hasDevicesPurchasesPermissionInteractor.get());
  }
}
