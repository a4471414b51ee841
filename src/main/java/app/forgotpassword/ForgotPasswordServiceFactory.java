package app.forgotpassword;

import app.logging.Logger;

import javax.inject.Provider;

import resetpassword.ResetPasswordParams;

import interactor.CompletableInteractor;

import resetpassword2.ResetPasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the CompletableInteractor of ResetPasswordParams through ForgotPasswordModule. The module is held
 * directly, while the Logger and ResetPasswordRepository come through providers.
 */
public final class ForgotPasswordServiceFactory implements Factory<CompletableInteractor<ResetPasswordParams>> {
    private final ForgotPasswordModule moduleProvider;
    private final Provider<Logger> contextProvider;
    private final Provider<ResetPasswordRepository> dataProvider;

    public ForgotPasswordServiceFactory(ForgotPasswordModule moduleProvider, Provider<Logger> contextProvider, Provider<ResetPasswordRepository> dataProvider) {
        this.moduleProvider = moduleProvider;
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
    }

    public static ForgotPasswordServiceFactory create(ForgotPasswordModule moduleProvider, Provider<Logger> contextProvider, Provider<ResetPasswordRepository> dataProvider) {
        return new ForgotPasswordServiceFactory(moduleProvider, contextProvider, dataProvider);
    }

    public static CompletableInteractor<ResetPasswordParams> newInstance(ForgotPasswordModule moduleProvider, Logger contextProvider, ResetPasswordRepository dataProvider) {
        // The module's result passes through Preconditions.e before it is returned.
        return Preconditions.checkNotNullFromProvides(moduleProvider.providePostResetPasswordInteractor(contextProvider, dataProvider));
    }

    @Override
    public CompletableInteractor<ResetPasswordParams> get() {
        return newInstance(moduleProvider, contextProvider.get(), dataProvider.get());
    }
}
