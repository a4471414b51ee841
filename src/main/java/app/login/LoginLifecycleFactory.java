/*
 * Dagger factory that takes a LoginViewModel from its provider and binds it under the androidx
 * ViewModel type.
 */
package app.login;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the LoginViewModel as ViewModel through LoginViewModelCasts.asViewModelBase.
 */
public final class LoginLifecycleFactory implements Factory<ViewModel> {
    private final Provider<LoginViewModel> loginViewModelProvider;

    public LoginLifecycleFactory(Provider<LoginViewModel> loginViewModelProvider) {
        this.loginViewModelProvider = loginViewModelProvider;
    }

    public static LoginLifecycleFactory create(Provider<LoginViewModel> loginViewModelProvider) {
        return new LoginLifecycleFactory(loginViewModelProvider);
    }

    public static ViewModel newInstance(LoginViewModel loginViewModel) {
        // If the cast helper returns null, checkNotNullFromProvides throws a NullPointerException,
        // so a null never reaches the graph.
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.asViewModelBase(loginViewModel));
    }

    @Override
    public ViewModel get() {
        return newInstance(loginViewModelProvider.get());
    }
}
