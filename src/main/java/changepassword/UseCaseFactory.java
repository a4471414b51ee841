package changepassword;

import app.logging.Logger;

import app.storage.Storage;

import app.validation.PasswordStrengthChecker;

import javax.inject.Provider;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Builds ChangePasswordViewModel from five providers. The field names do not match their types:
 * gatewayProvider holds the strength checker and repositoryProvider the interactor.
 */
public final class UseCaseFactory implements Factory<ChangePasswordViewModel> {

    private final Provider<Logger> coreProvider;
    private final Provider<PasswordStrengthChecker> gatewayProvider;
    private final Provider<PutChangePasswordInteractor> repositoryProvider;
    private final Provider<Storage> storeProvider;
    private final Provider<TranslationsProvider> settingsProvider;

    public UseCaseFactory(
            Provider<Logger> coreProvider,
            Provider<PasswordStrengthChecker> gatewayProvider,
            Provider<PutChangePasswordInteractor> repositoryProvider,
            Provider<Storage> storeProvider,
            Provider<TranslationsProvider> settingsProvider
    ) {
        this.coreProvider = coreProvider;
        this.gatewayProvider = gatewayProvider;
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    public static UseCaseFactory create(
            Provider<Logger> coreProvider,
            Provider<PasswordStrengthChecker> gatewayProvider,
            Provider<PutChangePasswordInteractor> repositoryProvider,
            Provider<Storage> storeProvider,
            Provider<TranslationsProvider> settingsProvider
    ) {
        return new UseCaseFactory(coreProvider, gatewayProvider, repositoryProvider, storeProvider, settingsProvider);
    }

    public static ChangePasswordViewModel provideUseCase(
            Logger core,
            PasswordStrengthChecker service,
            PutChangePasswordInteractor repository,
            Storage store,
            TranslationsProvider settings
    ) {
        // Constructor order is logger, strength checker, interactor, storage, translations. This
        // differs from RegisterViewModel's order, so check each position when editing.
        return new ChangePasswordViewModel(core, service, repository, store, settings);
    }

    @Override
    public ChangePasswordViewModel get() {
        // The providers are read in the same order as the constructor arguments, once per get().
        return provideUseCase(coreProvider.get(), gatewayProvider.get(), repositoryProvider.get(), storeProvider.get(), settingsProvider.get());
    }
}
