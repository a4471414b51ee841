/*
 * Creates a PostpaidPeldeRioMapper from a Logger and a TextFormatter, the same inputs the prepaid
 * mapper's factory takes. get() resolves both and calls the static provideSessionState, which
 * invokes the constructor.
 */
package app.di.session;

import app.logging.Logger;

import javax.inject.Provider;

import app.format.TextFormatter;

import dagger.internal.Factory;

/**
 * Whatever the class name says, this produces a PostpaidPeldeRioMapper, the type
 * ScreenStateFactory takes as its postpaid mapper.
 */
public final class SessionStateFactory implements Factory<PostpaidPeldeRioMapper> {
  private final Provider<Logger> logger;

  /**
   * Resolved only inside get(), after the logger.
   */
  private final Provider<TextFormatter> textFormatter;

  public SessionStateFactory(Provider<Logger> logger, Provider<TextFormatter> textFormatter) {
    this.logger = logger;
    this.textFormatter = textFormatter;
  }

  public static SessionStateFactory create(Provider<Logger> logger,
      Provider<TextFormatter> textFormatter) {
    return new SessionStateFactory(logger, textFormatter);
  }

  public static PostpaidPeldeRioMapper provideSessionState(Logger logger,
      TextFormatter textFormatter) {
    // Returns a new mapper on every call; the constructor result needs no null check.
    return new PostpaidPeldeRioMapper(logger, textFormatter);
  }

  @Override
  public PostpaidPeldeRioMapper get() {
    return provideSessionState(logger.get(), textFormatter.get());
  }
}
