package app.di.factory;

import app.logging.Logger;

import app.storage.Storage;

import translations.TranslationsProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds RegisterViewModel through its constructor, with no module method in between. A
 * constructor call cannot yield null, so there is no null check.
 */
public final class RepositoryFactory implements Factory<RegisterViewModel> {

    private final Provider<Logger> coreProvider;
    private final Provider<TranslationsProvider> settingsProvider;
    private final Provider<Storage> storeProvider;
    private final Provider<EmailLoginInteractor> sessionProvider;

    public RepositoryFactory(
            Provider<Logger> coreProvider,
            Provider<TranslationsProvider> settingsProvider,
            Provider<Storage> storeProvider,
            Provider<EmailLoginInteractor> sessionProvider
    ) {
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.sessionProvider = sessionProvider;
    }

    public static RepositoryFactory create(
            Provider<Logger> coreProvider,
            Provider<TranslationsProvider> settingsProvider,
            Provider<Storage> storeProvider,
            Provider<EmailLoginInteractor> sessionProvider
    ) {
        return new RepositoryFactory(coreProvider, settingsProvider, storeProvider, sessionProvider);
    }

    /**
     * Argument order must match the RegisterViewModel constructor: logger, translations, storage,
     * then interactor. The parameter names do not describe these types.
     */
    public static RegisterViewModel provideRepository(Logger core, TranslationsProvider settings, Storage store, EmailLoginInteractor service) {
        return new RegisterViewModel(core, settings, store, service);
    }

    @Override
    public RegisterViewModel get() {
        return provideRepository(coreProvider.get(), settingsProvider.get(), storeProvider.get(), sessionProvider.get());
    }
}
