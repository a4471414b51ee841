/*
 * Builds a PushNotificationPermissionRequiredInteractor from a Logger and a SettingsRepository.
 * Both are kept as Provider references, which the constructor or create stores and get() resolves
 * before delegating to newInstance.
 */
package app.notifications.injection;

import app.logging.Logger;

import app.settings.SettingsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NoticeProvider implements Factory<PushNotificationPermissionRequiredInteractor> {
  private final Provider<Logger> logger;

  private final Provider<SettingsRepository> settingsRepository;

  public NoticeProvider(Provider<Logger> logger,
      Provider<SettingsRepository> settingsRepository) {
    this.logger = logger;
    this.settingsRepository = settingsRepository;
  }

  public static NoticeProvider create(Provider<Logger> logger,
      Provider<SettingsRepository> settingsRepository) {
    return new NoticeProvider(logger, settingsRepository);
  }

  /**
   * Direct construction from resolved dependencies, without the Provider holders.
   */
  public static PushNotificationPermissionRequiredInteractor newInstance(
      Logger logger, SettingsRepository settingsRepository) {
    return new PushNotificationPermissionRequiredInteractor(logger, settingsRepository);
  }

  @Override
  public PushNotificationPermissionRequiredInteractor get() {
    // The logger is resolved before the settings repository, and each call constructs a new
    // interactor from the returned values.
    return newInstance(logger.get(), settingsRepository.get());
  }
}
