/*
 * Supplies UpdateUserDataInteractor instances from twenty-four providers: logging, billing
 * accounts, invoices, usage, tariff plans, several service repositories, permission checks and
 * selected-account lookups. The constructor only stores the providers. Each get() resolves all of
 * them in parameter order and passes the values to newInstance, which calls the interactor
 * constructor in the same order. Most field names do not match the types they carry, so a change
 * to the interactor's signature must be mirrored by position in the constructor, create(), get()
 * and newInstance. Nothing is cached here.
 */
package app.dashboard.providers;

import viewdata.CostControlViewData;
import billing.BillingAccountsDao;
import billing.permissions.HasDevicesPurchasesPermissionInteractor;
import billing.permissions.HasInvoicesViewPermissionInteractor;
import billing.permissions.HasNorsaVelViewPermissionInteractor;
import javax.inject.Provider;
import pelderio.BillingAccountRepository;
import msisdn.GetSelectedMsisdnOptionInteractor;
import blocking.ServiceBlockingRepository;
import usage.UsageRepository;
import invoicedetails.GetInvoiceDetailsParams;
import dagger.internal.Factory;

import app.creditlimit.UpdateCreditLimitInteractor;
import app.welbero.WelbeRoRepository;
import app.features.repository.FeaturesRepository;
import app.gdpr4.GdprRepository;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.invoices.InvoicesRepository;
import app.logging.Logger;
import app.mivavik.MivaVikRepository;
import app.tariffplan2.TariffPlanRepository;
import app.tvservices.TvServicesRepository;
import app.value.GetIsSingleNumberInteractor;
import additionalservices.AdditionalServiceRepository;
import lorsatix.LorsaTixRepository;
import esim.UpdateNumberDuplicateInteractor;

public final class RepositoryFactory implements Factory<UpdateUserDataInteractor> {
  /**
   * Holds the Logger provider, the interactor's first argument.
   */
  private final Provider<Logger> context;

  /**
   * Holds the BillingAccountsDao provider.
   */
  private final Provider<BillingAccountsDao> userRepository;

  /**
   * Holds the BillingAccountRepository provider, not a tariff source.
   */
  private final Provider<BillingAccountRepository> tariffRepository;

  /**
   * Holds the InvoicesRepository provider.
   */
  private final Provider<InvoicesRepository> billingRepository;

  /**
   * Holds the UsageRepository provider.
   */
  private final Provider<UsageRepository> usageRepository;

  /**
   * Holds the GetInvoiceDetailsParams provider, which is not a repository.
   */
  private final Provider<GetInvoiceDetailsParams> ticketRepository;

  /**
   * Holds the TariffPlanRepository provider, not an invoice source.
   */
  private final Provider<TariffPlanRepository> invoiceRepository;

  /**
   * Holds the AdditionalServiceRepository provider.
   */
  private final Provider<AdditionalServiceRepository> noticeRepository;

  /**
   * Holds the LorsaTixRepository provider.
   */
  private final Provider<LorsaTixRepository> offerRepository;

  /**
   * Holds the CostControlViewData provider, which is not a repository.
   */
  private final Provider<CostControlViewData> tvRepository;

  /**
   * Holds the MivaVikRepository provider.
   */
  private final Provider<MivaVikRepository> callRepository;

  /**
   * Holds the ServiceBlockingRepository provider.
   */
  private final Provider<ServiceBlockingRepository> smsRepository;

  /**
   * Holds the TvServicesRepository provider.
   */
  private final Provider<TvServicesRepository> dataRepository;

  /**
   * Holds the FeaturesRepository provider.
   */
  private final Provider<FeaturesRepository> costRepository;

  /**
   * Holds the UpdateNumberDuplicateInteractor provider.
   */
  private final Provider<UpdateNumberDuplicateInteractor> planRepository;

  /**
   * Holds the GdprRepository provider.
   */
  private final Provider<GdprRepository> deviceRepository;

  /**
   * Holds the WelbeRoRepository provider.
   */
  private final Provider<WelbeRoRepository> authRepository;

