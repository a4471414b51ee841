/*
 * Runs the MSISDN verification step of registration on fragment_register_verification_msisdn with
 * data binding, reporting VERIFY_MSISDN. After the base onViewCreated, initialize caches the view
 * model and the binding, and observeViewModel then subscribes to viewData. Each emission either
 * shows or clears the error on msisdnInput. submit forwards to onContinueClicked. The order of
 * these calls matters, since observing before initialize would read an unset lateinit field.
 */
package lv.bite.manabite.features.register.registerverification.msisdn

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import app.binding.RegisterVerificationMsisdnBinding
import app.register.verification.RegisterVerificationMsisdnViewData
import app.register.verification.RegisterVerificationMsisdnViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import register.verification2.RegisterVerificationView

class RegisterVerificationMsisdnFragment : BaseViewModelFragment(),
    RegisterVerificationView {

    val viewCache = mutableMapOf<Int, View>()

    companion object

    private lateinit var registerVerificationMsisdnViewModel: RegisterVerificationMsisdnViewModel

    private lateinit var registerVerificationMsisdnViewDataBinding: RegisterVerificationMsisdnBinding

    override fun getLayoutId() = R.layout.fragment_register_verification_msisdn

    override fun usesDataBinding() = true

    override fun getViewModelClass() = RegisterVerificationMsisdnViewModel::class.java

    override fun getAnalyticsEvent() = AnalyticsEvent.VERIFY_MSISDN

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // binding is not touched after onDestroyView.
        registerVerificationMsisdnViewModel.viewData.observe(viewLifecycleOwner) {
            onViewModelState(it)
        }
    }

    // Shows the MSISDN error on the input when it is visible, otherwise clears it
    private fun onViewModelState(viewData: RegisterVerificationMsisdnViewData?) {
        // A null viewData or a null msisdnError falls to the else branch, so the input's old error
        // is cleared rather than left in place. An error whose isVisible is false also clears it.
        if (viewData?.msisdnError?.isVisible == true) {
            registerVerificationMsisdnViewDataBinding.msisdnInput.showErrorMessage(viewData!!.msisdnError!!.message)
        } else {
            registerVerificationMsisdnViewDataBinding.msisdnInput.clearError()
        }
    }

    private fun initialize() {
        registerVerificationMsisdnViewModel = getViewModel() as RegisterVerificationMsisdnViewModel
        registerVerificationMsisdnViewDataBinding = getViewDataBinding() as RegisterVerificationMsisdnBinding
    }

    override fun submit() {
        registerVerificationMsisdnViewModel.onContinueClicked()
    }

}
