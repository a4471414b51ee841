package customersupport.injection;

import androidx.lifecycle.q0_2;

import bl.a_2;

import zi.d_2;

import zi.g_2;

/**
 * Produces a q0_2 by passing a view model to the held module's provideViewModelFactory. The module
 * instance is kept for the whole lifetime of this factory.
 */
public final class ProvideCustomerSupportViewModelFactory implements d_2<q0_2> {
    private final CustomerSupportRetailStoresViewModelMapper module;

    private final a_2<CustomerSupportRetailStoresViewModel> interactorProvider;

    public ProvideCustomerSupportViewModelFactory(CustomerSupportRetailStoresViewModelMapper module, a_2<CustomerSupportRetailStoresViewModel> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public q0_2 get() {
        // The view model is taken from its provider on every get(), not once at construction.
        return provideCustomerSupportViewModel(module, interactorProvider.get());
    }

    public static ProvideCustomerSupportViewModelFactory create(CustomerSupportRetailStoresViewModelMapper module, a_2<CustomerSupportRetailStoresViewModel> interactorProvider) {
        return new ProvideCustomerSupportViewModelFactory(module, interactorProvider);
    }

    /**
     * Proxies {@link CustomerSupportRetailStoresViewModelMapper#provideViewModelFactory}.
     */
    public static q0_2 provideCustomerSupportViewModel(CustomerSupportRetailStoresViewModelMapper instance, CustomerSupportRetailStoresViewModel interactor) {
        return g_2.e(instance.provideViewModelFactory(interactor));
    }
}
