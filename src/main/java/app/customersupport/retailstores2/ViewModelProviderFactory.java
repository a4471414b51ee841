package app.customersupport.retailstores2;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes RetailStoresMapViewModel as a plain ViewModel through RetailStoresModule. The module is
 * held directly rather than behind a Provider, so one module instance serves every get().
 */
public final class ViewModelProviderFactory implements Factory<ViewModel> {
    private final RetailStoresModule componentProvider;
    private final Provider<RetailStoresMapViewModel> dataProvider;

    public ViewModelProviderFactory(RetailStoresModule componentProvider, Provider<RetailStoresMapViewModel> dataProvider) {
        this.componentProvider = componentProvider;
        this.dataProvider = dataProvider;
    }

    public static ViewModelProviderFactory create(RetailStoresModule componentProvider, Provider<RetailStoresMapViewModel> dataProvider) {
        return new ViewModelProviderFactory(componentProvider, dataProvider);
    }

    public static ViewModel provideViewModel(RetailStoresModule componentProvider, RetailStoresMapViewModel dataProvider) {
        // The module's result passes through Preconditions.e before it is returned.
        return Preconditions.checkNotNullFromProvides(componentProvider.provideViewModel(dataProvider));
    }

    @Override
    public ViewModel get() {
        return provideViewModel(componentProvider, dataProvider.get());
    }
}
