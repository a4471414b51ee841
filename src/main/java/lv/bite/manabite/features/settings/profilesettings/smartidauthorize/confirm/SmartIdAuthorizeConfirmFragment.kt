/*
 * Shows the Smart-ID control code page for an authorize request, reusing the shared confirmation
 * screen from its parent class. The code travels in the fragment's argument bundle. newInstance
 * stores it under a private key, and once the view exists, bindViewModel copies it into the view
 * model's current view data.
 */
package lv.bite.manabite.features.settings.profilesettings.smartidauthorize.confirm

import android.os.Bundle
import android.view.View
import lv.bite.manabite.features.smartid.confirm.SmartIdConfirmFragment
import smartid.authorize.SmartIdAuthorizeConfirmViewModel

/**
 * Control code confirmation page for Authorize request.
 */
class SmartIdAuthorizeConfirmFragment : SmartIdConfirmFragment() {

    private lateinit var smartIdAuthorizeConfirmViewModel: SmartIdAuthorizeConfirmViewModel

    override fun getViewModelClass(): Class<SmartIdAuthorizeConfirmViewModel> {
        return SmartIdAuthorizeConfirmViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel()
    }

    private fun bindViewModel() {
        smartIdAuthorizeConfirmViewModel = getViewModel() as SmartIdAuthorizeConfirmViewModel

        // If the argument is missing or viewData holds no value yet, the code is not set and
        // nothing else happens.
        arguments?.getString(EXTRA_CODE)?.let { code ->
            smartIdAuthorizeConfirmViewModel.viewData.value?.code = code
        }
    }

    companion object {
        fun newInstance(code: String): SmartIdAuthorizeConfirmFragment {
            val args = Bundle()
            args.putString(EXTRA_CODE, code)
            val fragment = SmartIdAuthorizeConfirmFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

private const val EXTRA_CODE = "EXTRA_CODE"
