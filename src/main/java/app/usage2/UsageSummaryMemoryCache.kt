package app.usage2

import app.cache2.KeyValueCache

/**
 * Where UsageSummaryDetailedRepository's store keeps the detailed usage summaries: in memory, by
 * their [UsageSummaryDetailedEntity.key], for as long as the application runs.
 */
class UsageSummaryMemoryCache : KeyValueCache<String, UsageSummaryDetailedEntity> {

    private val values = LinkedHashMap<String, UsageSummaryDetailedEntity>()

    @Synchronized
    override fun put(value: UsageSummaryDetailedEntity) {
        values[value.key] = value
    }

    @Synchronized
    override fun getAll(): List<UsageSummaryDetailedEntity> = ArrayList(values.values)

    @Synchronized
    override fun remove(key: String) {
        values.remove(key)
    }

    @Synchronized
    override fun clear() {
        values.clear()
    }

    @Synchronized
    override fun get(keyType: String): UsageSummaryDetailedEntity? = values[keyType]

    @Synchronized
    override fun putAll(entries: List<UsageSummaryDetailedEntity>) {
        entries.forEach { put(it) }
    }
}
