// Stand-in for the Interaction Studio SDK's configuration (artifact not identified, not served
// here): what InteractionStudio.oneConfigure sets.
package studioconfig

import java.net.URI

class InteractionStudioConfig {
    private var siteId: String? = null
    private var applicationId: String? = null
    private var secretKey: String? = null
    private var clientApplicationInstanceKey: String? = null
    private var tenantUri: URI? = null
    private var sceneUri: URI? = null
    private var applicationInstanceKeyMode = ApplicationInstanceKeyMode.DEVICE

    fun setSiteId(siteId: String) { this.siteId = siteId }
    fun setApplicationId(applicationId: String) { this.applicationId = applicationId }
    fun setSecretKey(secretKey: String) { this.secretKey = secretKey }
    fun setClientApplicationInstanceKey(key: String) { this.clientApplicationInstanceKey = key }
    fun setTenantUri(uri: URI) { this.tenantUri = uri }
    fun setSceneUri(uri: URI) { this.sceneUri = uri }
    fun setApplicationInstanceKeyMode(mode: ApplicationInstanceKeyMode) { this.applicationInstanceKeyMode = mode }

    /** A site, an application and a tenant are needed before an interaction can be sent. */
    fun isComplete(): Boolean =
        !siteId.isNullOrBlank() && !applicationId.isNullOrBlank() && tenantUri != null
}
