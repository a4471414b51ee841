package app.di.factories;

import analytics.AnalyticsEventHandler;

import app.logging.Logger;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Factory for EmailLoginAnalyticsSender. It holds providers rather than instances, so both
 * dependencies are resolved on each get() call.
 */
public final class ResultProvider implements Factory<EmailLoginAnalyticsSender> {
  private final Provider<Logger> clientProvider;

  private final Provider<AnalyticsEventHandler> tokenProvider;

  public ResultProvider(Provider<Logger> clientProvider,
      Provider<AnalyticsEventHandler> tokenProvider) {
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public EmailLoginAnalyticsSender get() {
    return provide(clientProvider.get(), tokenProvider.get());
  }

  public static ResultProvider create(Provider<Logger> clientProvider,
      Provider<AnalyticsEventHandler> tokenProvider) {
    return new ResultProvider(clientProvider, tokenProvider);
  }

  public static EmailLoginAnalyticsSender provide(Logger clientProvider,
      AnalyticsEventHandler tokenProvider) {
    // The logger comes before the analytics handler, matching the constructor. A new sender is
    // made on each call.
    return new EmailLoginAnalyticsSender(clientProvider, tokenProvider);
  }
}
