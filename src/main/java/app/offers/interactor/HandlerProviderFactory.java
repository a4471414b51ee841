package app.offers.interactor;

import bl.a_2;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import billing.permissions.HasVerifiedOwnerPermissionInteractor;

import zi.d_2;

/**
 * Builds an IsUserValidForAutomaticOfferInteractor. Each get() call constructs a new instance from
 * three injected sources.
 */
public final class HandlerProviderFactory implements d_2<IsUserValidForAutomaticOfferInteractor> {
  private final a_2<Logger> loggerProvider;

  private final a_2<GetUserInteractor> getUserInteractorProvider;

  private final a_2<HasVerifiedOwnerPermissionInteractor>
      hasVerifiedOwnerPermissionInteractorProvider;

  public HandlerProviderFactory(
      a_2<Logger> loggerProvider,
      a_2<GetUserInteractor> getUserInteractorProvider,
      a_2<HasVerifiedOwnerPermissionInteractor> hasVerifiedOwnerPermissionInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.getUserInteractorProvider = getUserInteractorProvider;
    this.hasVerifiedOwnerPermissionInteractorProvider =
        hasVerifiedOwnerPermissionInteractorProvider;
  }

  /**
   * Only stores the sources. Nothing is resolved until get().
   */
  public static HandlerProviderFactory create(
      a_2<Logger> loggerProvider,
      a_2<GetUserInteractor> getUserInteractorProvider,
      a_2<HasVerifiedOwnerPermissionInteractor>
          hasVerifiedOwnerPermissionInteractorProvider) {
    return new HandlerProviderFactory(
        loggerProvider, getUserInteractorProvider, hasVerifiedOwnerPermissionInteractorProvider);
  }

  /**
   * Arguments follow the interactor constructor order: logger, user lookup, then the verified
   * owner permission check.
   */
  public static IsUserValidForAutomaticOfferInteractor newInstance(
      Logger logger,
      GetUserInteractor getUserInteractor,
      HasVerifiedOwnerPermissionInteractor hasVerifiedOwnerPermissionInteractor) {
    return new IsUserValidForAutomaticOfferInteractor(
        logger, getUserInteractor, hasVerifiedOwnerPermissionInteractor);
  }

  /**
   * Resolves all three sources on every call, in declaration order.
   */
  @Override
  public IsUserValidForAutomaticOfferInteractor get() {
    return newInstance(
        loggerProvider.get(),
        getUserInteractorProvider.get(),
        hasVerifiedOwnerPermissionInteractorProvider.get());
  }
}
