package app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Re-exposes a LoginViewModel through LoginViewModelCasts.asLoginViewModel. Input and output share
 * the same type.
 */
public final class LoginStateFactory implements Factory<LoginViewModel> {
    private final Provider<LoginViewModel> presenterProvider;

    public LoginStateFactory(Provider<LoginViewModel> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static LoginStateFactory create(Provider<LoginViewModel> presenterProvider) {
        return new LoginStateFactory(presenterProvider);
    }

    public static LoginViewModel newInstance(LoginViewModel presenter) {
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.asLoginViewModel(presenter));
    }

    @Override
    public LoginViewModel get() {
        // Consults the provider on every call. This factory keeps no instance between calls.
        return newInstance(presenterProvider.get());
    }
}
