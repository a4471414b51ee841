/*
 * Builds an EmailLoginAnalyticsSender from a logger and an AnalyticsEventHandler. get() resolves
 * both providers on each call and forwards them through the static provide method, so every call
 * yields a new sender.
 */
package app.di.factories;

import analytics.AnalyticsEventHandler;

import app.logging.Logger;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ResultProvider implements Factory<EmailLoginAnalyticsSender> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AnalyticsEventHandler> analyticsEventHandlerProvider;

  public ResultProvider(Provider<Logger> loggerProvider,
      Provider<AnalyticsEventHandler> analyticsEventHandlerProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsEventHandlerProvider = analyticsEventHandlerProvider;
  }

  @Override
  public EmailLoginAnalyticsSender get() {
    return provide(loggerProvider.get(), analyticsEventHandlerProvider.get());
  }

  public static ResultProvider create(Provider<Logger> loggerProvider,
      Provider<AnalyticsEventHandler> analyticsEventHandlerProvider) {
    return new ResultProvider(loggerProvider, analyticsEventHandlerProvider);
  }

  /**
   * Usable directly when both values are already resolved; it performs no null checks before
   * constructing the sender.
   */
  public static EmailLoginAnalyticsSender provide(Logger logger,
      AnalyticsEventHandler analyticsEventHandler) {
    return new EmailLoginAnalyticsSender(logger, analyticsEventHandler);
  }
}