  /**
   * Holds the HasInvoicesViewPermissionInteractor provider.
   */
  private final Provider<HasInvoicesViewPermissionInteractor> blockingRepository;

  /**
   * Holds the HasNorsaVelViewPermissionInteractor provider.
   */
  private final Provider<HasNorsaVelViewPermissionInteractor> creditRepository;

  /**
   * Holds the GetSelectedMsisdnOptionInteractor provider.
   */
  private final Provider<GetSelectedMsisdnOptionInteractor> tariffService;

  /**
   * Holds the GetSelectedBillingAccountInteractor provider.
   */
  private final Provider<GetSelectedBillingAccountInteractor> sessionService;

  /**
   * Holds the HasDevicesPurchasesPermissionInteractor provider.
   */
  private final Provider<HasDevicesPurchasesPermissionInteractor> notifier;

  /**
   * Holds the UpdateCreditLimitInteractor provider.
   */
  private final Provider<UpdateCreditLimitInteractor> settingsService;

  /**
   * Holds the GetIsSingleNumberInteractor provider, the interactor's last argument.
   */
  private final Provider<GetIsSingleNumberInteractor> analyticsService;

  public RepositoryFactory(Provider<Logger> context,
      Provider<BillingAccountsDao> userRepository,
      Provider<BillingAccountRepository> tariffRepository,
      Provider<InvoicesRepository> billingRepository,
      Provider<UsageRepository> usageRepository,
      Provider<GetInvoiceDetailsParams> ticketRepository,
      Provider<TariffPlanRepository> invoiceRepository,
      Provider<AdditionalServiceRepository> noticeRepository,
      Provider<LorsaTixRepository> offerRepository,
      Provider<CostControlViewData> tvRepository, Provider<MivaVikRepository> callRepository,
      Provider<ServiceBlockingRepository> smsRepository,
      Provider<TvServicesRepository> dataRepository,
      Provider<FeaturesRepository> costRepository,
      Provider<UpdateNumberDuplicateInteractor> planRepository,
      Provider<GdprRepository> deviceRepository,
      Provider<WelbeRoRepository> authRepository,
      Provider<HasInvoicesViewPermissionInteractor> blockingRepository,
      Provider<HasNorsaVelViewPermissionInteractor> creditRepository,
      Provider<GetSelectedMsisdnOptionInteractor> tariffService,
      Provider<GetSelectedBillingAccountInteractor> sessionService,
      Provider<HasDevicesPurchasesPermissionInteractor> notifier,
      Provider<UpdateCreditLimitInteractor> settingsService,
      Provider<GetIsSingleNumberInteractor> analyticsService) {
    this.context = context;
    this.userRepository = userRepository;
    this.tariffRepository = tariffRepository;
    this.billingRepository = billingRepository;
    this.usageRepository = usageRepository;
    this.ticketRepository = ticketRepository;
    this.invoiceRepository = invoiceRepository;
    this.noticeRepository = noticeRepository;
    this.offerRepository = offerRepository;
    this.tvRepository = tvRepository;
    this.callRepository = callRepository;
    this.smsRepository = smsRepository;
    this.dataRepository = dataRepository;
    this.costRepository = costRepository;
    this.planRepository = planRepository;
    this.deviceRepository = deviceRepository;
    this.authRepository = authRepository;
    this.blockingRepository = blockingRepository;
    this.creditRepository = creditRepository;
    this.tariffService = tariffService;
    this.sessionService = sessionService;
    this.notifier = notifier;
    this.settingsService = settingsService;
    this.analyticsService = analyticsService;
  }

  @Override
  public UpdateUserDataInteractor get() {
    // All twenty-four providers are resolved on every call, left to right. An exception from any
    // of them propagates out of get() before the interactor is constructed.
    return newInstance(context.get(), userRepository.get(), tariffRepository.get(), billingRepository.get(), usageRepository.get(), ticketRepository.get(), invoiceRepository.get(), noticeRepository.get(), offerRepository.get(), tvRepository.get(), callRepository.get(), smsRepository.get(), dataRepository.get(), costRepository.get(), planRepository.get(), deviceRepository.get(), authRepository.get(), blockingRepository.get(), creditRepository.get(), tariffService.get(), sessionService.get(), notifier.get(), settingsService.get(), analyticsService.get());
  }

