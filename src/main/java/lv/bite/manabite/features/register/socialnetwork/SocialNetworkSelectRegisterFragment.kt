/*
 * Adapts the shared social network selection screen to registration: bindViewModel runs the base
 * binding first, then fetches the register view model, turns selection off and continues whenever
 * that model reports a chosen network.
 */
package lv.bite.manabite.features.register.socialnetwork

import app.socialregister.SocialNetworkSelectRegisterViewModel
import lv.bite.manabite.features.socialnetworkselect.SocialNetworkSelectFragment

class SocialNetworkSelectRegisterFragment : SocialNetworkSelectFragment() {

    private lateinit var socialNetworkSelectRegisterViewModel: SocialNetworkSelectRegisterViewModel

    override fun getViewModelClass(): Class<*> = SocialNetworkSelectRegisterViewModel::class.java

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindViewModel() {
        super.bindViewModel()

        socialNetworkSelectRegisterViewModel = getViewModel() as SocialNetworkSelectRegisterViewModel

        setSelectable(false)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so the observer stops with the view; the event value is
        // ignored.
        socialNetworkSelectRegisterViewModel.onSocialNetworkSelectedEvent.observe(viewLifecycleOwner, {
            onContinue()
        })
    }

    companion object

}
