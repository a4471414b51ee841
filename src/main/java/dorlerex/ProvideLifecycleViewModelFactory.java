package dorlerex;

import app.gdpr2.*;
import androidx.lifecycle.ViewModel;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Passes a DorleRexViewModel to the module and returns the ViewModel built from it. Each get()
 * resolves the view model provider again, so the ViewModel is built from whatever that provider yields
 * at that moment.
 */
public final class ProvideLifecycleViewModelFactory implements Factory<ViewModel> {
    private final GdprConsentsModule module;
    private final Provider<DorleRexViewModel> dorleRexViewModel;

    public ProvideLifecycleViewModelFactory(GdprConsentsModule aModule, Provider<DorleRexViewModel> aDorleRexViewModel) {
        module = aModule;
        dorleRexViewModel = aDorleRexViewModel;
    }

    public static ProvideLifecycleViewModelFactory create(GdprConsentsModule aModule, Provider<DorleRexViewModel> aDorleRexViewModel) {
        return new ProvideLifecycleViewModelFactory(aModule, aDorleRexViewModel);
    }

    public static ViewModel provideInstance(GdprConsentsModule aModule, DorleRexViewModel aDorleRexViewModel) {
        return Preconditions.checkNotNull(aModule.provideLifecycleViewModel(aDorleRexViewModel));
    }

    @Override
    public ViewModel get() {
        return provideInstance(module, dorleRexViewModel.get());
    }
}
