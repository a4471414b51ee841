package app.setpin;

import androidx.lifecycle.ViewModel;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<ViewModel> {
  /**
   * Held directly rather than through a Provider, so every get() reuses this same mapper instance.
   */
  private final SetPinLiveDataMapper store;

  private final Provider<SetPinViewModel> stateProvider;

  public ViewModelFactory(SetPinLiveDataMapper store, Provider<SetPinViewModel> stateProvider) {
    this.store = store;
    this.stateProvider = stateProvider;
  }

  public static ViewModelFactory create(SetPinLiveDataMapper store,
      Provider<SetPinViewModel> stateProvider) {
    return new ViewModelFactory(store, stateProvider);
  }

  /**
   * Static, so callers that already hold a SetPinViewModel can convert it without going through a
   * Provider.
   */
  public static ViewModel provideViewModel(SetPinLiveDataMapper store,
      SetPinViewModel stateProvider) {
    return Preconditions.checkNotNullFromProvides(store.toLiveData(stateProvider));
  }

  @Override
  public ViewModel get() {
    return provideViewModel(store, stateProvider.get());
  }
}
