/*
 * Dagger factory that assembles a CustomerSupportViewModel from thirteen dependencies, each held
 * as its own Provider. The constructor and create only store the providers. get resolves every one
 * of them on each call and passes the instances to the static provideViewModel, which calls the
 * view model's constructor directly, so every call yields a new view model. Arguments are
 * positional throughout, so their order must match the CustomerSupportViewModel constructor
 * exactly; the field names do not describe the types they hold, so go by each field's type.
 */
package app.customersupport;

import analytics.AnalyticsEventHandler;

import app.factories.GetUserLanguageInteractor;
import app.interactors.ActivateAnytimeInsuranceInteractor;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.interactors.GetUserInteractor;
import app.logging.Logger;
import msisdn.GetSelectedMsisdnInteractor;
import app.services.ServiceProvider;
import app.storage.Storage;
import app.support.GetEmailContentsInteractor;
import translations.TranslationsProvider;
import app.brirara.inject.GetFeatureInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerSupportViewModelProvider implements Factory<CustomerSupportViewModel> {
  /**
   * Provider of the Logger, the first constructor argument.
   */
  private final Provider<Logger> client;

  /**
   * Provider of the AnalyticsEventHandler.
   */
  private final Provider<AnalyticsEventHandler> preferences;

  /**
   * Provider of the Storage instance.
   */
  private final Provider<Storage> chatRepository;

  /**
   * Provider of the GetUserLanguageInteractor.
   */
  private final Provider<GetUserLanguageInteractor> ticketRepository;

  /**
   * Provider of the GetUserInteractor.
   */
  private final Provider<GetUserInteractor> storeRepository;

  /**
   * Provider of the GetSelectedBillingAccountInteractor.
   */
  private final Provider<GetSelectedBillingAccountInteractor> faqRepository;

  /**
   * Provider of the GetSelectedMsisdnInteractor.
   */
  private final Provider<GetSelectedMsisdnInteractor> feedbackRepository;

  /**
   * Provider of the IntercomCredentialsProvider, the type CustomerSupportUseCaseProvider produces.
   */
  private final Provider<IntercomCredentialsProvider> useCase;

  /**
   * Provider of the GetFeatureInteractor.
   */
  private final Provider<GetFeatureInteractor> analytics;

  /**
   * Provider of the ServiceProvider.
   */
  private final Provider<ServiceProvider> channelRepository;

  /**
   * Provider of the GetEmailContentsInteractor.
   */
  private final Provider<GetEmailContentsInteractor> resourceProvider;

  /**
   * Provider of the ActivateAnytimeInsuranceInteractor.
   */
  private final Provider<ActivateAnytimeInsuranceInteractor> navigator;

  /**
   * Provider of the TranslationsProvider, the last constructor argument.
   */
  private final Provider<TranslationsProvider> localeProvider;

  public CustomerSupportViewModelProvider(Provider<Logger> client,
      Provider<AnalyticsEventHandler> preferences, Provider<Storage> chatRepository,
      Provider<GetUserLanguageInteractor> ticketRepository,
      Provider<GetUserInteractor> storeRepository,
      Provider<GetSelectedBillingAccountInteractor> faqRepository,
      Provider<GetSelectedMsisdnInteractor> feedbackRepository,
      Provider<IntercomCredentialsProvider> useCase, Provider<GetFeatureInteractor> analytics,
      Provider<ServiceProvider> channelRepository,
      Provider<GetEmailContentsInteractor> resourceProvider,
      Provider<ActivateAnytimeInsuranceInteractor> navigator,
      Provider<TranslationsProvider> localeProvider) {
    this.client = client;
    this.preferences = preferences;
    this.chatRepository = chatRepository;
    this.ticketRepository = ticketRepository;
    this.storeRepository = storeRepository;
    this.faqRepository = faqRepository;
    this.feedbackRepository = feedbackRepository;
    this.useCase = useCase;
    this.analytics = analytics;
    this.channelRepository = channelRepository;
    this.resourceProvider = resourceProvider;
    this.navigator = navigator;
    this.localeProvider = localeProvider;
  }

  public static CustomerSupportViewModelProvider create(Provider<Logger> client,
      Provider<AnalyticsEventHandler> preferences, Provider<Storage> chatRepository,
      Provider<GetUserLanguageInteractor> ticketRepository,
      Provider<GetUserInteractor> storeRepository,
      Provider<GetSelectedBillingAccountInteractor> faqRepository,
      Provider<GetSelectedMsisdnInteractor> feedbackRepository,
      Provider<IntercomCredentialsProvider> useCase, Provider<GetFeatureInteractor> analytics,
      Provider<ServiceProvider> channelRepository,
      Provider<GetEmailContentsInteractor> resourceProvider,
      Provider<ActivateAnytimeInsuranceInteractor> navigator,
      Provider<TranslationsProvider> localeProvider) {
    // Passes the providers through in the same order the constructor declares them; no provider is
    // resolved yet.
    return new CustomerSupportViewModelProvider(client, preferences, chatRepository, ticketRepository, storeRepository, faqRepository, feedbackRepository, useCase, analytics, channelRepository, resourceProvider, navigator, localeProvider);
  }

  public static CustomerSupportViewModel provideViewModel(Logger client,
      AnalyticsEventHandler preferences, Storage chatRepository,
      GetUserLanguageInteractor ticketRepository, GetUserInteractor storeRepository,
      GetSelectedBillingAccountInteractor faqRepository,
      GetSelectedMsisdnInteractor feedbackRepository, IntercomCredentialsProvider useCase,
      GetFeatureInteractor analytics, ServiceProvider channelRepository,
      GetEmailContentsInteractor resourceProvider, ActivateAnytimeInsuranceInteractor navigator,
      TranslationsProvider localeProvider) {
    // Builds a fresh view model on each call; nothing here is cached or checked for null.
    return new CustomerSupportViewModel(client, preferences, chatRepository, ticketRepository, storeRepository, faqRepository, feedbackRepository, useCase, analytics, channelRepository, resourceProvider, navigator, localeProvider);
  }

  @Override
  public CustomerSupportViewModel get() {
    // Resolves all thirteen providers in field order before the view model is constructed.
    return provideViewModel(client.get(), preferences.get(), chatRepository.get(), ticketRepository.get(), storeRepository.get(), faqRepository.get(), feedbackRepository.get(), useCase.get(), analytics.get(), channelRepository.get(), resourceProvider.get(), navigator.get(), localeProvider.get());
  }
}
