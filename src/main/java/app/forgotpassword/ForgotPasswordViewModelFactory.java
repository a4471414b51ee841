package app.forgotpassword;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ForgotPasswordViewModel as a plain ViewModel. One module instance is reused for every
 * get().
 */
public final class ForgotPasswordViewModelFactory implements Factory<ViewModel> {
    private final ForgotPasswordModule module;

    private final Provider<ForgotPasswordViewModel> stateProvider;

    public ForgotPasswordViewModelFactory(ForgotPasswordModule module,
            Provider<ForgotPasswordViewModel> stateProvider) {
        this.module = module;
        this.stateProvider = stateProvider;
    }

    public static ForgotPasswordViewModelFactory create(ForgotPasswordModule module,
            Provider<ForgotPasswordViewModel> stateProvider) {
        return new ForgotPasswordViewModelFactory(module, stateProvider);
    }

    public static ViewModel provideViewModel(ForgotPasswordModule instance,
            ForgotPasswordViewModel stateProvider) {
        // Passes the module's result through Preconditions.e.
        return Preconditions.checkNotNullFromProvides(instance.provideViewModel(stateProvider));
    }

    @Override
    public ViewModel get() {
        return provideViewModel(module, stateProvider.get());
    }
}
