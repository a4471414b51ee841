/*
 * Gson-mapped response listing items by code and name with a blocked flag; the list and each field
 * are nullable, so missing keys arrive as null.
 */
package serviceblocking.api

import com.google.gson.annotations.SerializedName

data class GetServiceBlockingResponse(
        @SerializedName("items")
        val items: ArrayList<Item>?
) {

    data class Item(
            @SerializedName("code")
            val code: String?,

            @SerializedName("name")
            val name: String?,

            @SerializedName("blocked")
            val blocked: Boolean?
    )
}
