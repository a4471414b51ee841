package app.usage2

import app.cache2.KeyValueCache

/**
 * Where UsageSummaryDetailedRepository's store keeps the detailed usage summaries: in memory, by
 * their [UsageSummary2.key], for as long as the application runs.
 */
class UsageSummaryMemoryCache : KeyValueCache<String, UsageSummary2> {

    private val values = LinkedHashMap<String, UsageSummary2>()

    @Synchronized
    override fun put(value: UsageSummary2) {
        values[value.key] = value
    }

    @Synchronized
    override fun getAll(): List<UsageSummary2> = ArrayList(values.values)

    @Synchronized
    override fun remove(key: String) {
        values.remove(key)
    }

    @Synchronized
    override fun clear() {
        values.clear()
    }

    @Synchronized
    override fun get(keyType: String): UsageSummary2? = values[keyType]

    @Synchronized
    override fun putAll(entries: List<UsageSummary2>) {
        entries.forEach { put(it) }
    }
}
