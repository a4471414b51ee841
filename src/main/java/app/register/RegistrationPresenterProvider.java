/*
 * Dagger factory that passes a provided RegisterViewModel through
 * RegisterModule.provideRegisterViewModel and returns the result. The module instance is fixed at
 * construction and reused for every get, while the view model is fetched anew from its provider
 * each time.
 */
package app.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegistrationPresenterProvider implements Factory<RegisterViewModel> {
    private final RegisterModule module;
    private final Provider<RegisterViewModel> registerViewModelProvider;

    public RegistrationPresenterProvider(RegisterModule module,
            Provider<RegisterViewModel> registerViewModelProvider) {
        this.module = module;
        this.registerViewModelProvider = registerViewModelProvider;
    }

    public static RegistrationPresenterProvider create(RegisterModule module,
            Provider<RegisterViewModel> registerViewModelProvider) {
        return new RegistrationPresenterProvider(module, registerViewModelProvider);
    }

    public static RegisterViewModel newInstance(RegisterModule instance, RegisterViewModel registerViewModel) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.provideRegisterViewModel(registerViewModel));
    }

    @Override
    public RegisterViewModel get() {
        return newInstance(module, registerViewModelProvider.get());
    }
}
