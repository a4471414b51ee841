/*
 * Exposes a CustomerSupportRetailStoresListViewModel as a plain ViewModel by passing it to the
 * held module's provideViewModel. The result is null-checked, so a null from the module throws a
 * NullPointerException. The list view model is fetched from its provider on each get(), and
 * NoticeScreenStateFactory in this package builds that type.
 */
package app.ralleria;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeViewModelFactory implements Factory<ViewModel> {
  // Module fixed at construction; its provideViewModel produces the returned ViewModel.
  private final CustomerSupportRetailStoresModule module;

  private final Provider<CustomerSupportRetailStoresListViewModel> customerSupportRetailStoresListViewModelProvider;

  public NoticeViewModelFactory(CustomerSupportRetailStoresModule module,
      Provider<CustomerSupportRetailStoresListViewModel> customerSupportRetailStoresListViewModelProvider) {
    this.module = module;
    this.customerSupportRetailStoresListViewModelProvider = customerSupportRetailStoresListViewModelProvider;
  }

  @Override
  public ViewModel get() {
    // Each call reads the provider once and hands that object to the module.
    return provideViewModel(module, customerSupportRetailStoresListViewModelProvider.get());
  }

  public static NoticeViewModelFactory create(CustomerSupportRetailStoresModule module,
      Provider<CustomerSupportRetailStoresListViewModel> customerSupportRetailStoresListViewModelProvider) {
    return new NoticeViewModelFactory(module, customerSupportRetailStoresListViewModelProvider);
  }

  public static ViewModel provideViewModel(CustomerSupportRetailStoresModule instance,
      CustomerSupportRetailStoresListViewModel customerSupportRetailStoresListViewModel) {
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(customerSupportRetailStoresListViewModel));
  }
}
