/*
 * Lets Dagger build MivaVikFactory objects. The constructor and create only store three providers.
 * get() asks each provider once, Logger first, then the msisdn interactor, then the repository,
 * and passes the results to createInstance.
 */
package app.di.providers2;

import app.mivavik.MivaVikRepository;
import app.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import msisdn.GetSelectedMsisdnInteractor;

/**
 * Produces MivaVikFactory objects for Dagger, a new one per get(), from the same three
 * dependency types as its sibling factories.
 */
public final class ProfileFactory implements Factory<MivaVikFactory> {
  private final Provider<Logger> contextProvider;

  private final Provider<GetSelectedMsisdnInteractor> sessionProvider;

  private final Provider<MivaVikRepository> configProvider;

  public ProfileFactory(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static ProfileFactory create(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    return new ProfileFactory(contextProvider, sessionProvider, configProvider);
  }

  /**
   * Direct path with no providers; argument order matches the MivaVikFactory constructor, and
   * nothing is checked for null.
   */
  public static MivaVikFactory createInstance(Logger context,
      GetSelectedMsisdnInteractor session, MivaVikRepository config) {
    return new MivaVikFactory(context, session, config);
  }

  @Override
  public MivaVikFactory get() {
    // Nothing is cached, so two calls return two distinct objects.
    return createInstance(contextProvider.get(), sessionProvider.get(), configProvider.get());
  }
}
