/*
 * Adds login completion to the shared Smart-ID fragment. After the base view setup it casts the
 * base view model to the Smart-ID login type, and a completed login is forwarded to that view
 * model's onLoginClicked.
 */
package lv.bite.manabite.features.login.smartid

import android.os.Bundle
import android.view.View
import app.login.LoginCallback
import lv.bite.manabite.features.smartid.SmartIdFragment
import smartid.login.SmartIdLoginViewModel

class SmartIdLoginFragment : SmartIdFragment(), LoginCallback {
    private lateinit var smartIdLoginViewModel: SmartIdLoginViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
    }

    private fun bindViewModel() {
        smartIdLoginViewModel = this.getViewModel() as SmartIdLoginViewModel
    }

    override fun getViewModelClass(): Class<*> {
        return SmartIdLoginViewModel::class.java
    }

    override fun onLoginComplete() {
        smartIdLoginViewModel.onLoginClicked()
    }
}
