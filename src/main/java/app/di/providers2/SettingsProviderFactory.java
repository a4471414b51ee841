/*
 * Backs the Dagger binding for MivaVikStore. Construction and create only capture the three
 * providers. get() then reads them and forwards the values, in constructor order, through
 * createInstance, so the same factory returns a separate store each time.
 */
package app.di.providers2;

import app.mivavik.MivaVikRepository;
import app.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import msisdn.GetSelectedMsisdnInteractor;

/**
 * Each get() builds a new MivaVikStore from a Logger, a GetSelectedMsisdnInteractor and a
 * MivaVikRepository requested at that moment.
 */
public final class SettingsProviderFactory implements Factory<MivaVikStore> {
  /**
   * Logger source, read first in get().
   */
  private final Provider<Logger> contextProvider;

  private final Provider<GetSelectedMsisdnInteractor> sessionProvider;

  private final Provider<MivaVikRepository> configProvider;

  public SettingsProviderFactory(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static SettingsProviderFactory create(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<MivaVikRepository> configProvider) {
    return new SettingsProviderFactory(contextProvider, sessionProvider, configProvider);
  }

  /**
   * Lets a caller build a store from objects it already has; the arguments are passed unchanged
   * and unchecked.
   */
  public static MivaVikStore createInstance(Logger context,
      GetSelectedMsisdnInteractor session, MivaVikRepository config) {
    return new MivaVikStore(context, session, config);
  }

  @Override
  public MivaVikStore get() {
    // A throwing provider stops the call before any store is created.
    return createInstance(contextProvider.get(), sessionProvider.get(), configProvider.get());
  }
}
