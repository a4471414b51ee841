package app.login;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the LoginViewModel as ViewModel through LoginViewModelCasts.asViewModelBase.
 */
public final class LoginLifecycleFactory implements Factory<ViewModel> {
    private final Provider<LoginViewModel> presenterProvider;

    public LoginLifecycleFactory(Provider<LoginViewModel> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static LoginLifecycleFactory create(Provider<LoginViewModel> presenterProvider) {
        return new LoginLifecycleFactory(presenterProvider);
    }

    public static ViewModel newInstance(LoginViewModel presenter) {
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.asViewModelBase(presenter));
    }

    @Override
    public ViewModel get() {
        // Resolves the view model on every call. No result is retained between calls.
        return newInstance(presenterProvider.get());
    }
}
