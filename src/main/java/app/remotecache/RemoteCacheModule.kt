/*
 * Creates the pieces of the remote cache feature: a Room database of keys, a DatabaseBackedStore
 * over its DAO, and the subjects that store publishes through. It also creates the response
 * mapper, the key extractor and the repository that combines them. Every method returns a new
 * instance on each call and keeps nothing. A caller must therefore pass the same subject, map and
 * store instances wherever one shared key store is meant.
 */
package app.remotecache

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import option.Option
import cache.GetRemoteCacheKeysResponse
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.data.repositories.remotecache.RemoteCacheKeyDatabase
import lv.bite.manabite.network.services.api.remotecache.clearremotecache.ClearRemoteCacheService
import lv.bite.manabite.network.services.api.remotecache.getremotecachekeys.GetRemoteCacheKeysService

class RemoteCacheModule {

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so late readers still see
     * the current key list.
     */
    fun createAllKeysSubject(): Subject<Option<List<RemoteCacheKey>>> {
        return BehaviorSubject.create<Option<List<RemoteCacheKey>>>()
    }

    fun provideRemoteCacheKeyStore(
        extractKeyFromFunction: Mapper<RemoteCacheKey, String>,
        remoteCacheKeyDatabase: RemoteCacheKeyDatabase,
        allSubject: Subject<Option<List<RemoteCacheKey>>>,
        subjectMap: HashMap<String, Subject<Option<RemoteCacheKey>>>,
    ): KeyedCache<String, RemoteCacheKey> {
        // The extractor decides which string each key is stored and looked up under. The subject
        // and map are passed through unchanged, so the store publishes on the instances the caller
        // supplies.
        return DatabaseBackedStore(
            extractKeyFromFunction,
            remoteCacheKeyDatabase.getRemoteCacheKeyDao(),
            allSubject,
            subjectMap
        )
    }

    fun provideKeyMapper(): Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>> {
        return RemoteCacheKeysMapper()
    }

    fun provideKeyExtractor(): Mapper<RemoteCacheKey, String> {
        // Each entry is keyed by its own key string, so two entries with the same key string share
        // one slot.
        return Mapper(RemoteCacheKey::key)
    }

    fun provideDatabase(context: Context): RemoteCacheKeyDatabase {
        // The file name is the database class's simple name. On a schema version change without a
        // migration, the database is dropped and rebuilt, losing the stored keys instead of
        // failing to open.
        return Room.databaseBuilder(
            context,
            RemoteCacheKeyDatabase::class.java,
            RemoteCacheKeyDatabase::class.java.simpleName
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Starts empty and is handed to the store as its per-key subject map.
     */
    fun provideSubjectMap(): HashMap<String, Subject<Option<RemoteCacheKey>>> {
        return hashMapOf()
    }

    fun provideRemoteCacheRepository(
        logger: Logger,
        getRemoteCacheKeysService: GetRemoteCacheKeysService,
        clearRemoteCacheService: ClearRemoteCacheService,
        remoteCacheKeyStore: KeyedCache<String, RemoteCacheKey>,
        remoteCacheKeyMapper: Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>,
        networkConnectionUtils: NetworkConnectionUtils
    ): RemoteCacheRepository {
        return RemoteCacheRepository(
            logger,
            getRemoteCacheKeysService,
            clearRemoteCacheService,
            remoteCacheKeyStore,
            remoteCacheKeyMapper,
            networkConnectionUtils
        )
    }
}
