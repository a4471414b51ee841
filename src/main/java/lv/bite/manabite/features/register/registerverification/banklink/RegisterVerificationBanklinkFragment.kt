/*
 * Adapts the bank-selection screen into a registration verification step. It keeps the
 * fragment_bank_select layout with data binding, reports the VERIFY_BANKLINK analytics event, and
 * sends user actions to a RegisterVerificationBanklinkViewModel. onViewCreated runs initViewModel,
 * which stores the cast view model. Because that field is lateinit, submit and submitUrl only work
 * after the view exists; calling either earlier throws.
 */
package lv.bite.manabite.features.register.registerverification.banklink

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import app.personalid.RegisterVerificationBanklinkViewModel
import lt.bite.manobite.R
import lv.bite.manabite.features.banklink.bankselect.BankSelectFragment
import register.verification2.RegisterVerificationView

class RegisterVerificationBanklinkFragment : BankSelectFragment(), RegisterVerificationView {

    val viewCache = mutableMapOf<Int, View>()

    companion object

    private lateinit var registerVerificationBanklinkViewModel: RegisterVerificationBanklinkViewModel

    override fun getLayoutId() = R.layout.fragment_bank_select

    override fun usesDataBinding() = true

    override fun getViewModelClass() = RegisterVerificationBanklinkViewModel::class.java

    override fun getAnalyticsEvent() = AnalyticsEvent.VERIFY_BANKLINK

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        setSelectable(true)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Succeeds only when getViewModel returns a RegisterVerificationBanklinkViewModel, the
        // class that getViewModelClass names.
        registerVerificationBanklinkViewModel = getViewModel() as RegisterVerificationBanklinkViewModel
    }

    override fun submit() {
        registerVerificationBanklinkViewModel.onLoginClicked()
    }

    fun submitUrl(url: String) {
        registerVerificationBanklinkViewModel.checkAuthorizationResult(url)
    }
}
