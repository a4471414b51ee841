/*
 * Details-entry step, built on the shared ESignatureFragment with the fragment_esignature layout.
 * The activity calls submitDetails when it receives a continue click, and submitDetails passes the
 * request to this fragment's own view model.
 */
package lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.enterdetails

import android.os.Bundle
import android.view.View
import app.auth.ESignatureAuthorizeEnterDetailsViewModel
import lt.bite.manobite.R
import lv.bite.manabite.features.esignature.ESignatureFragment

class ESignatureAuthorizeEnterDetailsFragment :
    ESignatureFragment() {

    private lateinit var eSignatureAuthorizeEnterDetailsViewModel: ESignatureAuthorizeEnterDetailsViewModel

    override fun getLayoutId(): Int = R.layout.fragment_esignature

    override fun getViewModelClass(): Class<*> = ESignatureAuthorizeEnterDetailsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initialize() {
        eSignatureAuthorizeEnterDetailsViewModel = viewModel as ESignatureAuthorizeEnterDetailsViewModel
    }

    /**
     * Works only after onViewCreated has run initialize. Before that, the lateinit view model
     * throws UninitializedPropertyAccessException.
     */
    fun submitDetails() {
        eSignatureAuthorizeEnterDetailsViewModel.onAuthorizeClicked()
    }

    companion object {
    }

}
