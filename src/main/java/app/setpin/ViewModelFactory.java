/*
 * Supplies the ViewModel produced by converting a SetPinViewModel with store.toLiveData. Unlike
 * the provider field, store is held directly. get() fetches a SetPinViewModel from its provider
 * and passes both to provideViewModel.
 */
package app.setpin;

import androidx.lifecycle.ViewModel;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<ViewModel> {
  private final SetPinLiveDataMapper store;

  private final Provider<SetPinViewModel> setPinViewModelProvider;

  public ViewModelFactory(SetPinLiveDataMapper store, Provider<SetPinViewModel> setPinViewModelProvider) {
    this.store = store;
    this.setPinViewModelProvider = setPinViewModelProvider;
  }

  public static ViewModelFactory create(SetPinLiveDataMapper store,
      Provider<SetPinViewModel> setPinViewModelProvider) {
    return new ViewModelFactory(store, setPinViewModelProvider);
  }

  public static ViewModel provideViewModel(SetPinLiveDataMapper store,
      SetPinViewModel setPinViewModel) {
    // checkNotNullFromProvides throws a NullPointerException when toLiveData returns null, so
    // get() never returns null.
    return Preconditions.checkNotNullFromProvides(store.toLiveData(setPinViewModel));
  }

  @Override
  public ViewModel get() {
    return provideViewModel(store, setPinViewModelProvider.get());
  }
}
