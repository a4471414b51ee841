/*
 * Maps a JSON offers response onto nested data classes whose fields Gson fills by reflection. Data
 * runs top-down: the root holds a count and a list of collections, each collection holds its
 * offers, each offer holds products, and each product holds services and variation groups whose
 * entries give colors. Every property is nullable, so a key that is absent or null in the JSON
 * leaves null rather than failing the parse, and readers must check each level. JSON keys are
 * bound only through the SerializedName strings, so renaming a Kotlin property does not change
 * what Gson reads, but editing an annotation string does.
 */
package offers

import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed response. count comes from total_items_count and is read as an Int, so a
 * fractional number such as 5.5 in that key makes Gson throw a JsonSyntaxException for the whole
 * parse. items is the list of collections: an empty JSON array yields an empty ArrayList while a
 * missing key yields null, so code that treats both as no offers needs something like
 * items.orEmpty(). Because this is a data class, equals and hashCode cover both properties,
 * including the current contents of the mutable list.
 */
data class GetOffersResponse(
    @SerializedName("total_items_count")
    val count: Int?,
    @SerializedName("items")
    val items: ArrayList<ItemWithType>?
) {
    /**
     * One titled collection of offers. totalItemsCount reads the same total_items_count key as the
     * root but is typed String; Gson's string adapter accepts a JSON number there and keeps its
     * text, so a value of 3 arrives as "3" and must go through something like toIntOrNull before
     * any arithmetic. The offers themselves sit under collection_offers but are exposed as items,
     * so two different JSON keys both surface as a property called items on adjacent levels.
     */
    data class ItemWithType(
        @SerializedName("collection_title")
        val collectionTitle: String?,
        @SerializedName("total_items_count")
        val totalItemsCount: String?,
        @SerializedName("collection_offers")
        val items: ArrayList<Item>?
    )

    /**
     * A single offer. price and usualPrice are Float, so Gson narrows the parsed double to the
     * nearest float: 19.99 is stored only approximately, and comparing or summing prices should
     * round rather than test exact equality. requested, fullPriceOffer and isAutomaticActivation
     * are nullable Booleans, so a condition needs an explicit == true or a default, since null
     * counts as neither. The three date fields stay raw strings exactly as sent; nothing here
     * parses them. products lists the bundle contents and can be null or empty independently of
     * the offer text.
     */
    data class Item(
        @SerializedName("id")
        val id: String?,
        @SerializedName("legal")
        val legal: String?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("subject")
        val subject: String?,
        @SerializedName("button_text")
        val buttonText: String?,
        @SerializedName("requested")
        val requested: Boolean?,
        @SerializedName("full_price_offer")
        val fullPriceOffer: Boolean?,
        @SerializedName("price")
        val price: Float?,
        @SerializedName("usual_price")
        val usualPrice: Float?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("updated_at")
        val updatedAt: String?,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("ends_at")
        val endsAt: String?,
        @SerializedName("automatic_activation")
        val isAutomaticActivation: Boolean?,
        @SerializedName("products")
        val products: ArrayList<Product>?

    ) {
        /**
         * One product in an offer. Most of its body repeats a six-field pattern per usage category
         * (calls, SMS and internet by region): an Int amount, an Int default, a default type, a
         * type, a units string and a description, bound to keys sharing a prefix. The order is not
         * uniform, since local_sms and cis_internet list type before default_type; Gson binds by
         * key so this is harmless there, but positional constructor calls and componentN
         * destructuring follow declared order, so named arguments are the reliable way to build
         * one. id is an Int while Color.productId is a String, so matching them needs a
         * conversion.
         */
        data class Product(
            @SerializedName("id")
            val id: Int?,
            @SerializedName("title")
            val title: String?,
            @SerializedName("icons")
            val icons: ArrayList<String>?,
            @SerializedName("type")
            val type: String?,
            @SerializedName("price")
            val price: Float?,
            @SerializedName("usual_price")
            val usualPrice: Float?,
            @SerializedName("color_code")
            val colorCode: String?,
            @SerializedName("color_name")
            val colorName: String?,
            @SerializedName("variation")
            val variation: String?,
            @SerializedName("variation_groups")
            val variations: ArrayList<Variations>?,
            @SerializedName("local_calls")
            val localCalls: Int?,
            @SerializedName("local_calls_default")
            val localCallsDefault: Int?,
            @SerializedName("local_calls_default_type")
            val localCallsDefaultType: String?,
            @SerializedName("local_calls_type")
            val localCallsType: String?,
            @SerializedName("local_calls_units")
            val localCallsUnit: String?,
            @SerializedName("local_calls_description")
            val localCallsDescription: String?,
            @SerializedName("eea_calls")
            val eeaCalls: Int?,
            @SerializedName("eea_calls_default")
            val eeaCallsDefault: Int?,
            @SerializedName("eea_calls_default_type")
            val eeaCallsDefaultType: String?,
            @SerializedName("eea_calls_type")
            val eeaCallsType: String?,
            @SerializedName("eea_calls_units")
            val eeaCallsUnit: String?,
            @SerializedName("eea_calls_description")
            val eeaCallsDescription: String?,
            @SerializedName("cis_calls")
            val cisCalls: Int?,
            @SerializedName("cis_calls_default")
            val cisCallsDefault: Int?,
            @SerializedName("cis_calls_default_type")
            val cisCallsDefaultType: String?,
            @SerializedName("cis_calls_type")
            val cisCallsType: String?,
            @SerializedName("cis_calls_units")
            val cisCallsUnit: String?,
            @SerializedName("cis_calls_description")
            val cisCallsDescription: String?,
            @SerializedName("international_calls")
            val internationalCalls: Int?,
            @SerializedName("international_calls_default")
            val internationalCallsDefault: Int?,
            @SerializedName("international_calls_default_type")
            val internationalCallsDefaultType: String?,
            @SerializedName("international_calls_type")
            val internationalCallsType: String?,
            @SerializedName("international_calls_units")
            val internationalCallsUnit: String?,
            @SerializedName("international_calls_description")
            val internationalCallsDescription: String?,
            @SerializedName("small_op_calls")
            val smallOpCalls: Int?,
            @SerializedName("small_op_calls_default")
            val smallOpCallsDefault: Int?,
            @SerializedName("small_op_calls_default_type")
            val smallOpCallsDefaultType: String?,
            @SerializedName("small_op_calls_type")
            val smallOpCallsType: String?,
            @SerializedName("small_op_calls_units")
            val smallOpCallsUnit: String?,
            @SerializedName("small_op_calls_description")
            val smallOpCallsDescription: String?,
            @SerializedName("local_sms")
            val localSms: Int?,
            @SerializedName("local_sms_default")
            val localSmsDefault: Int?,
            @SerializedName("local_sms_type")
            val localSmsType: String?,
            @SerializedName("local_sms_default_type")
            val localSmsDefaultType: String?,
            @SerializedName("local_sms_units")
            val localSmsUnit: String?,
            @SerializedName("local_sms_description")
            val localSmsDescription: String?,
            @SerializedName("eea_sms")
            val eeaSms: Int?,
            @SerializedName("eea_sms_default")
            val eeaSmsDefault: Int?,
            @SerializedName("eea_sms_default_type")
            val eeaSmsDefaultType: String?,
            @SerializedName("eea_sms_type")
            val eeaSmsType: String?,
            @SerializedName("eea_sms_units")
            val eeaSmsUnit: String?,
            @SerializedName("eea_sms_description")
            val eeaSmsDescription: String?,
            @SerializedName("cis_sms")
            val cisSms: Int?,
            @SerializedName("cis_sms_default")
            val cisSmsDefault: Int?,
            @SerializedName("cis_sms_default_type")
            val cisSmsDefaultType: String?,
            @SerializedName("cis_sms_type")
            val cisSmsType: String?,
            @SerializedName("cis_sms_units")
            val cisSmsUnit: String?,
            @SerializedName("cis_sms_description")
            val cisSmsDescription: String?,
            @SerializedName("international_sms")
            val internationalSms: Int?,
            @SerializedName("international_sms_default")
            val internationalSmsDefault: Int?,
            @SerializedName("international_sms_default_type")
            val internationalSmsDefaultType: String?,
            @SerializedName("international_sms_type")
            val internationalSmsType: String?,
            @SerializedName("international_sms_units")
            val internationalSmsUnit: String?,
            @SerializedName("international_sms_description")
            val internationalSmsDescription: String?,
            @SerializedName("local_internet")
            val localInternet: Int?,
            @SerializedName("local_internet_default")
            val localInternetDefault: Int?,
            @SerializedName("local_internet_default_type")
            val localInternetDefaultType: String?,
            @SerializedName("local_internet_type")
            val localInternetType: String?,
            @SerializedName("local_internet_units")
            val localInternetUnit: String?,
            @SerializedName("local_internet_description")
            val localInternetDescription: String?,
            @SerializedName("baltics_internet")
            val balticInternet: Int?,
            @SerializedName("baltics_internet_default")
            val balticInternetDefault: Int?,
            @SerializedName("baltics_internet_default_type")
            val balticInternetDefaultType: String?,
            @SerializedName("baltics_internet_type")
            val balticInternetType: String?,
            @SerializedName("baltics_internet_units")
            val balticInternetUnit: String?,
            @SerializedName("baltics_internet_description")
            val balticInternetDescription: String?,
            @SerializedName("baltics_eu_internet")
            val balticEuInternet: Int?,
            @SerializedName("baltics_eu_internet_default")
            val balticEuInternetDefault: Int?,
            @SerializedName("baltics_eu_internet_default_type")
            val balticEuInternetDefaultType: String?,
            @SerializedName("baltics_eu_internet_type")
            val balticEuInternetType: String?,
            @SerializedName("baltics_eu_internet_units")
            val balticEuInternetUnit: String?,
            @SerializedName("baltics_eu_internet_description")
            val balticEuInternetDescription: String?,
            @SerializedName("eu_non_baltics_internet")
            val euNonBalticInternet: Int?,
            @SerializedName("eu_non_baltics_internet_default")
            val euNonBalticInternetDefault: Int?,
            @SerializedName("eu_non_baltics_internet_default_type")
            val euNonBalticInternetDefaultType: String?,
            @SerializedName("eu_non_baltics_internet_type")
            val euNonBalticInternetType: String?,
            @SerializedName("eu_non_baltics_internet_units")
            val euNonBalticInternetUnit: String?,
            @SerializedName("eu_non_baltics_internet_description")
            val euNonBalticInternetDescription: String?,
            @SerializedName("local_data_limited_internet")
            val localDataLimitedInternet: Int?,
            @SerializedName("local_data_limited_internet_default")
            val localDataLimitedInternetDefault: Int?,
            @SerializedName("local_data_limited_internet_default_type")
            val localDataLimitedInternetDefaultType: String?,
            @SerializedName("local_data_limited_internet_type")
            val localDataLimitedInternetType: String?,
            @SerializedName("local_data_limited_internet_units")
            val localDataLimitedInternetUnit: String?,
            @SerializedName("local_data_limited_internet_description")
            val localDataLimitedInternetDescription: String?,
            @SerializedName("local_data_unlimited_internet")
            val localDataUnlimitedInternet: Int?,
            @SerializedName("local_data_unlimited_internet_default")
            val localDataUnlimitedInternetDefault: Int?,
            @SerializedName("local_data_unlimited_internet_default_type")
            val localDataUnlimitedInternetDefaultType: String?,
            @SerializedName("local_data_unlimited_internet_type")
            val localDataUnlimitedInternetType: String?,
            @SerializedName("local_data_unlimited_internet_units")
            val localDataUnlimitedInternetUnit: String?,
            @SerializedName("local_data_unlimited_internet_description")
            val localDataUnlimitedInternetDescription: String?,
            @SerializedName("eea_internet")
            val eeaInternet: Int?,
            @SerializedName("eea_internet_default")
            val eeaInternetDefault: Int?,
            @SerializedName("eea_internet_default_type")
            val eeaInternetDefaultType: String?,
            @SerializedName("eea_internet_type")
            val eeaInternetType: String?,
            @SerializedName("eea_internet_units")
            val eeaInternetUnit: String?,
            @SerializedName("eea_internet_description")
            val eeaInternetDescription: String?,
            @SerializedName("cis_internet")
            val cisInternet: Int?,
            @SerializedName("cis_internet_default")
            val cisInternetDefault: Int?,
            @SerializedName("cis_internet_type")
            val cisInternetType: String?,
            @SerializedName("cis_internet_default_type")
            val cisInternetDefaultType: String?,
            @SerializedName("cis_internet_units")
            val cisInternetUnit: String?,
            @SerializedName("cis_internet_description")
            val cisInternetDescription: String?,
            @SerializedName("link")
            val link: String?,
            @SerializedName("services")
            val services: ArrayList<Service>?
        ) {

            // An extra service attached to a product, with a locale, title and description. period
            // and periodDefault are bare Ints and units carries their unit as a string, so the
            // three must be read together; each of the two Ints can be null on its own.
            data class Service(
                @SerializedName("id")
                val id: String?,
                @SerializedName("locale")
                val locale: String?,
                @SerializedName("title")
                val title: String?,
                @SerializedName("description")
                val description: String?,
                @SerializedName("period")
                val period: Int?,
                @SerializedName("period_default")
                val periodDefault: Int?,
                @SerializedName("units")
                val units: String?
            )

            // A variation group, bound to variation_groups on the product. key labels the group
            // and items holds its entries. Gson reads every entry of every group into Color
            // whatever the key says; JSON keys other than the three mapped ones are skipped, and
            // any of the three that are missing stay null.
            data class Variations(
                @SerializedName("key")
                val key: String?,
                @SerializedName("items")
                val items: ArrayList<Color>?
            ) {
                /**
                 * One selectable entry of a variation group, pointing at a product through
                 * productId together with a display color name and code. colorCode is kept as the
                 * raw string sent, so converting it to a color value is left to the caller; an
                 * invalid or null code is not rejected when the response is parsed.
                 */
                data class Color(
                    @SerializedName("product_id")
                    val productId: String?,
                    @SerializedName("color_name")
                    val colorName: String?,
                    @SerializedName("color_code")
                    val colorCode: String?
                )
            }
        }
    }
}
