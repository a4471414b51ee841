/*
 * Converts a cache-keys response into a new list with one RemoteCacheKey per item. Any exception
 * is rethrown as IncorrectParameterException, carrying the response and the original message.
 */
package app.remotecache

import mapping.Mapper
import cache.GetRemoteCacheKeysResponse
import parse.errors.IncorrectParameterException

class RemoteCacheKeysMapper : Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>> {
    override fun apply(getRemoteCacheKeysResponse: GetRemoteCacheKeysResponse): ArrayList<RemoteCacheKey> {
        try {
            val arrayList = ArrayList<RemoteCacheKey>()
            // Null items give an empty list, not an error.
            getRemoteCacheKeysResponse.items?.forEach { s -> arrayList.add(RemoteCacheKey(s)) }
            return arrayList
        } catch (e: Exception) {
            throw IncorrectParameterException("$getRemoteCacheKeysResponse, raw= ${e.message}")
        }
    }
}
