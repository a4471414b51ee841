/*
 * Builds a GetShouldReviewPromptedInteractor from a logger and the app user repository by calling
 * its constructor directly, with no module step.
 */
package app.repository.factory;

import app.logging.Logger;

import app.user.AppUserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SettingsRepositoryFactory implements Factory<GetShouldReviewPromptedInteractor> {
  private final Provider<Logger> logger;

  private final Provider<AppUserRepository> appUserRepository;

  public SettingsRepositoryFactory(Provider<Logger> logger,
      Provider<AppUserRepository> appUserRepository) {
    this.logger = logger;
    this.appUserRepository = appUserRepository;
  }

  @Override
  public GetShouldReviewPromptedInteractor get() {
    // The logger is resolved before the repository, and each call yields a fresh interactor
    // because nothing is cached.
    return provideSettingsRepository(logger.get(), appUserRepository.get());
  }

  public static SettingsRepositoryFactory create(Provider<Logger> logger,
      Provider<AppUserRepository> appUserRepository) {
    return new SettingsRepositoryFactory(logger, appUserRepository);
  }

  public static GetShouldReviewPromptedInteractor provideSettingsRepository(Logger logger,
      AppUserRepository appUserRepository) {
    // A direct constructor call never returns null, so this skips the checkNotNullFromProvides
    // wrapping.
    return new GetShouldReviewPromptedInteractor(logger, appUserRepository);
  }
}
