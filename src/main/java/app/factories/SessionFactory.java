package app.factories;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;

/**
 * Creates a new GetDeviceLanguageInteractor on every get(); nothing is cached, and loggerProvider is
 * asked for a Logger each time.
 */
public final class SessionFactory implements Factory<GetDeviceLanguageInteractor> {
  private final Provider<Logger> loggerProvider;

  public SessionFactory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static SessionFactory create(Provider<Logger> loggerProvider) {
    return new SessionFactory(loggerProvider);
  }

  public static GetDeviceLanguageInteractor newInstance(Logger logger) {
    return new GetDeviceLanguageInteractor(logger);
  }

  @Override
  public GetDeviceLanguageInteractor get() {
    return newInstance(loggerProvider.get());
  }
}