  /**
   * Does the same as calling the constructor. Its parameter order is identical to the constructor
   * and newInstance.
   */
  public static RepositoryFactory create(Provider<Logger> context,
      Provider<BillingAccountsDao> userRepository,
      Provider<BillingAccountRepository> tariffRepository,
      Provider<InvoicesRepository> billingRepository,
      Provider<UsageRepository> usageRepository,
      Provider<GetInvoiceDetailsParams> ticketRepository,
      Provider<TariffPlanRepository> invoiceRepository,
      Provider<AdditionalServiceRepository> noticeRepository,
      Provider<LorsaTixRepository> offerRepository,
      Provider<CostControlViewData> tvRepository, Provider<MivaVikRepository> callRepository,
      Provider<ServiceBlockingRepository> smsRepository,
      Provider<TvServicesRepository> dataRepository,
      Provider<FeaturesRepository> costRepository,
      Provider<UpdateNumberDuplicateInteractor> planRepository,
      Provider<GdprRepository> deviceRepository,
      Provider<WelbeRoRepository> authRepository,
      Provider<HasInvoicesViewPermissionInteractor> blockingRepository,
      Provider<HasNorsaVelViewPermissionInteractor> creditRepository,
      Provider<GetSelectedMsisdnOptionInteractor> tariffService,
      Provider<GetSelectedBillingAccountInteractor> sessionService,
      Provider<HasDevicesPurchasesPermissionInteractor> notifier,
      Provider<UpdateCreditLimitInteractor> settingsService,
      Provider<GetIsSingleNumberInteractor> analyticsService) {
    return new RepositoryFactory(context, userRepository, tariffRepository, billingRepository, usageRepository, ticketRepository, invoiceRepository, noticeRepository, offerRepository, tvRepository, callRepository, smsRepository, dataRepository, costRepository, planRepository, deviceRepository, authRepository, blockingRepository, creditRepository, tariffService, sessionService, notifier, settingsService, analyticsService);
  }

  /**
   * Builds the interactor from values that are already resolved, without using providers. The
   * argument order must match UpdateUserDataInteractor's constructor exactly.
   */
  public static UpdateUserDataInteractor newInstance(Logger context,
      BillingAccountsDao userRepository, BillingAccountRepository tariffRepository,
      InvoicesRepository billingRepository, UsageRepository usageRepository,
      GetInvoiceDetailsParams ticketRepository, TariffPlanRepository invoiceRepository,
      AdditionalServiceRepository noticeRepository,
      LorsaTixRepository offerRepository, CostControlViewData tvRepository,
      MivaVikRepository callRepository, ServiceBlockingRepository smsRepository,
      TvServicesRepository dataRepository, FeaturesRepository costRepository,
      UpdateNumberDuplicateInteractor planRepository, GdprRepository deviceRepository,
      WelbeRoRepository authRepository, HasInvoicesViewPermissionInteractor blockingRepository,
      HasNorsaVelViewPermissionInteractor creditRepository,
      GetSelectedMsisdnOptionInteractor tariffService,
      GetSelectedBillingAccountInteractor sessionService,
      HasDevicesPurchasesPermissionInteractor notifier,
      UpdateCreditLimitInteractor settingsService,
      GetIsSingleNumberInteractor analyticsService) {
    return new UpdateUserDataInteractor(context, userRepository, tariffRepository, billingRepository, usageRepository, ticketRepository, invoiceRepository, noticeRepository, offerRepository, tvRepository, callRepository, smsRepository, dataRepository, costRepository, planRepository, deviceRepository, authRepository, blockingRepository, creditRepository, tariffService, sessionService, notifier, settingsService, analyticsService);
  }
}
