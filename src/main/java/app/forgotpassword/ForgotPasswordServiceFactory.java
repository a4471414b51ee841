package app.forgotpassword;

import app.logging.Logger;

import javax.inject.Provider;

import resetpassword.ResetPasswordParams;

import interactor.Interactor2;

import resetpassword2.ResetPasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the Interactor2 of ResetPasswordParams through ForgotPasswordModule. The module is held
 * directly, while the Logger and ResetPasswordRepository come through providers.
 */
public final class ForgotPasswordServiceFactory implements Factory<Interactor2<ResetPasswordParams>> {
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

    public static Interactor2<ResetPasswordParams> newInstance(ForgotPasswordModule moduleProvider, Logger contextProvider, ResetPasswordRepository dataProvider) {
        // The module's result passes through Preconditions.e before it is returned.
        return Preconditions.checkNotNullFromProvides(moduleProvider.providePostResetPasswordInteractor(contextProvider, dataProvider));
    }

    @Override
    public Interactor2<ResetPasswordParams> get() {
        return newInstance(moduleProvider, contextProvider.get(), dataProvider.get());
    }
}
