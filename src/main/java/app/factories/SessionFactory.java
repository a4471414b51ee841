package app.factories;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;

/**
 * Creates a new GetDeviceLanguageInteractor on every get(); nothing is cached, and provider is
 * asked for a Logger each time.
 */
public final class SessionFactory implements Factory<GetDeviceLanguageInteractor> {
  private final Provider<Logger> provider;

  public SessionFactory(Provider<Logger> provider) {
    this.provider = provider;
  }

  public static SessionFactory create(Provider<Logger> provider) {
    return new SessionFactory(provider);
  }

  public static GetDeviceLanguageInteractor newInstance(Logger logger) {
    return new GetDeviceLanguageInteractor(logger);
  }

  @Override
  public GetDeviceLanguageInteractor get() {
    return newInstance(provider.get());
  }
}
