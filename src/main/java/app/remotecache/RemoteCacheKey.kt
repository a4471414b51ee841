package app.remotecache

/** One server cache key (e.g. containing "{user}"), stored in RemoteCacheKeyDatabase. */
data class RemoteCacheKey(
    val key: String
)
