package app.login;

import androidx.lifecycle.q0_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the LoginViewModel as q0_2 through LoginViewModelCasts.toLifecycle.
 */
public final class LoginLifecycleFactory implements Factory<q0_2> {
    private final Provider<LoginViewModel> presenterProvider;

    public LoginLifecycleFactory(Provider<LoginViewModel> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static LoginLifecycleFactory create(Provider<LoginViewModel> presenterProvider) {
        return new LoginLifecycleFactory(presenterProvider);
    }

    public static q0_2 newInstance(LoginViewModel presenter) {
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.toLifecycle(presenter));
    }

    @Override
    public q0_2 get() {
        // Resolves the view model on every call. No result is retained between calls.
        return newInstance(presenterProvider.get());
    }
}
