package app.banklink2

import androidx.lifecycle.ViewModel

class BanklinkViewModelHolder {

  // Exposes the banklink view model as a lifecycle ViewModel.
  fun toLifecycleViewModel(viewModel: BanklinkAuthorizeViewModel): ViewModel {
    // Returns the same instance. BanklinkAuthorizeViewModel already extends ViewModel, so nothing
    // is wrapped.
    return viewModel
  }
}
