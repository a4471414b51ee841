/*
 * Reuses the e-signature screen as a registration verification step, swapping in
 * RegisterVerificationESignatureViewModel and sending submit to its onContinueClicked. The view
 * model is fetched and cast in initialize, after the base onViewCreated. submit must therefore not
 * be called before the view is created, because the lateinit field would still be unset.
 */
package lv.bite.manabite.features.register.registerverification.esignature

import android.os.Bundle
import android.view.View
import esignature.RegisterVerificationESignatureViewModel
import lv.bite.manabite.features.esignature.ESignatureFragment
import register.verification2.RegisterVerificationView

class RegisterVerificationESignatureFragment : ESignatureFragment(),
    RegisterVerificationView {

    val viewCache = mutableMapOf<Int, View>()

    companion object

    private lateinit var registerVerificationESignatureViewModel: RegisterVerificationESignatureViewModel

    override fun getViewModelClass() =
        RegisterVerificationESignatureViewModel::class.java

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views once the view hierarchy has been destroyed.
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    private fun initialize() {
        registerVerificationESignatureViewModel =
            getViewModel() as RegisterVerificationESignatureViewModel
    }

    override fun submit() {
        registerVerificationESignatureViewModel.onContinueClicked()
    }

}
