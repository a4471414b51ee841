/*
 * Gson model for a list of remote cache keys. items stays null when the response has no such key.
 */
package cache

import com.google.gson.annotations.SerializedName

data class GetRemoteCacheKeysResponse(
    @SerializedName("items")
    val items: ArrayList<String>? = null,
)
