/*
 * Request body listing the cache keys and parameters to clear, serialized by Gson under the names
 * keys and params.
 */
package remote.cache

import com.google.gson.annotations.SerializedName

data class ClearRemoteCacheRequest(
    @SerializedName("keys")
    val keys: ArrayList<String>,
    @SerializedName("params")
    val params: ArrayList<String>
) {
    override fun toString(): String {
        return "ClearRemoteCacheRequest(keys=$keys, params=$params)"
    }
}
