/*
 * Holds the state of the social networks screen and turns it into labels. Whether Facebook or
 * Google is linked is worked out from the current user's social connections. That yes/no choice
 * picks a translation key, which is then looked up in texts. SocialNetworksViewModel changes the
 * var fields and the contained objects in place and then re-posts this same instance.
 */
package social

import message.GeneralMessage
import translations.Translations
import app.user2.User

/**
 * Every field has a default, so a bare constructor gives a valid empty screen state before the
 * user or translations arrive.
 */
data class SocialNetworksViewData(
    val facebookName: String = "",
    val googleName: String = "",
    var user: User? = null,
    val facebookStatus: Boolean = false,
    val googleStatus: Boolean = false,
    var loading: Boolean = false,
    val socialConnections: ArrayList<app.user2.User.SocialConnection> = arrayListOf(),
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {

    /**
     * A null user (not yet loaded) counts as not connected, so the labels first show the connect
     * state.
     */
    private fun isFacebookConnected(): Boolean {
        if (user?.findSocialConnection("Facebook") != null) return true
        return false
    }

    private fun isGoogleConnected(): Boolean {
        if (user?.findSocialConnection("Google") != null) return true
        return false
    }

    /**
     * Linked gives the disconnect label and unlinked the connect label; a key with no translation
     * yet gives an empty string rather than null.
     */
    fun getFacebookButtonText(): String {
        return if (isFacebookConnected()) {
            texts.get(TEXT_SOCIAL_NETWORKS_DISCONNECT) ?: ""
        } else texts.get(TEXT_SOCIAL_NETWORKS_CONNECT) ?: ""
    }

    /**
     * Once linked, both networks share one connected title; only the unlinked titles are
     * network-specific.
     */
    fun getFacebookTitle(): String {
        return if (isFacebookConnected()) {
            texts.get(TEXT_SOCIAL_NETWORK_CONNECTED_TITLE) ?: ""
        } else texts.get(TEXT_SOCIAL_NETWORKS_FACEBOOK_TITLE) ?: ""
    }

    fun getGoogleButtonText(): String {
        return if (isGoogleConnected()) {
            texts.get(TEXT_SOCIAL_NETWORKS_DISCONNECT) ?: ""
        } else texts.get(TEXT_SOCIAL_NETWORKS_CONNECT) ?: ""
    }

    fun getGoogleTitle(): String {
        return if (isGoogleConnected()) {
            texts.get(TEXT_SOCIAL_NETWORK_CONNECTED_TITLE) ?: ""
        } else texts.get(TEXT_SOCIAL_NETWORKS_GOOGLE_TITLE) ?: ""
    }

    /**
     * These are lookup keys into texts, not display text; the strings shown come from the
     * translations loaded at runtime.
     */
    companion object {
        const val TEXT_SOCIAL_NETWORKS_FACEBOOK_TITLE = "social_settings_facebook_title"
        const val TEXT_SOCIAL_NETWORKS_GOOGLE_TITLE = "social_settings_google_title"
        const val TEXT_SOCIAL_NETWORKS_CONNECT = "social_networks_connect"
        const val TEXT_SOCIAL_NETWORKS_DISCONNECT = "social_networks_disconnect"
        const val TEXT_SOCIAL_NETWORK_CONNECTED_TITLE = "social_network_connected_title"
    }
}
