/*
 * Dagger factory that supplies the LoginView binding by routing the provided LoginViewModel
 * through LoginViewModelCasts.asLoginEvents.
 */
package app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the LoginViewModel under the LoginView type through LoginViewModelCasts.asLoginEvents.
 */
public final class LoginViewFactory implements Factory<LoginView> {
    private final Provider<LoginViewModel> loginViewModelProvider;

    public LoginViewFactory(Provider<LoginViewModel> loginViewModelProvider) {
        this.loginViewModelProvider = loginViewModelProvider;
    }

    public static LoginViewFactory create(Provider<LoginViewModel> loginViewModelProvider) {
        return new LoginViewFactory(loginViewModelProvider);
    }

    public static LoginView newInstance(LoginViewModel loginViewModel) {
        // checkNotNullFromProvides throws a NullPointerException if the helper yields null.
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.asLoginEvents(loginViewModel));
    }

    @Override
    public LoginView get() {
        return newInstance(loginViewModelProvider.get());
    }
}
