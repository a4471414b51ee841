package distancematrix

import com.google.gson.annotations.SerializedName

/**
 * Distance Matrix answer: one row per origin, one element per destination in request order.
 */
data class DistanceMatrixResponse(
    @SerializedName("rows")
    val rows: List<Row>? = null,
    // "OK" when the request was served; otherwise an error status with error_message.
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null
) {
    data class Row(
        @SerializedName("elements")
        val elements: List<Element>? = null
    )

    data class Element(
        @SerializedName("distance")
        val distance: Value? = null,
        @SerializedName("duration")
        val duration: Value? = null
    )

    // Metres for a distance, seconds for a duration.
    data class Value(
        @SerializedName("value")
        val value: Int? = null
    )
}
