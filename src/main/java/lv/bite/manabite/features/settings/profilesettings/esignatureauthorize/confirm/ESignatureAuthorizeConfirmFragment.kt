/*
 * Confirmation step of the authorization flow. newInstance stores a code in the fragment arguments
 * under "EXTRA_CODE", and after the base view setup the fragment copies that code into its own
 * view model's view data.
 */
package lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.confirm

import android.os.Bundle
import android.view.View
import esignature.authorize.ESignatureAuthorizeConfirmViewModel
import lv.bite.manabite.features.esignature.confirm.ESignatureConfirmFragment

class ESignatureAuthorizeConfirmFragment :
    ESignatureConfirmFragment() {

    private lateinit var eSignatureAuthorizeConfirmViewModel: ESignatureAuthorizeConfirmViewModel

    override fun getViewModelClass(): Class<*> = ESignatureAuthorizeConfirmViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initialize() {
        eSignatureAuthorizeConfirmViewModel = viewModel as ESignatureAuthorizeConfirmViewModel
        // If the arguments or the code are missing, or viewData has no current value, the safe
        // calls skip the write and the view data stays unchanged.
        val code = arguments?.getString("EXTRA_CODE")
        code?.let {
            eSignatureAuthorizeConfirmViewModel.viewData.value?.code = it
        }
    }

    companion object {
        /**
         * The activity builds this fragment through this factory each time a confirmation code
         * arrives.
         */
        fun newInstance(code: String): ESignatureAuthorizeConfirmFragment {
            val bundle = Bundle().apply {
                putString("EXTRA_CODE", code)
            }

            return ESignatureAuthorizeConfirmFragment().apply {
                arguments = bundle
            }
        }
    }

}
