/*
 * Gson models for the retail stores response: a list of stores under "items", each with contact
 * details, coordinates, weekly opening hours, amenities and holiday schedules. Every store field
 * is nullable with a null default, so keys missing from the JSON stay null.
 */
package data.retailstores

import com.google.gson.annotations.SerializedName

data class GetRetailStoresResponse(
    @SerializedName("items")
    val retailStores: ArrayList<RetailStore>
) {
    /**
     * Some property names differ from their JSON keys: "amenities" fills services and
     * "phone_business" fills phoneBusiness.
     */
    data class RetailStore(
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("address")
        val address: String? = null,
        @SerializedName("city")
        val city: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("phone_business")
        val phoneBusiness: String? = null,
        @SerializedName("business_special")
        val businessSpecial: Boolean? = null,
        @SerializedName("geo")
        val geo: Geo? = null,
        @SerializedName("opening_hours")
        val openingHours: ArrayList<OpeningHour>? = null,
        @SerializedName("amenities")
        val services: ArrayList<Service>? = null,
        @SerializedName("holidays")
        val holidays: ArrayList<Holiday>? = null
    ) {
        /**
         * Latitude and longitude are nullable independently, so a consumer must check both before
         * building a location.
         */
        data class Geo(
            @SerializedName("latitude")
            val latitude: Double? = null,
            @SerializedName("longitude")
            val longitude: Double? = null
        )

        data class Service(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("icon")
            val icon: String? = null
        )

        /**
         * One entry can cover several days listed in dayOfweek, and opens and closes are kept as
         * raw strings rather than parsed times.
         */
        data class OpeningHour(
            @SerializedName("day_of_week")
            val dayOfweek: ArrayList<String>? = null,
            @SerializedName("opens")
            val opens: String? = null,
            @SerializedName("closes")
            val closes: String? = null
        )

        /**
         * A holiday has its own opens and closes strings and may also carry a list of OpeningHour
         * entries, reusing the weekly type.
         */
        data class Holiday(
            @SerializedName("date")
            val date: String? = null,
            @SerializedName("description")
            val description: String? = null,
            @SerializedName("opens")
            val opens: String? = null,
            @SerializedName("closes")
            val closes: String? = null,
            @SerializedName("opening_hours")
            val openingHours: ArrayList<OpeningHour>? = null
        )
    }
}
