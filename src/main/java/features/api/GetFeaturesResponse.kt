/*
 * Gson-mapped response listing named items with an enabled flag; the list and every field are null
 * when absent from the JSON.
 */
package features.api

import com.google.gson.annotations.SerializedName

data class GetFeaturesResponse(
        @SerializedName("items")
        val items: List<Item>?
) {

    data class Item(
            @SerializedName("name")
            val name: String?,

            @SerializedName("enabled")
            val enabled: Boolean?
    )
}
