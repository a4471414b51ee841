package app.injection.models;

import app.dradavel.DradaVelRepository;

import app.factories.GetUserLanguageInteractor;

import app.logging.Logger;

import app.value.GetIsSingleNumberInteractor;

import billing.permissions.HasDevicesPurchasesPermissionInteractor;

import bl.a_2;

import msisdn.GetSelectedMsisdnInteractor;

import translations.TranslationsProvider;

import zi.d_2;

/**
 * Builds GetDradaVelInteractor from eight dependencies, including the DradaVelMapper
 * that SingleDepProvider produces.
 */
public final class HomeModelProvider implements d_2<GetDradaVelInteractor> {
  private final a_2<Logger> logger;

  private final a_2<DradaVelRepository> dradaVelRepository;

  private final a_2<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor;

  private final a_2<GetIsSingleNumberInteractor> getIsSingleNumberInteractor;

  private final a_2<TranslationsProvider> translationsProvider;

  private final a_2<GetUserLanguageInteractor> getUserLanguageInteractor;

  private final a_2<DradaVelMapper> dradaVelMapper;

  private final a_2<HasDevicesPurchasesPermissionInteractor> hasDevicesPurchasesPermissionInteractor;

  /**
   * The eight holders are stored unresolved; nothing is fetched until get() runs.
   */
  public HomeModelProvider(a_2<Logger> logger,
      a_2<DradaVelRepository> dradaVelRepository,
      a_2<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor,
      a_2<GetIsSingleNumberInteractor> getIsSingleNumberInteractor,
      a_2<TranslationsProvider> translationsProvider,
      a_2<GetUserLanguageInteractor> getUserLanguageInteractor,
      a_2<DradaVelMapper> dradaVelMapper,
      a_2<HasDevicesPurchasesPermissionInteractor> hasDevicesPurchasesPermissionInteractor) {
    this.logger = logger;
    this.dradaVelRepository = dradaVelRepository;
    this.getSelectedMsisdnInteractor = getSelectedMsisdnInteractor;
    this.getIsSingleNumberInteractor = getIsSingleNumberInteractor;
    this.translationsProvider = translationsProvider;
    this.getUserLanguageInteractor = getUserLanguageInteractor;
    this.dradaVelMapper = dradaVelMapper;
    this.hasDevicesPurchasesPermissionInteractor = hasDevicesPurchasesPermissionInteractor;
  }

  public static HomeModelProvider create(a_2<Logger> logger,
      a_2<DradaVelRepository> dradaVelRepository,
      a_2<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor,
      a_2<GetIsSingleNumberInteractor> getIsSingleNumberInteractor,
      a_2<TranslationsProvider> translationsProvider,
      a_2<GetUserLanguageInteractor> getUserLanguageInteractor,
      a_2<DradaVelMapper> dradaVelMapper,
      a_2<HasDevicesPurchasesPermissionInteractor> hasDevicesPurchasesPermissionInteractor) {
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
    // Resolves every dependency on each call and returns a new interactor.
    return newInstance(logger.get(), dradaVelRepository.get(), getSelectedMsisdnInteractor.get(), getIsSingleNumberInteractor.get(), translationsProvider.get(), getUserLanguageInteractor.get(), dradaVelMapper.get(), hasDevicesPurchasesPermissionInteractor.get());
  }
}
