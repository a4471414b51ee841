package app.personalid;

import app.logging.Logger;

import javax.inject.Provider;

import banklink.BanklinkRepository;

import dagger.internal.Factory;

/**
 * Builds InitBanklinkInteractor from a Logger and a BanklinkRepository. Each get() creates a new
 * interactor.
 */
public final class PersonalIdRepositoryFactory implements Factory<InitBanklinkInteractor> {
    private final Provider<Logger> contextProvider;
    private final Provider<BanklinkRepository> repositoryProvider;

    public PersonalIdRepositoryFactory(Provider<Logger> contextProvider, Provider<BanklinkRepository> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static PersonalIdRepositoryFactory create(Provider<Logger> contextProvider, Provider<BanklinkRepository> repositoryProvider) {
        return new PersonalIdRepositoryFactory(contextProvider, repositoryProvider);
    }

    public static InitBanklinkInteractor newInstance(Logger contextProvider, BanklinkRepository repositoryProvider) {
        return new InitBanklinkInteractor(contextProvider, repositoryProvider);
    }

    @Override
    public InitBanklinkInteractor get() {
        return newInstance(contextProvider.get(), repositoryProvider.get());
    }
}
