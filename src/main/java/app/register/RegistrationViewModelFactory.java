/*
 * Dagger factory that makes the registration view model available under the androidx ViewModel
 * type by passing it through a RegisterModule method.
 */
package app.register;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to RegisterModule.provideViewModel and returns ViewModel. The module is fixed at
 * construction, and only the presenter is resolved per call.
 */
public final class RegistrationViewModelFactory implements Factory<ViewModel> {
    private final RegisterModule module;
    private final Provider<RegisterViewModel> registerViewModelProvider;

    public RegistrationViewModelFactory(RegisterModule module,
            Provider<RegisterViewModel> registerViewModelProvider) {
        this.module = module;
        this.registerViewModelProvider = registerViewModelProvider;
    }

    public static RegistrationViewModelFactory create(RegisterModule module,
            Provider<RegisterViewModel> registerViewModelProvider) {
        return new RegistrationViewModelFactory(module, registerViewModelProvider);
    }

    /**
     * Follows the same pattern as RegistrationViewFactory and RegistrationPresenterProvider; only
     * the module method called and the declared result type differ.
     */
    public static ViewModel newInstance(RegisterModule instance, RegisterViewModel registerViewModel) {
        // checkNotNullFromProvides turns a null from provideViewModel into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideViewModel(registerViewModel));
    }

    @Override
    public ViewModel get() {
        return newInstance(module, registerViewModelProvider.get());
    }
}
