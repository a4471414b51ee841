/*
 * Assembles a ScreenState from thirteen dependencies: a logger, the billing-account and invoice
 * repositories, and interactors for the selected MSISDN option, the selected billing account,
 * invoice edit and view permissions, the single-number check, TV services and features. It also
 * takes the prepaid and postpaid mapper types that SessionInfoFactory and SessionStateFactory
 * produce, and translations. Each dependency is held as a provider. get() resolves all of them and
 * passes them in a fixed order to the static provideScreenState, which calls the ScreenState
 * constructor. Nothing is cached, so every get() yields a new ScreenState.
 */
package app.di.session;

import app.invoices.InvoicesRepository;
import app.logging.Logger;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.brirara.inject.GetFeatureInteractor;
import app.value.GetIsSingleNumberInteractor;

import billing.permissions.HasInvoicesEditPermissionInteractor;
import billing.permissions.HasInvoicesViewPermissionInteractor;

import javax.inject.Provider;

import pelderio.BillingAccountRepository;

import msisdn.GetSelectedMsisdnOptionInteractor;

import translations.TranslationsProvider;

import tvservices.GetTvServicesInteractor;

import dagger.internal.Factory;

public final class ScreenStateFactory implements Factory<ScreenState> {
  private final Provider<Logger> logger;

  /**
   * The repository holds billing accounts, while the selected-account interactor is a separate
   * dependency, so ScreenState receives both the source and the selection.
   */
  private final Provider<BillingAccountRepository> billingAccountRepository;

  private final Provider<InvoicesRepository> invoicesRepository;

  private final Provider<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractor;

  private final Provider<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractor;

  /**
   * The edit and view permission interactors have distinct types, so swapping them in any call
   * here fails to compile instead of silently miswiring permissions.
   */
  private final Provider<HasInvoicesEditPermissionInteractor> hasInvoicesEditPermissionInteractor;

  private final Provider<HasInvoicesViewPermissionInteractor> hasInvoicesViewPermissionInteractor;

  private final Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor;

  /**
   * Like the other interactors, these are passed through untouched; this class only fixes that
   * they exist and where they sit in the argument list.
   */
  private final Provider<GetTvServicesInteractor> getTvServicesInteractor;

  private final Provider<GetFeatureInteractor> getFeatureInteractor;

  /**
   * Prepaid and postpaid mappers come from two providers of distinct types; both are resolved on
   * every get(), so any instances those providers build are obtained once per ScreenState.
   */
  private final Provider<PrepaidPeldeRioMapper> prepaidPeldeRioMapper;

  private final Provider<PostpaidPeldeRioMapper> postpaidPeldeRioMapper;

  private final Provider<TranslationsProvider> translationsProvider;

  /**
   * Stores the thirteen providers without resolving any, so building this factory creates no
   * repository, interactor or mapper.
   */
  public ScreenStateFactory(Provider<Logger> logger,
      Provider<BillingAccountRepository> billingAccountRepository,
      Provider<InvoicesRepository> invoicesRepository,
      Provider<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractor,
      Provider<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractor,
      Provider<HasInvoicesEditPermissionInteractor> hasInvoicesEditPermissionInteractor,
      Provider<HasInvoicesViewPermissionInteractor> hasInvoicesViewPermissionInteractor,
      Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor,
      Provider<GetTvServicesInteractor> getTvServicesInteractor,
      Provider<GetFeatureInteractor> getFeatureInteractor,
      Provider<PrepaidPeldeRioMapper> prepaidPeldeRioMapper,
      Provider<PostpaidPeldeRioMapper> postpaidPeldeRioMapper,
      Provider<TranslationsProvider> translationsProvider) {
    this.logger = logger;
    this.billingAccountRepository = billingAccountRepository;
    this.invoicesRepository = invoicesRepository;
    this.getSelectedMsisdnOptionInteractor = getSelectedMsisdnOptionInteractor;
    this.getSelectedBillingAccountInteractor = getSelectedBillingAccountInteractor;
    this.hasInvoicesEditPermissionInteractor = hasInvoicesEditPermissionInteractor;
    this.hasInvoicesViewPermissionInteractor = hasInvoicesViewPermissionInteractor;
    this.getIsSingleNumberInteractor = getIsSingleNumberInteractor;
    this.getTvServicesInteractor = getTvServicesInteractor;
    this.getFeatureInteractor = getFeatureInteractor;
    this.prepaidPeldeRioMapper = prepaidPeldeRioMapper;
    this.postpaidPeldeRioMapper = postpaidPeldeRioMapper;
    this.translationsProvider = translationsProvider;
  }

