/*
 * Hosts the page where the user enters details for a Smart-ID authorize request, using the
 * fragment_smartid layout. The hosting activity calls continueWithDetails on a continue click,
 * which passes it on to the authorize view model bound in onViewCreated.
 */
package lv.bite.manabite.features.settings.profilesettings.smartidauthorize.enterdetails

import android.os.Bundle
import android.view.View
import lt.bite.manobite.R
import lv.bite.manabite.features.smartid.SmartIdFragment
import app.smartid.authorize.SmartIdAuthorizeEnterDetailsViewModel

/**
 * {SmartIdAuthorizeEnterDetailsFragment} acts as basic fragment for where we can enter details
 * for Smart-ID.
 */
class SmartIdAuthorizeEnterDetailsFragment : SmartIdFragment() {

    private lateinit var smartIdAuthorizeEnterDetailsViewModel: SmartIdAuthorizeEnterDetailsViewModel

    override fun getViewModelClass(): Class<SmartIdAuthorizeEnterDetailsViewModel> {
        return SmartIdAuthorizeEnterDetailsViewModel::class.java
    }

    override fun getLayoutId() = R.layout.fragment_smartid

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel()
    }

    private fun bindViewModel() {
        smartIdAuthorizeEnterDetailsViewModel = getViewModel() as SmartIdAuthorizeEnterDetailsViewModel
    }

    /**
     * Forwards the continue click to the view model.
     */
    fun continueWithDetails() {
        // Calling this before onViewCreated throws, because the lateinit view model is not yet
        // set.
        smartIdAuthorizeEnterDetailsViewModel.onAuthorizeClicked()
    }

    companion object
}
