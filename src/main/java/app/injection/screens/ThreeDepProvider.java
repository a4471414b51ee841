/*
 * Constructs an EmailLoginInteractor from a logger, an analytics user properties manager and a
 * register repository. These are kept as Provider references that the constructor or create sets
 * once. get() resolves them in that order before delegating to newInstance, so each call yields a
 * new interactor. FiveDepProvider takes this interactor type as one of its inputs.
 */
package app.injection.screens;

import analytics.AnalyticsUserPropertiesManager;

import app.logging.Logger;

import app.register.di.RegisterRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ThreeDepProvider implements Factory<EmailLoginInteractor> {
  private final Provider<Logger> logger;

  private final Provider<AnalyticsUserPropertiesManager> analyticsUserPropertiesManager;

  private final Provider<RegisterRepository> registerRepository;

  public ThreeDepProvider(Provider<Logger> logger,
      Provider<AnalyticsUserPropertiesManager> analyticsUserPropertiesManager,
      Provider<RegisterRepository> registerRepository) {
    this.logger = logger;
    this.analyticsUserPropertiesManager = analyticsUserPropertiesManager;
    this.registerRepository = registerRepository;
  }

  public static ThreeDepProvider create(Provider<Logger> logger,
      Provider<AnalyticsUserPropertiesManager> analyticsUserPropertiesManager,
      Provider<RegisterRepository> registerRepository) {
    return new ThreeDepProvider(logger, analyticsUserPropertiesManager, registerRepository);
  }

  /**
   * Constructs the interactor from already resolved dependencies, bypassing the Provider holders.
   */
  public static EmailLoginInteractor newInstance(Logger logger,
      AnalyticsUserPropertiesManager analyticsUserPropertiesManager,
      RegisterRepository registerRepository) {
    return new EmailLoginInteractor(logger, analyticsUserPropertiesManager, registerRepository);
  }

  @Override
  public EmailLoginInteractor get() {
    // If a Provider's get() throws, the ones after it are not called and no interactor is built.
    return newInstance(logger.get(), analyticsUserPropertiesManager.get(), registerRepository.get());
  }
}
