/*
 * Reuses the e-signature screen for login. It swaps in the e-signature login view model once the
 * view exists and sends the LoginCallback completion signal to that view model.
 */
package lv.bite.manabite.features.login.esignature

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import app.di.services.ESignatureLoginViewModel
import app.login.LoginCallback
import lv.bite.manabite.features.esignature.ESignatureFragment

class ESignatureLoginFragment: ESignatureFragment(), LoginCallback {

    private lateinit var eSignatureLoginViewModel: ESignatureLoginViewModel

    override fun getViewModelClass(): Class<out ViewModel> {
        return ESignatureLoginViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated. If onLoginComplete is called before this, the lateinit
        // field is unset and throws.
        initialize()
    }

    private fun initialize() {
        eSignatureLoginViewModel = viewModel as ESignatureLoginViewModel
    }

    override fun onLoginComplete() {
        eSignatureLoginViewModel.onLoginClicked()
    }

    companion object
}
