/*
 * Reuses the e-signature confirmation screen for login with its own view model. newInstance stores
 * a code in the fragment arguments. When the view is created, that code is copied into the view
 * model's current confirmation view data, so the screen can show it.
 */
package lv.bite.manabite.features.login.esignature.confirm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import app.esignature2.ESignatureConfirmViewData
import esignature.login2.ESignatureLoginConfirmViewModel
import lv.bite.manabite.features.esignature.confirm.ESignatureConfirmFragment

class ESignatureLoginConfirmFragment: ESignatureConfirmFragment() {

    private lateinit var eSignatureLoginConfirmViewModel: ESignatureLoginConfirmViewModel

    override fun getViewModelClass(): Class<out ViewModel> {
        return ESignatureLoginConfirmViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
    }

    private fun initialize() {
        eSignatureLoginConfirmViewModel = viewModel as ESignatureLoginConfirmViewModel

        // The code comes from newInstance. If there are no arguments or no code, the view data is
        // left unchanged.
        val code = arguments?.getString(EXTRA_CODE)
        if (null != code) {
            // The cast is to a nullable type, so a null LiveData value gives null instead of
            // throwing, and the safe call then skips the assignment. A value of another type would
            // still throw.
            val viewData = eSignatureLoginConfirmViewModel.viewData.value as ESignatureConfirmViewData?
            viewData?.code = code
        }
    }

    companion object {
        private const val EXTRA_CODE = "EXTRA_CODE"

        /**
         * Supplies the code through arguments so that initialize can read it back under
         * EXTRA_CODE.
         */
        fun newInstance(code: String): ESignatureLoginConfirmFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_CODE, code)

            val fragment = ESignatureLoginConfirmFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
