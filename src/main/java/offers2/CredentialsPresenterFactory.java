package offers2;

import dagger.internal.Factory;
import app.factories2.SendUserPropertiesToInteractionStudioInteractor;
import app.offers.interactor.GetOffersInteractor;
import app.offers.interactor.IsUserValidForAutomaticOfferInteractor;
import app.offers.interactor.PostOfferOrderInteractor;
import javax.inject.Provider;
import app.logging.Logger;
import msisdn.GetSelectedMsisdnInteractor;
import app.di.providers.ListenerRegistry;
import app.storage.Storage;
import translations.TranslationsProvider;

/**
 * Builds OffersViewModel from nine providers; despite the class name, the product is the offers
 * view model.
 */
public final class CredentialsPresenterFactory implements Factory<OffersViewModel> {
  private final Provider<Logger> apiClientProvider;

  private final Provider<GetOffersInteractor> repositoryProvider;

  private final Provider<Storage> dataSourceProvider;

  private final Provider<PostOfferOrderInteractor> helperProvider;

  private final Provider<ListenerRegistry> analyticsProvider;

  private final Provider<GetSelectedMsisdnInteractor> preferencesProvider;

  private final Provider<TranslationsProvider> schedulerProvider;

  private final Provider<SendUserPropertiesToInteractionStudioInteractor> contextProvider;

  private final Provider<IsUserValidForAutomaticOfferInteractor> coordinatorProvider;

  /**
   * Providers are stored as given and not resolved until get, so building the factory has no side
   * effects on the dependencies.
   */
  public CredentialsPresenterFactory(Provider<Logger> apiClientProvider,
      Provider<GetOffersInteractor> repositoryProvider, Provider<Storage> dataSourceProvider,
      Provider<PostOfferOrderInteractor> helperProvider,
      Provider<ListenerRegistry> analyticsProvider,
      Provider<GetSelectedMsisdnInteractor> preferencesProvider,
      Provider<TranslationsProvider> schedulerProvider,
      Provider<SendUserPropertiesToInteractionStudioInteractor> contextProvider,
      Provider<IsUserValidForAutomaticOfferInteractor> coordinatorProvider) {
    this.apiClientProvider = apiClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.helperProvider = helperProvider;
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  public static CredentialsPresenterFactory create(Provider<Logger> apiClientProvider,
      Provider<GetOffersInteractor> repositoryProvider, Provider<Storage> dataSourceProvider,
      Provider<PostOfferOrderInteractor> helperProvider,
      Provider<ListenerRegistry> analyticsProvider,
      Provider<GetSelectedMsisdnInteractor> preferencesProvider,
      Provider<TranslationsProvider> schedulerProvider,
      Provider<SendUserPropertiesToInteractionStudioInteractor> contextProvider,
      Provider<IsUserValidForAutomaticOfferInteractor> coordinatorProvider) {
    // Parameter order is identical to the constructor's; several are distinct types, but
    // reordering here must be mirrored in get and newInstance.
    return new CredentialsPresenterFactory(apiClientProvider, repositoryProvider, dataSourceProvider, helperProvider, analyticsProvider, preferencesProvider, schedulerProvider, contextProvider, coordinatorProvider);
  }

  public static OffersViewModel newInstance(Logger apiClient,
      GetOffersInteractor repository, Storage dataSource, PostOfferOrderInteractor helper,
      ListenerRegistry analytics, GetSelectedMsisdnInteractor preferences,
      TranslationsProvider scheduler, SendUserPropertiesToInteractionStudioInteractor context,
      IsUserValidForAutomaticOfferInteractor coordinator) {
    // Arguments must stay in the view model constructor's order: logger, offers, storage, order
    // posting, listener registry, selected msisdn, translations, user properties, automatic-offer
    // check.
    return new OffersViewModel(apiClient, repository, dataSource, helper, analytics, preferences, scheduler, context, coordinator);
  }

  @Override
  public OffersViewModel get() {
    // All nine providers are resolved on every call and a new view model is always constructed;
    // nothing is cached here.
    return newInstance(apiClientProvider.get(), repositoryProvider.get(), dataSourceProvider.get(), helperProvider.get(), analyticsProvider.get(), preferencesProvider.get(), schedulerProvider.get(), contextProvider.get(), coordinatorProvider.get());
  }
}