  public static ScreenStateFactory create(Provider<Logger> logger,
      Provider<BillingAccountRepository> billingAccountRepository,
      Provider<InvoicesRepository> invoicesRepository,
      Provider<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractor,
      Provider<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractor,
      Provider<HasInvoicesEditPermissionInteractor> hasInvoicesEditPermissionInteractor,
      Provider<HasInvoicesViewPermissionInteractor> hasInvoicesViewPermissionInteractor,
      Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor,
      Provider<GetTvServicesInteractor> getTvServicesInteractor,
      Provider<GetFeatureInteractor> getFeatureInteractor,
      Provider<PrepaidPeldeRioMapper> prepaidPeldeRioMapper,
      Provider<PostpaidPeldeRioMapper> postpaidPeldeRioMapper,
      Provider<TranslationsProvider> translationsProvider) {
    // Forwards the providers in constructor parameter order; because the type arguments differ, a
    // reordering of most of them is caught at compile time.
    return new ScreenStateFactory(logger, billingAccountRepository, invoicesRepository, getSelectedMsisdnOptionInteractor, getSelectedBillingAccountInteractor, hasInvoicesEditPermissionInteractor, hasInvoicesViewPermissionInteractor, getIsSingleNumberInteractor, getTvServicesInteractor, getFeatureInteractor, prepaidPeldeRioMapper, postpaidPeldeRioMapper, translationsProvider);
  }

  public static ScreenState provideScreenState(Logger logger,
      BillingAccountRepository billingAccountRepository, InvoicesRepository invoicesRepository,
      GetSelectedMsisdnOptionInteractor getSelectedMsisdnOptionInteractor,
      GetSelectedBillingAccountInteractor getSelectedBillingAccountInteractor,
      HasInvoicesEditPermissionInteractor hasInvoicesEditPermissionInteractor,
      HasInvoicesViewPermissionInteractor hasInvoicesViewPermissionInteractor,
      GetIsSingleNumberInteractor getIsSingleNumberInteractor,
      GetTvServicesInteractor getTvServicesInteractor, GetFeatureInteractor getFeatureInteractor,
      PrepaidPeldeRioMapper prepaidPeldeRioMapper,
      PostpaidPeldeRioMapper postpaidPeldeRioMapper, TranslationsProvider translationsProvider) {
    // Arguments go to ScreenState's constructor in parameter order, no null check is applied, and
    // a new ScreenState is built on each call.
    return new ScreenState(logger, billingAccountRepository, invoicesRepository, getSelectedMsisdnOptionInteractor, getSelectedBillingAccountInteractor, hasInvoicesEditPermissionInteractor, hasInvoicesViewPermissionInteractor, getIsSingleNumberInteractor, getTvServicesInteractor, getFeatureInteractor, prepaidPeldeRioMapper, postpaidPeldeRioMapper, translationsProvider);
  }

  @Override
  public ScreenState get() {
    // Java evaluates the arguments left to right, starting with the logger, and all providers are
    // resolved before construction; an exception from any one aborts the whole get(), and no
    // ScreenState is produced.
    return provideScreenState(logger.get(), billingAccountRepository.get(), invoicesRepository.get(), getSelectedMsisdnOptionInteractor.get(), getSelectedBillingAccountInteractor.get(), hasInvoicesEditPermissionInteractor.get(), hasInvoicesViewPermissionInteractor.get(), getIsSingleNumberInteractor.get(), getTvServicesInteractor.get(), getFeatureInteractor.get(), prepaidPeldeRioMapper.get(), postpaidPeldeRioMapper.get(), translationsProvider.get());
  }
}
