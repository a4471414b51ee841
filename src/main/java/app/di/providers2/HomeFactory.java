/*
 * Wraps three providers so Dagger can build MivaVikMapper objects. get() pulls a Logger, a
 * GetSelectedMsisdnInteractor and a MivaVikRepository and hands them, in that order, to
 * createInstance, which calls the mapper constructor. create and the public constructor are two
 * ways to make the same factory.
 */
package app.di.providers2;

import app.mivavik.MivaVikRepository;
import app.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import msisdn.GetSelectedMsisdnInteractor;

/**
 * Builds a new MivaVikMapper on each get(); the factory keeps no state beyond its three
 * providers.
 */
public final class HomeFactory implements Factory<MivaVikMapper> {
  private final Provider<Logger> contextProvider;

  private final Provider<GetSelectedMsisdnInteractor> sessionProvider;

  private final Provider<MivaVikRepository> configProvider;

  public HomeFactory(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static HomeFactory create(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    return new HomeFactory(contextProvider, sessionProvider, configProvider);
  }

  /**
   * Usable without providers, by callers that already hold the three objects; the arguments are
   * passed on unchanged and are not checked.
   */
  public static MivaVikMapper createInstance(Logger context,
      GetSelectedMsisdnInteractor session, MivaVikRepository config) {
    return new MivaVikMapper(context, session, config);
  }

  @Override
  public MivaVikMapper get() {
    // An exception from any provider reaches the caller, and no mapper is built.
    return createInstance(contextProvider.get(), sessionProvider.get(), configProvider.get());
  }
}
