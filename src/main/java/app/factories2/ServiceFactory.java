/*
 * Assembles the manager object from seven parts: a Logger, an Android Context, the user
 * repository, the interactor that gathers user properties, interactors reporting whether
 * notifications are enabled and the user's language, and a CoroutineScope. The constructor and
 * create() only store the providers; each get() resolves all seven and passes them positionally to
 * newInstance, which forwards them unchanged to the manager's constructor. No manager is cached
 * here, so any single-instance behaviour has to come from the scoping that surrounds this factory.
 */
package app.factories2;

import android.content.Context;

import app.factories.GetUserLanguageInteractor;

import app.logging.Logger;

import app.user2.UserRepository;

import javax.inject.Provider;

import notifications.GetIsNotificationsEnabledInteractor;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

/**
 * Builds SalesForceManager from seven providers in constructor order. The fourth yields the
 * interactor type that RepositoryFactory builds.
 */
public final class ServiceFactory implements Factory<SalesForceManager> {
    private final Provider<Logger> loggerProvider;

    /**
     * Which Context arrives here is decided by whatever binds this provider; the factory passes it
     * through untouched.
     */
    private final Provider<Context> contextProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<GetUserPropertiesForInteractionStudioInteractor> getUserPropertiesForInteractionStudioInteractorProvider;

    private final Provider<GetIsNotificationsEnabledInteractor> getIsNotificationsEnabledInteractorProvider;

    private final Provider<GetUserLanguageInteractor> getUserLanguageInteractorProvider;

    /**
     * This is the type ModuleFactory supplies, so when wired to it the scope is whatever the
     * holder's createCoroutineScope() returns.
     */
    private final Provider<CoroutineScope> coroutineScopeProvider;


    public ServiceFactory(Provider<Logger> loggerProvider, Provider<Context> contextProvider,
                          Provider<UserRepository> userRepositoryProvider, Provider<GetUserPropertiesForInteractionStudioInteractor> getUserPropertiesForInteractionStudioInteractorProvider,
                          Provider<GetIsNotificationsEnabledInteractor> getIsNotificationsEnabledInteractorProvider, Provider<GetUserLanguageInteractor> getUserLanguageInteractorProvider,
                          Provider<CoroutineScope> coroutineScopeProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.getUserPropertiesForInteractionStudioInteractorProvider = getUserPropertiesForInteractionStudioInteractorProvider;
        this.getIsNotificationsEnabledInteractorProvider = getIsNotificationsEnabledInteractorProvider;
        this.getUserLanguageInteractorProvider = getUserLanguageInteractorProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    public static ServiceFactory create(Provider<Logger> loggerProvider, Provider<Context> contextProvider,
                                        Provider<UserRepository> userRepositoryProvider, Provider<GetUserPropertiesForInteractionStudioInteractor> getUserPropertiesForInteractionStudioInteractorProvider,
                                        Provider<GetIsNotificationsEnabledInteractor> getIsNotificationsEnabledInteractorProvider,
                                        Provider<GetUserLanguageInteractor> getUserLanguageInteractorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        return new ServiceFactory(loggerProvider, contextProvider, userRepositoryProvider, getUserPropertiesForInteractionStudioInteractorProvider, getIsNotificationsEnabledInteractorProvider, getUserLanguageInteractorProvider, coroutineScopeProvider);
    }

    /**
     * Every parameter has a distinct type, so a call that swaps two arguments fails to compile
     * rather than silently miswiring the manager.
     */
    public static SalesForceManager newInstance(Logger logger, Context context, UserRepository userRepository,
                                                GetUserPropertiesForInteractionStudioInteractor userPropertiesInteractor,
                                                GetIsNotificationsEnabledInteractor notificationsInteractor, GetUserLanguageInteractor userLanguageInteractor, CoroutineScope coroutineScope) {
        return new SalesForceManager(logger, context, userRepository, userPropertiesInteractor, notificationsInteractor, userLanguageInteractor, coroutineScope);
    }

    @Override
    public SalesForceManager get() {
        // Arguments are evaluated left to right, so the providers run in field order; if one
        // throws, the later ones are never asked and no manager is built.
        return newInstance(loggerProvider.get(), contextProvider.get(), userRepositoryProvider.get(), getUserPropertiesForInteractionStudioInteractorProvider.get(), getIsNotificationsEnabledInteractorProvider.get(), getUserLanguageInteractorProvider.get(),
                coroutineScopeProvider.get());
    }
}
