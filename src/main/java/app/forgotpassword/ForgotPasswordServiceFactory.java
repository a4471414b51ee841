/*
 * Supplies the password-reset CompletableInteractor for dependency injection by calling
 * ForgotPasswordModule.providePostResetPasswordInteractor. The Logger and ResetPasswordRepository
 * it passes are fetched on each get() call. Preconditions.checkNotNullFromProvides checks the
 * result, so a null from the module becomes a NullPointerException rather than an injected null.
 */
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
    private final Provider<Logger> loggerProvider;
    private final Provider<ResetPasswordRepository> resetPasswordRepositoryProvider;

    public ForgotPasswordServiceFactory(ForgotPasswordModule moduleProvider, Provider<Logger> loggerProvider, Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
        this.moduleProvider = moduleProvider;
        this.loggerProvider = loggerProvider;
        this.resetPasswordRepositoryProvider = resetPasswordRepositoryProvider;
    }

    public static ForgotPasswordServiceFactory create(ForgotPasswordModule moduleProvider, Provider<Logger> loggerProvider, Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
        return new ForgotPasswordServiceFactory(moduleProvider, loggerProvider, resetPasswordRepositoryProvider);
    }

    /**
     * Despite the method name, this does not construct anything itself. The module method decides
     * what is returned, and only non-null results pass the check.
     */
    public static CompletableInteractor<ResetPasswordParams> newInstance(ForgotPasswordModule moduleProvider, Logger logger, ResetPasswordRepository resetPasswordRepository) {
        return Preconditions.checkNotNullFromProvides(moduleProvider.providePostResetPasswordInteractor(logger, resetPasswordRepository));
    }

    @Override
    public CompletableInteractor<ResetPasswordParams> get() {
        // The same module object is passed on every call, while both providers are asked afresh
        // each time.
        return newInstance(moduleProvider, loggerProvider.get(), resetPasswordRepositoryProvider.get());
    }
}
