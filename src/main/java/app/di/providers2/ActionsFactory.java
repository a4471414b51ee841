/*
 * Supplies GetMivaVikInteractor objects to Dagger. The five providers stored at construction are
 * each asked once per get(), in constructor order, and their results go straight into the
 * interactor's constructor through createInstance. The factory keeps no object it has built, so
 * every get() returns a new interactor. Whether the dependencies themselves are shared depends on
 * how their providers behave. create is a static alias for the constructor.
 */
package app.di.providers2;

import api.ApiClient;
import app.mivavik.MivaVikEntity;
import app.mivavik.MivaVikRepository;
import app.logging.Logger;
import billing.permissions.HasNorsaVelEditPermissionInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;
import msisdn.GetSelectedMsisdnInteractor;

/**
 * Dagger factory for GetMivaVikInteractor with five dependencies, one of them an ApiClient
 * typed over MivaVikEntity, Boolean and MivaVik.
 */
public final class ActionsFactory implements Factory<GetMivaVikInteractor> {
  /**
   * Supplies the Logger. The field names do not match the types they hold, so only the position of
   * each provider in the constructor and in get() decides which argument it feeds.
   */
  private final Provider<Logger> contextProvider;

  private final Provider<GetSelectedMsisdnInteractor> sessionProvider;

  private final Provider<HasNorsaVelEditPermissionInteractor> repositoryProvider;

  private final Provider<ApiClient<MivaVikEntity, Boolean, MivaVik>> callbackProvider;

  private final Provider<MivaVikRepository> configProvider;

  public ActionsFactory(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<HasNorsaVelEditPermissionInteractor> repositoryProvider,
      Provider<ApiClient<MivaVikEntity, Boolean, MivaVik>> callbackProvider,
      Provider<MivaVikRepository> configProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
    this.callbackProvider = callbackProvider;
    this.configProvider = configProvider;
  }

  public static ActionsFactory create(Provider<Logger> contextProvider,
      Provider<GetSelectedMsisdnInteractor> sessionProvider,
      Provider<HasNorsaVelEditPermissionInteractor> repositoryProvider,
      Provider<ApiClient<MivaVikEntity, Boolean, MivaVik>> callbackProvider,
      Provider<MivaVikRepository> configProvider) {
    return new ActionsFactory(contextProvider, sessionProvider, repositoryProvider, callbackProvider, configProvider);
  }

  /**
   * Static path for callers that already hold the dependencies. Argument order must match the
   * GetMivaVikInteractor constructor, and no argument is null-checked here.
   */
  public static GetMivaVikInteractor createInstance(Logger context,
      GetSelectedMsisdnInteractor session, HasNorsaVelEditPermissionInteractor repository,
      ApiClient<MivaVikEntity, Boolean, MivaVik> callback, MivaVikRepository config) {
    return new GetMivaVikInteractor(context, session, repository, callback, config);
  }

  @Override
  public GetMivaVikInteractor get() {
    // Providers are called left to right, so the Logger is obtained before the others. A provider
    // that throws ends the call, and no interactor is built.
    return createInstance(contextProvider.get(), sessionProvider.get(), repositoryProvider.get(), callbackProvider.get(), configProvider.get());
  }
}
