// Stand-in for the Interaction Studio SDK's entry point (artifact not identified, not served
// here). There is no Interaction Studio server on this host: an interaction is answered by the
// stand-in itself, successful when the SDK is configured (site, application, tenant). Such an
// answer carries no campaign, so processing it changes nothing on screen.
package interactionstudio

import android.util.Log
import studioconfig.InteractionStudioConfig
import studiorequest.InteractionRequest
import studioresponse.InteractionResponse

object InteractionStudio {
    private const val TAG = "InteractionStudio"
    private var config: InteractionStudioConfig? = null

    @Synchronized
    fun oneConfigure(block: InteractionStudioConfig.() -> Unit) {
        config = InteractionStudioConfig().apply(block)
    }

    @Synchronized
    fun sendInteraction(secure: Boolean, payload: InteractionRequest): InteractionResponse {
        val current = checkNotNull(config) { "Interaction Studio is not configured" }
        return InteractionResponse(payload, current.isComplete())
    }

    fun processResponse(response: InteractionResponse) {
        Log.d(TAG, "processResponse: $response")
    }
}
