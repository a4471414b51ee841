/*
 * Dagger factory that passes the provided LoginViewModel through
 * LoginViewModelCasts.asLoginViewModel before handing it out.
 */
package app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Re-exposes a LoginViewModel through LoginViewModelCasts.asLoginViewModel. Input and output share
 * the same type.
 */
public final class LoginStateFactory implements Factory<LoginViewModel> {
    private final Provider<LoginViewModel> loginViewModelProvider;

    public LoginStateFactory(Provider<LoginViewModel> loginViewModelProvider) {
        this.loginViewModelProvider = loginViewModelProvider;
    }

    public static LoginStateFactory create(Provider<LoginViewModel> loginViewModelProvider) {
        return new LoginStateFactory(loginViewModelProvider);
    }

    public static LoginViewModel newInstance(LoginViewModel loginViewModel) {
        // If the helper returns null, checkNotNullFromProvides throws a NullPointerException
        // instead of letting the null through.
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.asLoginViewModel(loginViewModel));
    }

    @Override
    public LoginViewModel get() {
        return newInstance(loginViewModelProvider.get());
    }
}
