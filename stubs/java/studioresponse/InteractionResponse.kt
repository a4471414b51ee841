// Stand-in for the Interaction Studio SDK's InteractionResponse (artifact not identified, not
// served here).
package studioresponse

import studiorequest.InteractionRequest

class InteractionResponse(val request: InteractionRequest, private val success: Boolean) {
    fun isSuccess(): Boolean = success

    override fun toString() = "InteractionResponse(success=$success, request=$request)"
}
