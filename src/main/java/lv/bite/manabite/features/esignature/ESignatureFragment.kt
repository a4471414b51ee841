package lv.bite.manabite.features.esignature

import android.os.Bundle
import android.view.View
import app.binding.InputWithImagePairBindingBase
import esignature.ESignatureViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment

/**
 * Shows or hides the validation error under each of the two inputs.
 */
open class ESignatureFragment : BaseViewModelFragment() {
    companion object

    override fun usesDataBinding() = true
    override fun getLayoutId() = R.layout.fragment_esignature

    private lateinit var eSignatureViewModel: ESignatureViewModel
    private lateinit var eSignatureViewDataBinding: InputWithImagePairBindingBase

    override fun getViewModelClass(): Class<*> = ESignatureViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        observeSignatureState()
    }

    private fun initialize() {
        // Get references
        eSignatureViewModel = viewModel as ESignatureViewModel
        eSignatureViewDataBinding = viewDataBinding as InputWithImagePairBindingBase
    }

    private fun observeSignatureState() {
        eSignatureViewModel.eSignatureLiveData.observe(this) {
            //first input
            if (it?.msisdnError != null && it.msisdnError!!.isVisible) {
                eSignatureViewDataBinding.firstInput.showError(it.msisdnError!!.message)
            } else {
                eSignatureViewDataBinding.firstInput.hideError()
            }

            //second input
            if (it?.personalCodeError != null && it.personalCodeError!!.isVisible) {
                eSignatureViewDataBinding.secondInput.showError(it.personalCodeError!!.message)
            } else {
                eSignatureViewDataBinding.secondInput.hideError()
            }
        }
    }
}
