/*
 * Builds OffersViewModel objects from nine injected dependencies. The factory stores one Provider
 * per dependency and resolves none of them until get(), which reads all nine in a fixed order and
 * hands the values to newInstance. newInstance calls the OffersViewModel constructor, so each
 * get() yields a new view model. The static create and newInstance let callers build the factory
 * or the view model without calling a constructor themselves.
 */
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

public final class CredentialsPresenterFactory implements Factory<OffersViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetOffersInteractor> getOffersInteractorProvider;

  /**
   * Provider of the Storage value passed third to the OffersViewModel constructor.
   */
  private final Provider<Storage> propertyValidationExceptionHandlerProvider;

  private final Provider<PostOfferOrderInteractor> postOfferOrderInteractorProvider;

  /**
   * Provider of the ListenerRegistry passed fifth to the OffersViewModel constructor.
   */
  private final Provider<ListenerRegistry> networkRecoverListenerProvider;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  private final Provider<TranslationsProvider> translationsProviderProvider;

  private final Provider<SendUserPropertiesToInteractionStudioInteractor> sendUserPropertiesToInteractionStudioInteractorProvider;

  private final Provider<IsUserValidForAutomaticOfferInteractor> isUserValidForAutomaticOfferActivationInteractorProvider;

  /**
   * Only stores the nine providers without calling any of them, so a dependency that cannot yet be
   * built does not block creating the factory.
   */
  public CredentialsPresenterFactory(Provider<Logger> loggerProvider,
      Provider<GetOffersInteractor> getOffersInteractorProvider, Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<PostOfferOrderInteractor> postOfferOrderInteractorProvider,
      Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<SendUserPropertiesToInteractionStudioInteractor> sendUserPropertiesToInteractionStudioInteractorProvider,
      Provider<IsUserValidForAutomaticOfferInteractor> isUserValidForAutomaticOfferActivationInteractorProvider) {
    // Fields are final and assigned once here, so a factory keeps the same nine providers for its
    // whole life.
    this.loggerProvider = loggerProvider;
    this.getOffersInteractorProvider = getOffersInteractorProvider;
    this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
    this.postOfferOrderInteractorProvider = postOfferOrderInteractorProvider;
    this.networkRecoverListenerProvider = networkRecoverListenerProvider;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
    this.translationsProviderProvider = translationsProviderProvider;
    this.sendUserPropertiesToInteractionStudioInteractorProvider = sendUserPropertiesToInteractionStudioInteractorProvider;
    this.isUserValidForAutomaticOfferActivationInteractorProvider = isUserValidForAutomaticOfferActivationInteractorProvider;
  }

  /**
   * Takes the providers in the constructor's order; each has a distinct type argument, so passing
   * two in swapped positions fails to compile.
   */
  public static CredentialsPresenterFactory create(Provider<Logger> loggerProvider,
      Provider<GetOffersInteractor> getOffersInteractorProvider, Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<PostOfferOrderInteractor> postOfferOrderInteractorProvider,
      Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<SendUserPropertiesToInteractionStudioInteractor> sendUserPropertiesToInteractionStudioInteractorProvider,
      Provider<IsUserValidForAutomaticOfferInteractor> isUserValidForAutomaticOfferActivationInteractorProvider) {
    return new CredentialsPresenterFactory(loggerProvider, getOffersInteractorProvider, propertyValidationExceptionHandlerProvider, postOfferOrderInteractorProvider, networkRecoverListenerProvider, getSelectedMsisdnInteractorProvider, translationsProviderProvider, sendUserPropertiesToInteractionStudioInteractorProvider, isUserValidForAutomaticOfferActivationInteractorProvider);
  }

  /**
   * Passes the arguments to OffersViewModel in the positional order they arrive, with no null
   * check, so a null dependency reaches the view model unchanged.
   */
  public static OffersViewModel newInstance(Logger logger,
      GetOffersInteractor getOffersInteractor, Storage propertyValidationExceptionHandler, PostOfferOrderInteractor postOfferOrderInteractor,
      ListenerRegistry networkRecoverListener, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
      TranslationsProvider translationsProvider, SendUserPropertiesToInteractionStudioInteractor sendUserPropertiesToInteractionStudioInteractor,
      IsUserValidForAutomaticOfferInteractor isUserValidForAutomaticOfferActivationInteractor) {
    return new OffersViewModel(logger, getOffersInteractor, propertyValidationExceptionHandler, postOfferOrderInteractor, networkRecoverListener, getSelectedMsisdnInteractor, translationsProvider, sendUserPropertiesToInteractionStudioInteractor, isUserValidForAutomaticOfferActivationInteractor);
  }

  @Override
  public OffersViewModel get() {
    // Each call resolves all nine providers again, in parameter order, so the scoping of those
    // providers decides whether view models share dependency instances; the returned view model
    // itself is new every time.
    return newInstance(loggerProvider.get(), getOffersInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), postOfferOrderInteractorProvider.get(), networkRecoverListenerProvider.get(), getSelectedMsisdnInteractorProvider.get(), translationsProviderProvider.get(), sendUserPropertiesToInteractionStudioInteractorProvider.get(), isUserValidForAutomaticOfferActivationInteractorProvider.get());
  }
}
