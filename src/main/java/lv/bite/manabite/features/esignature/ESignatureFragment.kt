/*
 * Shows per-field validation errors for the two inputs of the e-signature login form. Once the
 * view exists, it casts the inherited view model and binding. It then observes viewData, and each
 * emission shows or clears the error on firstInput from msisdnError and on secondInput from
 * personalCodeError.
 */
package lv.bite.manabite.features.esignature

import android.os.Bundle
import android.view.View
import app.binding.InputWithImagePairBindingBase
import app.esignature.ESignatureLoginViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment

open class ESignatureFragment : BaseViewModelFragment() {
    companion object {}

    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId() = R.layout.fragment_esignature

    private lateinit var eSignatureViewModel: ESignatureLoginViewModel
    private lateinit var eSignatureViewDataBinding: InputWithImagePairBindingBase

    override fun getViewModelClass(): Class<*> = ESignatureLoginViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        observeSignatureState()
    }

    private fun initialize() {
        // Get references
        eSignatureViewModel = viewModel as ESignatureLoginViewModel
        eSignatureViewDataBinding = viewDataBinding as InputWithImagePairBindingBase
    }

    private fun observeSignatureState() {
        // viewLifecycleOwner removes the observer when the view is destroyed, so a recreated view
        // gets no duplicate. An error shows only when it exists and isVisible is true; otherwise,
        // including a null value, the input is cleared.
        eSignatureViewModel.viewData.observe(viewLifecycleOwner) {
            //first input
            if (it?.msisdnError != null && it.msisdnError!!.isVisible) {
                eSignatureViewDataBinding.firstInput.showErrorMessage(it.msisdnError!!.message)
            } else {
                eSignatureViewDataBinding.firstInput.clearError()
            }

            //second input
            if (it?.personalCodeError != null && it.personalCodeError!!.isVisible) {
                eSignatureViewDataBinding.secondInput.showErrorMessage(it.personalCodeError!!.message)
            } else {
                eSignatureViewDataBinding.secondInput.clearError()
            }
        }
    }
}
