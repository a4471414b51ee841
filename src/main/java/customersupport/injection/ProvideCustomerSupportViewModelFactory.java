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

    private final Provider<CustomerSupportRetailStoresViewModel> interactorProvider;

    public ProvideCustomerSupportViewModelFactory(CustomerSupportRetailStoresViewModelMapper module, Provider<CustomerSupportRetailStoresViewModel> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public ViewModel get() {
        // The view model is taken from its provider on every get(), not once at construction.
        return provideCustomerSupportViewModel(module, interactorProvider.get());
    }

    public static ProvideCustomerSupportViewModelFactory create(CustomerSupportRetailStoresViewModelMapper module, Provider<CustomerSupportRetailStoresViewModel> interactorProvider) {
        return new ProvideCustomerSupportViewModelFactory(module, interactorProvider);
    }

    /**
     * Proxies {@link CustomerSupportRetailStoresViewModelMapper#map}.
     */
    public static ViewModel provideCustomerSupportViewModel(CustomerSupportRetailStoresViewModelMapper instance, CustomerSupportRetailStoresViewModel interactor) {
        return Preconditions.checkNotNullFromProvides(instance.map(interactor));
    }
}
