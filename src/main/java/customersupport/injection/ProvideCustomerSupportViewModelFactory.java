/*
 * Turns a customer-support retail-stores view model into an androidx ViewModel for Dagger by
 * running it through the mapper. get() reads the view model from its Provider and passes it,
 * together with the stored mapper, to the static method. That method returns the mapped result
 * after a null check.
 */
package customersupport.injection;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

/**
 * Produces a ViewModel by passing a view model to the held module's provideViewModelFactory. The module
 * instance is kept for the whole lifetime of this factory.
 */
public final class ProvideCustomerSupportViewModelFactory implements Factory<ViewModel> {
    private final CustomerSupportRetailStoresViewModelMapper module;

    /**
     * Read on every get(), so each mapping starts from whatever this provider returns at that
     * moment.
     */
    private final Provider<CustomerSupportRetailStoresViewModel> customerSupportRetailStoresViewModelProvider;

    public ProvideCustomerSupportViewModelFactory(CustomerSupportRetailStoresViewModelMapper module, Provider<CustomerSupportRetailStoresViewModel> customerSupportRetailStoresViewModelProvider) {
        this.module = module;
        this.customerSupportRetailStoresViewModelProvider = customerSupportRetailStoresViewModelProvider;
    }

    @Override
    public ViewModel get() {
        // Only the mapper's output is returned; the retail-stores view model itself is not
        // exposed.
        return provideCustomerSupportViewModel(module, customerSupportRetailStoresViewModelProvider.get());
    }

    public static ProvideCustomerSupportViewModelFactory create(CustomerSupportRetailStoresViewModelMapper module, Provider<CustomerSupportRetailStoresViewModel> customerSupportRetailStoresViewModelProvider) {
        return new ProvideCustomerSupportViewModelFactory(module, customerSupportRetailStoresViewModelProvider);
    }

    /**
     * Proxies {@link CustomerSupportRetailStoresViewModelMapper#map}.
     */
    public static ViewModel provideCustomerSupportViewModel(CustomerSupportRetailStoresViewModelMapper instance, CustomerSupportRetailStoresViewModel customerSupportRetailStoresViewModel) {
        // Dagger's checkNotNullFromProvides throws a NullPointerException when map returns null,
        // so callers never receive null.
        return Preconditions.checkNotNullFromProvides(instance.map(customerSupportRetailStoresViewModel));
    }
}
