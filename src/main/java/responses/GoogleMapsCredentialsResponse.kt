package responses

/** Body of GET v1/third-parties-credentials/google-maps/android: the Maps SDK key. */
data class GoogleMapsCredentialsResponse(
    val apiKey: String? = null
)
