/*
 * Wraps the ChangePasswordViewModel from its provider as a plain androidx ViewModel through
 * ViewModelAdapter.asViewModel. The adapter is fixed at construction, and the change-password view
 * model is requested from its provider on each get().
 */
package changepassword;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class SessionViewModelFactory implements Factory<ViewModel> {

    private final ViewModelAdapter repository;
    private final Provider<ChangePasswordViewModel> useCaseProvider;

    public SessionViewModelFactory(ViewModelAdapter repository, Provider<ChangePasswordViewModel> useCaseProvider) {
        this.repository = repository;
        this.useCaseProvider = useCaseProvider;
    }

    public static SessionViewModelFactory create(ViewModelAdapter repository, Provider<ChangePasswordViewModel> useCaseProvider) {
        return new SessionViewModelFactory(repository, useCaseProvider);
    }

    public static ViewModel provideSessionViewModel(ViewModelAdapter session, ChangePasswordViewModel useCase) {
        // checkNotNull turns a null result from asViewModel into a NullPointerException.
        return Preconditions.checkNotNull(session.asViewModel(useCase));
    }

    @Override
    public ViewModel get() {
        return provideSessionViewModel(repository, useCaseProvider.get());
    }
}
