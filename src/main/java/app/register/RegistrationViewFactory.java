/*
 * Dagger factory that exposes the RegisterViewModel under the RegistrationView type through
 * RegisterModule.provideRegisterView. The module is held for the factory's lifetime, and the view
 * model is requested from its provider on each get.
 */
package app.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegistrationViewFactory implements Factory<RegistrationView> {
    private final RegisterModule module;
    private final Provider<RegisterViewModel> registerViewModelProvider;

    public RegistrationViewFactory(RegisterModule module,
            Provider<RegisterViewModel> registerViewModelProvider) {
        this.module = module;
        this.registerViewModelProvider = registerViewModelProvider;
    }

    public static RegistrationViewFactory create(RegisterModule module,
            Provider<RegisterViewModel> registerViewModelProvider) {
        return new RegistrationViewFactory(module, registerViewModelProvider);
    }

    public static RegistrationView newInstance(RegisterModule instance, RegisterViewModel registerViewModel) {
        // A null from the module method causes checkNotNullFromProvides to throw a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideRegisterView(registerViewModel));
    }

    @Override
    public RegistrationView get() {
        return newInstance(module, registerViewModelProvider.get());
    }
}
