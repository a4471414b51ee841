package app.notifications.injection;

import app.logging.Logger;

import app.settings.SettingsRepository;

import bl.a_2;

import zi.d_2;

/**
 * Builds PushNotificationPermissionRequiredInteractor from a logger and the settings repository.
 */
public final class NoticeProvider implements d_2<PushNotificationPermissionRequiredInteractor> {
  private final a_2<Logger> logger;

  private final a_2<SettingsRepository> settingsRepository;

  public NoticeProvider(a_2<Logger> logger,
      a_2<SettingsRepository> settingsRepository) {
    this.logger = logger;
    this.settingsRepository = settingsRepository;
  }

  public static NoticeProvider create(a_2<Logger> logger,
      a_2<SettingsRepository> settingsRepository) {
    return new NoticeProvider(logger, settingsRepository);
  }

  /**
   * Direct construction from resolved dependencies, without the a_2 holders.
   */
  public static PushNotificationPermissionRequiredInteractor newInstance(
      Logger logger, SettingsRepository settingsRepository) {
    return new PushNotificationPermissionRequiredInteractor(logger, settingsRepository);
  }

  @Override
  public PushNotificationPermissionRequiredInteractor get() {
    // A new interactor per call, with both dependencies fetched at that moment.
    return newInstance(logger.get(), settingsRepository.get());
  }
}
