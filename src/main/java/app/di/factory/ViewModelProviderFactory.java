/*
 * Exposes the RegisterViewModel as a plain androidx ViewModel by passing it through
 * RegisterModule.provideViewModel. The module instance is fixed at construction, while the view
 * model is taken from its provider each time get() runs.
 */
package app.di.factory;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class ViewModelProviderFactory implements Factory<ViewModel> {

    private final RegisterModule module;
    private final Provider<RegisterViewModel> registerViewModelProvider;

    public ViewModelProviderFactory(RegisterModule registerModule, Provider<RegisterViewModel> useCaseProvider) {
        module = registerModule;
        this.registerViewModelProvider = useCaseProvider;
    }

    public static ViewModelProviderFactory create(RegisterModule registerModule, Provider<RegisterViewModel> useCaseProvider) {
        return new ViewModelProviderFactory(registerModule, useCaseProvider);
    }

    public static ViewModel provideViewModelFactory(RegisterModule instance, RegisterViewModel registerViewModel) {
        // A null result from provideViewModel makes checkNotNull throw a NullPointerException
        // instead of returning null.
        return Preconditions.checkNotNull(instance.provideViewModel(registerViewModel));
    }

    @Override
    public ViewModel get() {
        return provideViewModelFactory(module, registerViewModelProvider.get());
    }
}
