/*
 * Turns the bank selection screen into a login screen. It uses the banklink login view model and
 * turns selection on. Both a banklink URL and the login callback are passed on to that view model.
 */
package lv.bite.manabite.features.login.banklink

import analytics.AnalyticsEvent
import androidx.lifecycle.ViewModel
import app.banklink.BanklinkLoginViewModel
import app.login.LoginCallback
import lv.bite.manabite.features.banklink.bankselect.BankSelectFragment

class BanklinkLoginFragment : BankSelectFragment(), LoginCallback {

    private lateinit var banklinkLoginViewModel: BanklinkLoginViewModel

    override fun getViewModelClass(): Class<out ViewModel> {
        return BanklinkLoginViewModel::class.java
    }

    override fun getAnalyticsEvent() = AnalyticsEvent.LOGIN_BANKLINK

    override fun initViewModel(){
        super.initViewModel()
        // Calls super first so the inherited viewModel is set before the cast. The cast throws
        // ClassCastException if that instance is not a BanklinkLoginViewModel.
        banklinkLoginViewModel = viewModel as BanklinkLoginViewModel
        setSelectable(true)
    }

    fun openBanklinkUrl(url: String) {
        banklinkLoginViewModel.checkIfLoginSuccessful(url)
    }

    override fun onLoginComplete() {
        banklinkLoginViewModel.onLoginClicked()
    }

    companion object
}
