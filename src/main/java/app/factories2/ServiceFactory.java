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
 * interactor type that RepositoryFactory builds, and newInstance names the seventh coroutineScope.
 */
public final class ServiceFactory implements Factory<SalesForceManager> {
    private final Provider<Logger> firstProvider;

    private final Provider<Context> contextProvider;

    private final Provider<UserRepository> thirdProvider;

    private final Provider<GetUserPropertiesForInteractionStudioInteractor> fourthProvider;

    private final Provider<GetIsNotificationsEnabledInteractor> fifthProvider;

    private final Provider<GetUserLanguageInteractor> sixthProvider;

    private final Provider<CoroutineScope> seventhProvider;


    /**
     * Only stores the providers; reading them here would resolve dependencies before a manager is
     * requested.
     */
    public ServiceFactory(Provider<Logger> firstProvider, Provider<Context> contextProvider,
                          Provider<UserRepository> thirdProvider, Provider<GetUserPropertiesForInteractionStudioInteractor> fourthProvider,
                          Provider<GetIsNotificationsEnabledInteractor> fifthProvider, Provider<GetUserLanguageInteractor> sixthProvider,
                          Provider<CoroutineScope> seventhProvider) {
        this.firstProvider = firstProvider;
        this.contextProvider = contextProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
    }

    public static ServiceFactory create(Provider<Logger> firstProvider, Provider<Context> contextProvider,
                                        Provider<UserRepository> thirdProvider, Provider<GetUserPropertiesForInteractionStudioInteractor> fourthProvider,
                                        Provider<GetIsNotificationsEnabledInteractor> fifthProvider,
                                        Provider<GetUserLanguageInteractor> sixthProvider, Provider<CoroutineScope> seventhProvider) {
        return new ServiceFactory(firstProvider, contextProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
    }

    /**
     * Parameter order mirrors the SalesForceManager constructor; Logger comes first here, unlike
     * in PresenterFactory.
     */
    public static SalesForceManager newInstance(Logger logger, Context context, UserRepository userRepository,
                                                GetUserPropertiesForInteractionStudioInteractor userPropertiesInteractor,
                                                GetIsNotificationsEnabledInteractor notificationsInteractor, GetUserLanguageInteractor userLanguageInteractor, CoroutineScope coroutineScope) {
        return new SalesForceManager(logger, context, userRepository, userPropertiesInteractor, notificationsInteractor, userLanguageInteractor, coroutineScope);
    }

    @Override
    public SalesForceManager get() {
        // All seven providers are read on every call, so each call yields a new SalesForceManager
        // built from whatever those providers return at that moment.
        return newInstance(firstProvider.get(), contextProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(),
                seventhProvider.get());
    }
}
