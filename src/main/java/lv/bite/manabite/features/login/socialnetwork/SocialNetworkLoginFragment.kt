/*
 * Reuses the social network selection fragment for login. Binding also casts the view model to the
 * login type and turns selection on, the fragment reports the social login analytics event, and
 * completing login continues through the base onContinue.
 */
package lv.bite.manabite.features.login.socialnetwork

import analytics.AnalyticsEvent
import app.login.LoginCallback
import lv.bite.manabite.features.socialnetworkselect.SocialNetworkSelectFragment
import login.SocialNetworkLoginViewModel

class SocialNetworkLoginFragment : SocialNetworkSelectFragment(), LoginCallback {
    private lateinit var socialNetworkLoginViewModel: SocialNetworkLoginViewModel

    override fun bindViewModel() {
        super.bindViewModel()
        socialNetworkLoginViewModel = this.getViewModel() as SocialNetworkLoginViewModel
        setSelectable(true)
    }

    override fun getViewModelClass(): Class<*> {
        return SocialNetworkLoginViewModel::class.java
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return AnalyticsEvent.LOGIN_SOCIAL
    }

    override fun onLoginComplete() {
        onContinue()
    }
}
