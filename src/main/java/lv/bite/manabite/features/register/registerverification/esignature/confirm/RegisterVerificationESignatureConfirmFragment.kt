/*
 * Shows the e-signature confirmation screen during registration, backed by an
 * ESignatureLoginViewModel, and can prefill a confirmation code. newInstance stores the code under
 * EXTRA_CODE in the fragment arguments. After the view is created, initialize reads the code back
 * and writes it into the view model's current view data.
 */
package lv.bite.manabite.features.register.registerverification.esignature.confirm

import android.os.Bundle
import android.view.View
import esignature.login.ESignatureLoginViewModel
import app.esignature2.ESignatureConfirmViewData
import lv.bite.manabite.features.esignature.confirm.ESignatureConfirmFragment

class RegisterVerificationESignatureConfirmFragment :
    ESignatureConfirmFragment() {

    val viewCache = mutableMapOf<Int, View>()

    companion object {
        // Use this factory rather than the constructor, so the code is kept in the arguments
        // bundle and survives re-creation of the fragment.
        fun newInstance(code: String): RegisterVerificationESignatureConfirmFragment {
            val args = Bundle()
            args.putString(EXTRA_CODE, code)
            val fragment =
                RegisterVerificationESignatureConfirmFragment()
            fragment.arguments = args
            return fragment
        }

        private const val EXTRA_CODE = "EXTRA_CODE"
    }

    private lateinit var registerVerificationESignatureConfirmViewModel: ESignatureLoginViewModel

    override fun getViewModelClass() = ESignatureLoginViewModel::class.java

    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
    }

    private fun initialize() {
        registerVerificationESignatureConfirmViewModel = getViewModel() as ESignatureLoginViewModel
        // Prefill the confirmation code passed in the arguments
        val code = arguments?.getString(EXTRA_CODE)
        // The code is skipped when it is absent, and also when viewData holds no value yet,
        // because the safe call then does nothing.
        if (code != null) {
            (registerVerificationESignatureConfirmViewModel.viewData.value as ESignatureConfirmViewData?)?.code = code
        }
    }

}
