/*
 * Adapts the shared Smart-ID confirmation screen to registration: newInstance stores a code in the
 * fragment arguments, and after the view is created the view model is fetched and the code copied
 * into its view data.
 */
package lv.bite.manabite.features.register.registerverification.smartid.confirm

import android.os.Bundle
import android.view.View
import lv.bite.manabite.features.smartid.confirm.SmartIdConfirmFragment
import smartid.verification.RegisterVerificationSmartIdConfirmViewModel

class RegisterVerificationSmartIdConfirmFragment : SmartIdConfirmFragment() {

    private lateinit var registerVerificationSmartIdConfirmViewModel: RegisterVerificationSmartIdConfirmViewModel

    companion object {
        fun newInstance(code: String): RegisterVerificationSmartIdConfirmFragment =
            RegisterVerificationSmartIdConfirmFragment().apply {
                val bundle = Bundle()
                // The key must match the one read back in bindViewModel.
                bundle.putString("EXTRA_CODE", code)
                arguments = bundle
            }
    }

    override fun getViewModelClass(): Class<*> = RegisterVerificationSmartIdConfirmViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindViewModel() {
        registerVerificationSmartIdConfirmViewModel = getViewModel() as RegisterVerificationSmartIdConfirmViewModel

        arguments?.apply {
            getString("EXTRA_CODE")?.apply {
                // If viewData holds no value yet, the code is dropped without error; a missing
                // argument or key is skipped the same way.
                registerVerificationSmartIdConfirmViewModel.viewData.value?.code = this
            }
        }
    }
}
