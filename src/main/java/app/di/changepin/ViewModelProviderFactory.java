/*
 * get() resolves a ChangePinViewModel from its provider and passes it, with the stored
 * ChangePinViewModelProvider module, to provideViewModel. That method returns whatever the
 * module's provide makes of the view model, typed as a plain ViewModel.
 */
package app.di.changepin;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ViewModel that the module's provide builds around a ChangePinViewModel.
 */
public final class ViewModelProviderFactory implements Factory<ViewModel> {
  /**
   * The module instance is kept directly, and only the view model is deferred.
   */
  private final ChangePinViewModelProvider module;

  private final Provider<ChangePinViewModel> changePinViewModelProvider;

  public ViewModelProviderFactory(ChangePinViewModelProvider module,
      Provider<ChangePinViewModel> changePinViewModelProvider) {
    this.module = module;
    this.changePinViewModelProvider = changePinViewModelProvider;
  }

  public static ViewModelProviderFactory create(ChangePinViewModelProvider module,
      Provider<ChangePinViewModel> changePinViewModelProvider) {
    return new ViewModelProviderFactory(module, changePinViewModelProvider);
  }

  public static ViewModel provideViewModel(ChangePinViewModelProvider instance,
      ChangePinViewModel viewModel) {
    // Throws NullPointerException if the module's provide returns null.
    return Preconditions.checkNotNullFromProvides(instance.provide(viewModel));
  }

  @Override
  public ViewModel get() {
    // The view model is resolved anew on each call before the module sees it.
    return provideViewModel(module, changePinViewModelProvider.get());
  }
}
