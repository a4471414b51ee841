package app.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to RegisterModule.provideRegisterView. The module instance is fixed at construction,
 * and only the presenter is resolved per call.
 */
public final class RegistrationViewFactory implements Factory<RegistrationView> {
    private final RegisterModule module;
    private final Provider<RegisterViewModel> presenterProvider;

    public RegistrationViewFactory(RegisterModule module,
            Provider<RegisterViewModel> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static RegistrationViewFactory create(RegisterModule module,
            Provider<RegisterViewModel> presenterProvider) {
        return new RegistrationViewFactory(module, presenterProvider);
    }

    public static RegistrationView newInstance(RegisterModule instance, RegisterViewModel presenter) {
        return Preconditions.checkNotNullFromProvides(instance.provideRegisterView(presenter));
    }

    @Override
    public RegistrationView get() {
        // Passes the same module on every call. Only the presenter provider is consulted again.
        return newInstance(module, presenterProvider.get());
    }
}
