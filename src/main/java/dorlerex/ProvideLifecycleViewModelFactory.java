package dorlerex;

import androidx.lifecycle.q0_2;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Passes a DorleRexViewModel to the module and returns the q0_2 built from it. Each get()
 * resolves the view model provider again, so the q0_2 is built from whatever that provider yields
 * at that moment.
 */
public final class ProvideLifecycleViewModelFactory implements Factory<q0_2> {
    private final GdprConsentsModule module;
    private final Provider<DorleRexViewModel> dorleRexViewModel;

    public ProvideLifecycleViewModelFactory(GdprConsentsModule aModule, Provider<DorleRexViewModel> aDorleRexViewModel) {
        module = aModule;
        dorleRexViewModel = aDorleRexViewModel;
    }

    public static ProvideLifecycleViewModelFactory create(GdprConsentsModule aModule, Provider<DorleRexViewModel> aDorleRexViewModel) {
        return new ProvideLifecycleViewModelFactory(aModule, aDorleRexViewModel);
    }

    public static q0_2 provideInstance(GdprConsentsModule aModule, DorleRexViewModel aDorleRexViewModel) {
        return Preconditions.checkNotNull(aModule.provideLifecycleViewModel(aDorleRexViewModel));
    }

    @Override
    public q0_2 get() {
        return provideInstance(module, dorleRexViewModel.get());
    }
}
