/*
 * Dagger factory that yields a ViewModel by handing a CustomerSupportViewModel to
 * SupportModule.provideViewModel. Each get call takes a view model from its provider and passes
 * it, with the module, to the static provideStore. The factory caches nothing, so whether the same
 * instance comes back depends on the provider it was given.
 */
package app.customersupport;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomerSupportStoreProvider implements Factory<ViewModel> {
  private final SupportModule module;

  private final Provider<CustomerSupportViewModel> customerSupportViewModelProvider;

  public CustomerSupportStoreProvider(SupportModule module,
      Provider<CustomerSupportViewModel> customerSupportViewModelProvider) {
    this.module = module;
    this.customerSupportViewModelProvider = customerSupportViewModelProvider;
  }

  public static CustomerSupportStoreProvider create(SupportModule module,
      Provider<CustomerSupportViewModel> customerSupportViewModelProvider) {
    return new CustomerSupportStoreProvider(module, customerSupportViewModelProvider);
  }

  public static ViewModel provideStore(SupportModule module, CustomerSupportViewModel viewModel) {
    // checkNotNullFromProvides throws if the module method returns null, so get never hands out a
    // null ViewModel.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(viewModel));
  }

  @Override
  public ViewModel get() {
    return provideStore(module, customerSupportViewModelProvider.get());
  }
}
