/*
 * Supplies InitBanklinkInteractor for dependency injection. On every get(), it takes a Logger and
 * a BanklinkRepository from their providers and passes them to the interactor's constructor. A new
 * interactor is built per call. create only stores the two providers and does no other work.
 */
package app.personalid;

import app.logging.Logger;

import javax.inject.Provider;

import banklink.BanklinkRepository;

import dagger.internal.Factory;

public final class PersonalIdRepositoryFactory implements Factory<InitBanklinkInteractor> {
    private final Provider<Logger> loggerProvider;
    /**
     * Provides the BanklinkRepository, given as the constructor's second argument.
     */
    private final Provider<BanklinkRepository> repositoryProvider;

    public PersonalIdRepositoryFactory(Provider<Logger> loggerProvider, Provider<BanklinkRepository> repositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static PersonalIdRepositoryFactory create(Provider<Logger> loggerProvider, Provider<BanklinkRepository> repositoryProvider) {
        return new PersonalIdRepositoryFactory(loggerProvider, repositoryProvider);
    }

    public static InitBanklinkInteractor newInstance(Logger logger, BanklinkRepository banklinkRepository) {
        return new InitBanklinkInteractor(logger, banklinkRepository);
    }

    @Override
    public InitBanklinkInteractor get() {
        return newInstance(loggerProvider.get(), repositoryProvider.get());
    }
}
