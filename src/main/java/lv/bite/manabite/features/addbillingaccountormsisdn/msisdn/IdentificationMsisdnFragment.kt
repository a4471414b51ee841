/*
 * Shows the MSISDN identification screen, showing or hiding an error message from the view model's
 * view data and passing the continue action to the view model. After the base setup in
 * onViewCreated, the fragment casts the shared view model and binding to their screen-specific
 * types and then subscribes to view data, so the casts must come before the subscription.
 */
package lv.bite.manabite.features.addbillingaccountormsisdn.msisdn

import lv.bite.manabite.features.addbillingaccountormsisdn.HasContinueButton
import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.View
import binding.IdentificationMsisdnBinding
import app.injection.providers.IdentificationMsisdnViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment

class IdentificationMsisdnFragment : BaseViewModelFragment(), HasContinueButton {

    companion object {
    }

    private lateinit var identificationMsisdnViewModel: IdentificationMsisdnViewModel
    private lateinit var identificationMsisdnViewDataBinding: IdentificationMsisdnBinding

    override fun getViewModelClass(): Class<*> = IdentificationMsisdnViewModel::class.java

    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId() = R.layout.fragment_identification_msisdn
    override fun getAnalyticsEvent() = AnalyticsEvent.VERIFY_MSISDN

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBindings()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initBindings() {
        // The cast works only because getViewModelClass names this type and usesDataQBinding
        // returns true, so changing either breaks these lines.
        identificationMsisdnViewModel = viewModel as IdentificationMsisdnViewModel
        identificationMsisdnViewDataBinding = viewDataBinding as IdentificationMsisdnBinding
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so no
        // update touches a stale binding.
        identificationMsisdnViewModel.viewData.observe(viewLifecycleOwner) { viewData ->
            if (viewData?.msisdnError?.isVisible == true) {
                identificationMsisdnViewDataBinding.generalMessage.showError(viewData.msisdnError!!.message)
            } else {
                identificationMsisdnViewDataBinding.generalMessage.hideError()
            }
        }
    }

    /**
     * The activity's continue button, handed on to the view model's
     * continue handling.
     */
    override fun onContinueClick() {
        identificationMsisdnViewModel.onContinueClicked()
    }
}
