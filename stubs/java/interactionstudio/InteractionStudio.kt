// Stand-in for the Interaction Studio SDK's entry point (artifact not identified, not served
// here). There is no Interaction Studio server on this host: an interaction is answered by the
// stand-in itself, successful when the SDK is configured (site, application, tenant), and the user
// properties it carries are kept as this client's profile once the response is processed.
package interactionstudio

import studioconfig.InteractionStudioConfig
import studiorequest.InteractionRequest
import studioresponse.InteractionResponse

object InteractionStudio {
    private var config: InteractionStudioConfig? = null
    private val profile = HashMap<String, String>()

    @Synchronized
    fun oneConfigure(block: InteractionStudioConfig.() -> Unit) {
        config = InteractionStudioConfig().apply(block)
    }

    @Synchronized
    fun sendInteraction(secure: Boolean, payload: InteractionRequest): InteractionResponse {
        val current = checkNotNull(config) { "Interaction Studio is not configured" }
        return InteractionResponse(payload, current.isComplete())
    }

    @Synchronized
    fun processResponse(response: InteractionResponse) {
        if (response.isSuccess()) {
            profile.putAll(response.request.additionalData)
        }
    }
}
