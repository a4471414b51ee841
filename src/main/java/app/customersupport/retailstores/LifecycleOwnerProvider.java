/*
 * Exposes a CustomerSupportRetailStoresDetailsViewModel as a plain androidx ViewModel by passing
 * it through the module's provideViewModel method. get() resolves the concrete view model from its
 * provider, then hands it and the stored module to the static provide method.
 */
package app.customersupport.retailstores;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class LifecycleOwnerProvider implements Factory<ViewModel> {
  private final Provider<CustomerSupportRetailStoresDetailsViewModel> viewModelProvider;

  private final CustomerSupportRetailStoresModule module;

  public LifecycleOwnerProvider(CustomerSupportRetailStoresModule module,
      Provider<CustomerSupportRetailStoresDetailsViewModel> viewModelProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public ViewModel get() {
    return provide(module, viewModelProvider.get());
  }

  public static LifecycleOwnerProvider create(CustomerSupportRetailStoresModule module,
      Provider<CustomerSupportRetailStoresDetailsViewModel> viewModelProvider) {
    return new LifecycleOwnerProvider(module, viewModelProvider);
  }

  /**
   * A null result from provideViewModel fails here with a NullPointerException instead of being
   * returned.
   */
  public static ViewModel provide(CustomerSupportRetailStoresModule module,
      CustomerSupportRetailStoresDetailsViewModel viewModel) {
    return Preconditions.checkNotNull(module.provideViewModel(viewModel));
  }
}
