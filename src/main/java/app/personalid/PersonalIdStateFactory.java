package app.personalid;

import analytics.AnalyticsEventHandler;
import analytics.AnalyticsUserPropertiesManager;

import app.logging.Logger;

import app.authentication.di.AuthenticationRepository;

import app.register.di.RegisterRepository;

import app.user2.UserRepository;

import javax.inject.Provider;

import register.verification.RegisterVerificationRepository;

import dagger.internal.Factory;

/**
 * Builds VerifyBanklinkInteractor. Go by the types: stateProvider gives the
 * AnalyticsUserPropertiesManager, rulesProvider the AnalyticsEventHandler, helperProvider the
 * RegisterRepository, repositoryProvider the AuthenticationRepository, apiProvider the
 * UserRepository, and tariffProvider the RegisterVerificationRepository.
 */
public final class PersonalIdStateFactory implements Factory<VerifyBanklinkInteractor> {
    private final Provider<Logger> contextProvider;
    private final Provider<AnalyticsUserPropertiesManager> stateProvider;
    private final Provider<AnalyticsEventHandler> rulesProvider;
    private final Provider<RegisterRepository> helperProvider;
    private final Provider<AuthenticationRepository> repositoryProvider;
    private final Provider<UserRepository> apiProvider;
    private final Provider<RegisterVerificationRepository> tariffProvider;

    public PersonalIdStateFactory(Provider<Logger> contextProvider, Provider<AnalyticsUserPropertiesManager> stateProvider, Provider<AnalyticsEventHandler> rulesProvider, Provider<RegisterRepository> helperProvider, Provider<AuthenticationRepository> repositoryProvider, Provider<UserRepository> apiProvider, Provider<RegisterVerificationRepository> tariffProvider) {
        this.contextProvider = contextProvider;
        this.stateProvider = stateProvider;
        this.rulesProvider = rulesProvider;
        this.helperProvider = helperProvider;
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.tariffProvider = tariffProvider;
    }

    public static PersonalIdStateFactory create(Provider<Logger> contextProvider, Provider<AnalyticsUserPropertiesManager> stateProvider, Provider<AnalyticsEventHandler> rulesProvider, Provider<RegisterRepository> helperProvider, Provider<AuthenticationRepository> repositoryProvider, Provider<UserRepository> apiProvider, Provider<RegisterVerificationRepository> tariffProvider) {
        return new PersonalIdStateFactory(contextProvider, stateProvider, rulesProvider, helperProvider, repositoryProvider, apiProvider, tariffProvider);
    }

    public static VerifyBanklinkInteractor newInstance(Logger contextProvider, AnalyticsUserPropertiesManager stateProvider, AnalyticsEventHandler rulesProvider, RegisterRepository helperProvider, AuthenticationRepository repositoryProvider, UserRepository apiProvider, RegisterVerificationRepository tariffProvider) {
        // Arguments go to the constructor in this order. All seven types differ, so a misordered
        // argument fails to compile.
        return new VerifyBanklinkInteractor(contextProvider, stateProvider, rulesProvider, helperProvider, repositoryProvider, apiProvider, tariffProvider);
    }

    @Override
    public VerifyBanklinkInteractor get() {
        // Providers are read on every call, so each get() returns a new interactor.
        return newInstance(contextProvider.get(), stateProvider.get(), rulesProvider.get(), helperProvider.get(), repositoryProvider.get(), apiProvider.get(), tariffProvider.get());
    }
}
