package app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the LoginViewModel under the LoginView type through LoginViewModelCasts.asLoginEvents.
 */
public final class LoginViewFactory implements Factory<LoginView> {
    private final Provider<LoginViewModel> presenterProvider;

    public LoginViewFactory(Provider<LoginViewModel> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static LoginViewFactory create(Provider<LoginViewModel> presenterProvider) {
        return new LoginViewFactory(presenterProvider);
    }

    public static LoginView newInstance(LoginViewModel presenter) {
        return Preconditions.checkNotNullFromProvides(LoginViewModelCasts.asLoginEvents(presenter));
    }

    @Override
    public LoginView get() {
        // Resolves the view model on each call and converts it. This factory keeps nothing.
        return newInstance(presenterProvider.get());
    }
}
