package app.injection.screens;

import analytics.AnalyticsUserPropertiesManager;

import app.logging.Logger;

import app.register.di.RegisterRepository;

import bl.a_2;

import zi.d_2;

/**
 * Builds EmailLoginInteractor from a logger, an analytics user properties manager and a register
 * repository.
 */
public final class ThreeDepProvider implements d_2<EmailLoginInteractor> {
  private final a_2<Logger> logger;

  private final a_2<AnalyticsUserPropertiesManager> analyticsUserPropertiesManager;

  private final a_2<RegisterRepository> registerRepository;

  public ThreeDepProvider(a_2<Logger> logger,
      a_2<AnalyticsUserPropertiesManager> analyticsUserPropertiesManager,
      a_2<RegisterRepository> registerRepository) {
    this.logger = logger;
    this.analyticsUserPropertiesManager = analyticsUserPropertiesManager;
    this.registerRepository = registerRepository;
  }

  public static ThreeDepProvider create(a_2<Logger> logger,
      a_2<AnalyticsUserPropertiesManager> analyticsUserPropertiesManager,
      a_2<RegisterRepository> registerRepository) {
    return new ThreeDepProvider(logger, analyticsUserPropertiesManager, registerRepository);
  }

  /**
   * Constructs the interactor from already resolved dependencies, bypassing the a_2 holders.
   */
  public static EmailLoginInteractor newInstance(Logger logger,
      AnalyticsUserPropertiesManager analyticsUserPropertiesManager,
      RegisterRepository registerRepository) {
    return new EmailLoginInteractor(logger, analyticsUserPropertiesManager, registerRepository);
  }

  @Override
  public EmailLoginInteractor get() {
    // A new interactor per call; the three dependencies are fetched in constructor order.
    return newInstance(logger.get(), analyticsUserPropertiesManager.get(), registerRepository.get());
  }
}
