/*
 * Provides MivaVikUseCase to Dagger. The three providers kept from construction are read on each
 * get(). get() forwards a Logger, a GetSelectedMsisdnInteractor and a MivaVikRepository through
 * createInstance into the use case constructor, and the factory keeps no built object.
 */
package app.di.providers2;

import app.mivavik.MivaVikRepository;
import app.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import msisdn.GetSelectedMsisdnInteractor;

/**
 * Produces MivaVikUseCase from the same three dependency types as the other cost-control
 * factories in this package.
 */
public final class ScreenFactory implements Factory<MivaVikUseCase> {
  private final Provider<Logger> contextProvider;

  private final Provider<GetSelectedMsisdnInteractor> sessionProvider;

  private final Provider<MivaVikRepository> configProvider;

  public ScreenFactory(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static ScreenFactory create(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    return new ScreenFactory(contextProvider, sessionProvider, configProvider);
  }

  /**
   * Static builder for callers that already hold the dependencies; it does no null checks.
   */
  public static MivaVikUseCase createInstance(Logger context,
      GetSelectedMsisdnInteractor session, MivaVikRepository config) {
    return new MivaVikUseCase(context, session, config);
  }

  @Override
  public MivaVikUseCase get() {
    // Providers run in parameter order; if one throws, the exception reaches the caller and no use
    // case is made.
    return createInstance(contextProvider.get(), sessionProvider.get(), configProvider.get());
  }
}
