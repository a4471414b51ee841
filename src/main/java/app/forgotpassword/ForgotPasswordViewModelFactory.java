/*
 * Hands the ForgotPasswordViewModel to ForgotPasswordModule.provideViewModel so that it is
 * supplied as a plain androidx ViewModel. On each call, get() takes a view model from its
 * provider. Preconditions.checkNotNullFromProvides turns a null from the module into a
 * NullPointerException.
 */
package app.forgotpassword;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForgotPasswordViewModelFactory implements Factory<ViewModel> {
    /**
     * Held directly and shared by every get() call, unlike the view model, which comes through a
     * provider.
     */
    private final ForgotPasswordModule module;

    private final Provider<ForgotPasswordViewModel> viewModelProvider;

    public ForgotPasswordViewModelFactory(ForgotPasswordModule module,
            Provider<ForgotPasswordViewModel> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static ForgotPasswordViewModelFactory create(ForgotPasswordModule module,
            Provider<ForgotPasswordViewModel> viewModelProvider) {
        return new ForgotPasswordViewModelFactory(module, viewModelProvider);
    }

    public static ViewModel provideViewModel(ForgotPasswordModule instance,
            ForgotPasswordViewModel viewModel) {
        return Preconditions.checkNotNullFromProvides(instance.provideViewModel(viewModel));
    }

    @Override
    public ViewModel get() {
        return provideViewModel(module, viewModelProvider.get());
    }
}
