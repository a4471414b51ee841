/*
 * The fragment shown for the ZENRAVAN type. Once its view is created, it fetches its view model
 * and binding. It forwards the host activity's continue tap to that view model through
 * HasContinueButton.
 */
package lv.bite.manabite.features.addbillingaccountormsisdn.zenravan

import android.os.Bundle
import android.view.View
import app.binding.InputWithImageBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.addbillingaccountormsisdn.HasContinueButton
import identification.IdentificationZenraVanViewModel

class IdentificationZenraVanFragment : BaseViewModelFragment(), HasContinueButton {

    override fun usesDataBinding() = true
    override fun getLayoutId() = R.layout.fragment_identification_bite_id
    override lateinit var viewModel: IdentificationZenraVanViewModel
    private lateinit var dataBinding: InputWithImageBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is assigned only here, so a continue tap delivered before onViewCreated would
        // hit an unassigned lateinit property.
        initializeViewModel()
    }

    private fun initializeViewModel() {
        viewModel = getViewModel() as IdentificationZenraVanViewModel
        dataBinding = getViewDataBinding() as InputWithImageBinding
    }

    override fun onContinueClick() {
        viewModel.onContinueClicked()
    }

    override fun getViewModelClass(): Class<*> {
        return IdentificationZenraVanViewModel::class.java
    }
}
