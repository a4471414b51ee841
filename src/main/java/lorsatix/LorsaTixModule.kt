/*
 * Builds the pieces of the usage summary feature by hand: a Room database, subjects for the full
 * list and for single keys, a key extractor and the response mapper. A database-backed store is
 * then assembled from the database, the subjects and the extractor. The repository takes that
 * store together with the service, mapper, logger and connectivity helper, so the store has to be
 * built first.
 */
package lorsatix

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import responses.GetUsageSummaryPreviewResponse
import lv.bite.manabite.data.repositories.lorsatix.LorsaTixDatabase
import lv.bite.manabite.network.services.api.usagesummary.preview.GetLorsaTixService
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class LorsaTixModule() {

    /**
     * The database file is named after the class, and with destructive fallback a schema version
     * change that has no migration wipes the stored summaries instead of failing.
     */
    fun provideDatabase(context: Context): LorsaTixDatabase {
        return Room.databaseBuilder(
            context,
            LorsaTixDatabase::class.java,
            LorsaTixDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration().build()
    }

    fun createLorsaTixSubject(): Subject<Option<List<LorsaTixEntity>>> {
        // A behavior subject hands its latest list to each new subscriber.
        return BehaviorSubject.create()
    }

    fun provideSubjectMap(): HashMap<String, Subject<Option<LorsaTixEntity>>> {
        return HashMap()
    }

    /**
     * Items are keyed by msisdn, so an entity must carry its msisdn before it is saved.
     */
    fun provideKeyExtractor(): Mapper<LorsaTixEntity, String> {
        return Mapper { input ->
            extractMsisdn(input)
        }
    }

    private fun extractMsisdn(it: LorsaTixEntity) = it.msisdn

    fun provideMapper(): Mapper<GetUsageSummaryPreviewResponse, LorsaTixEntity> {
        return LorsaTixMapper()
    }

    fun provideStore(
        extractKeyFromFunction: Mapper<LorsaTixEntity, String>,
        database: LorsaTixDatabase,
        allSubject: Subject<Option<List<LorsaTixEntity>>>,
        subjectMap: HashMap<String, Subject<Option<LorsaTixEntity>>>,
    ): KeyedCache<String, LorsaTixEntity> {
        return DatabaseBackedStore(
            keyExtractor = extractKeyFromFunction,
            allItemsSubject = allSubject,
            daoStore = database.getLorsaTixDao(),
            itemByKeySubject = subjectMap,
        )
    }

    fun provideRepository(
        logger: Logger,
        getLorsaTixService: GetLorsaTixService,
        lorsaTixStore: KeyedCache<String, LorsaTixEntity>,
        lorsaTixMapper: Mapper<GetUsageSummaryPreviewResponse, LorsaTixEntity>,
        networkConnectionUtils: NetworkConnectionUtils,
    ): LorsaTixRepository {
        return LorsaTixRepository(
            logger,
            getLorsaTixService,
            lorsaTixStore,
            lorsaTixMapper,
            networkConnectionUtils,
        )
    }

}
