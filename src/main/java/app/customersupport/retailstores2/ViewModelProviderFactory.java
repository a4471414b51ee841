/*
 * Exposes the retail stores map view model as a plain androidx ViewModel by passing
 * RetailStoresMapViewModel through RetailStoresModule.provideViewModel. On each call, get()
 * obtains the concrete view model from its provider and hands it to the module. A null result from
 * the module throws NullPointerException through Preconditions.checkNotNullFromProvides.
 */
package app.customersupport.retailstores2;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelProviderFactory implements Factory<ViewModel> {
    /**
     * The module instance itself, held directly and reused across every get() call.
     */
    private final RetailStoresModule componentProvider;
    private final Provider<RetailStoresMapViewModel> customerSupportRetailStoresMapViewModelProvider;

    public ViewModelProviderFactory(RetailStoresModule componentProvider, Provider<RetailStoresMapViewModel> customerSupportRetailStoresMapViewModelProvider) {
        this.componentProvider = componentProvider;
        this.customerSupportRetailStoresMapViewModelProvider = customerSupportRetailStoresMapViewModelProvider;
    }

    public static ViewModelProviderFactory create(RetailStoresModule componentProvider, Provider<RetailStoresMapViewModel> customerSupportRetailStoresMapViewModelProvider) {
        return new ViewModelProviderFactory(componentProvider, customerSupportRetailStoresMapViewModelProvider);
    }

    public static ViewModel provideViewModel(RetailStoresModule componentProvider, RetailStoresMapViewModel customerSupportRetailStoresMapViewModel) {
        return Preconditions.checkNotNullFromProvides(componentProvider.provideViewModel(customerSupportRetailStoresMapViewModel));
    }

    @Override
    public ViewModel get() {
        return provideViewModel(componentProvider, customerSupportRetailStoresMapViewModelProvider.get());
    }
}
