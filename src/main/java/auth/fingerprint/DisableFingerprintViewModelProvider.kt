/*
 * Returns the given DisableFingerprintViewModel unchanged, typed as its ViewModel supertype.
 */
package auth.fingerprint

import androidx.lifecycle.ViewModel

class DisableFingerprintViewModelProvider {

    fun asViewModel(disableFingerprintViewModel: DisableFingerprintViewModel): ViewModel {
        return disableFingerprintViewModel
    }
}
