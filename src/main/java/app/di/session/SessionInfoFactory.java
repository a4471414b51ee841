/*
 * Builds a new PrepaidPeldeRioMapper from a Logger and a TextFormatter on each get(). It resolves
 * both providers first, then calls the mapper's constructor through the static provideSessionInfo.
 */
package app.di.session;

import app.logging.Logger;

import javax.inject.Provider;

import app.format.TextFormatter;

import dagger.internal.Factory;

/**
 * Whatever the class name says, this produces a PrepaidPeldeRioMapper, the type
 * ScreenStateFactory takes as its prepaid mapper.
 */
public final class SessionInfoFactory implements Factory<PrepaidPeldeRioMapper> {
  private final Provider<Logger> logger;

  private final Provider<TextFormatter> textFormatter;

  /**
   * Stores the two providers only; neither is resolved here.
   */
  public SessionInfoFactory(Provider<Logger> logger, Provider<TextFormatter> textFormatter) {
    this.logger = logger;
    this.textFormatter = textFormatter;
  }

  public static SessionInfoFactory create(Provider<Logger> logger,
      Provider<TextFormatter> textFormatter) {
    return new SessionInfoFactory(logger, textFormatter);
  }

  public static PrepaidPeldeRioMapper provideSessionInfo(Logger logger,
      TextFormatter textFormatter) {
    // A direct constructor call, so no null check is needed and every call returns a distinct
    // mapper.
    return new PrepaidPeldeRioMapper(logger, textFormatter);
  }

  @Override
  public PrepaidPeldeRioMapper get() {
    return provideSessionInfo(logger.get(), textFormatter.get());
  }
}
