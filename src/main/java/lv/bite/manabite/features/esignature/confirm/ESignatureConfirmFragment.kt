/*
 * Inflates the e-signature confirmation layout with data binding and, once its view exists, casts
 * the inherited view model and binding; it registers no observers or listeners of its own.
 */
package lv.bite.manabite.features.esignature.confirm

import android.os.Bundle
import android.view.View
import app.binding.InfoGuidelineBinding
import app.esignature2.ESignatureConfirmViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment

open class ESignatureConfirmFragment : BaseViewModelFragment() {
    companion object {}

    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId() = R.layout.fragment_esignature_confirm

    private lateinit var eSignatureConfirmViewModel: ESignatureConfirmViewModel
    private lateinit var eSignatureConfirmViewDataBinding: InfoGuidelineBinding

    override fun getViewModelClass(): Class<*> = ESignatureConfirmViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    private fun initialize() {
        // Get references
        eSignatureConfirmViewModel = viewModel as ESignatureConfirmViewModel
        // Throws ClassCastException if the binding created for fragment_esignature_confirm is not
        // an InfoGuidelineBinding.
        eSignatureConfirmViewDataBinding = viewDataBinding as InfoGuidelineBinding
    }


}
