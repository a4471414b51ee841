/*
 * Supplies IsUserValidForAutomaticOfferInteractor objects to Dagger from three providers: logger,
 * GetUserInteractor and HasVerifiedOwnerPermissionInteractor. create only wraps the providers, and
 * nothing is resolved until get, which reads each provider once and forwards the values to
 * newInstance. The factory holds no state beyond the provider references.
 */
package app.offers.interactor;

import javax.inject.Provider;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import billing.permissions.HasVerifiedOwnerPermissionInteractor;

import dagger.internal.Factory;

public final class HandlerProviderFactory implements Factory<IsUserValidForAutomaticOfferInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetUserInteractor> getUserInteractorProvider;

  /**
   * Supplies the third constructor argument of the built interactor.
   */
  private final Provider<HasVerifiedOwnerPermissionInteractor>
      hasVerifiedOwnerPermissionInteractorProvider;

  public HandlerProviderFactory(
      Provider<Logger> loggerProvider,
      Provider<GetUserInteractor> getUserInteractorProvider,
      Provider<HasVerifiedOwnerPermissionInteractor> hasVerifiedOwnerPermissionInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.getUserInteractorProvider = getUserInteractorProvider;
    this.hasVerifiedOwnerPermissionInteractorProvider =
        hasVerifiedOwnerPermissionInteractorProvider;
  }

  public static HandlerProviderFactory create(
      Provider<Logger> loggerProvider,
      Provider<GetUserInteractor> getUserInteractorProvider,
      Provider<HasVerifiedOwnerPermissionInteractor>
          hasVerifiedOwnerPermissionInteractorProvider) {
    return new HandlerProviderFactory(
        loggerProvider, getUserInteractorProvider, hasVerifiedOwnerPermissionInteractorProvider);
  }

  /**
   * Direct construction path that takes resolved dependencies in the same order as the providers.
   */
  public static IsUserValidForAutomaticOfferInteractor newInstance(
      Logger logger,
      GetUserInteractor getUserInteractor,
      HasVerifiedOwnerPermissionInteractor hasVerifiedOwnerPermissionInteractor) {
    return new IsUserValidForAutomaticOfferInteractor(
        logger, getUserInteractor, hasVerifiedOwnerPermissionInteractor);
  }

  @Override
  public IsUserValidForAutomaticOfferInteractor get() {
    // A new interactor is built on every call, using whatever each provider returns at that
    // moment.
    return newInstance(
        loggerProvider.get(),
        getUserInteractorProvider.get(),
        hasVerifiedOwnerPermissionInteractorProvider.get());
  }
}
