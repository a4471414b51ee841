package credentials

/** Body of GET v1/third-parties-credentials/intercom/android: the chat SDK's keys. */
data class IntercomCredentialsResponse(
    val apiKey: String? = null,
    val appId: String? = null
)
