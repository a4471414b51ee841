package app.mivavik

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import dagger.Module
import dagger.Provides
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikDatabase
import lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits.MivaVikLimitsDatabase
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService
import mapping.Mapper
import mivavik.MivaVikLimits
import mivavik.MivaVikLimitsMapper
import option.Option
import welmeno.GetMivaVikResponse
import java.util.HashMap

/**
 * Cost control: the limit (MivaVikDatabase) and its allowed range (MivaVikLimitsDatabase), both
 * keyed by msisdn.
 */
@Module
class MivaVikModule {

    @Provides
    fun provideMivaVikDatabase(context: Context): MivaVikDatabase =
        Room.databaseBuilder(context, MivaVikDatabase::class.java, MivaVikDatabase::class.java.simpleName)
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideMivaVikLimitsDatabase(context: Context): MivaVikLimitsDatabase =
        Room.databaseBuilder(context, MivaVikLimitsDatabase::class.java, MivaVikLimitsDatabase::class.java.simpleName)
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideMivaVikStream(): Mapper<GetMivaVikResponse, MivaVikEntity> = MivaVikEntityMapper()

    @Provides
    fun provideMivaVikLimitsStream(): Mapper<GetMivaVikResponse, MivaVikLimits> = MivaVikLimitsMapper()

    @Provides
    fun provideMivaVikKey(): Mapper<MivaVikEntity, String> = Mapper { it.msisdn }

    @Provides
    fun provideMivaVikLimitsKey(): Mapper<MivaVikLimits, String> = Mapper { it.msisdn }

    @Provides
    fun provideMivaVikList(): Subject<Option<List<MivaVikEntity>>> = BehaviorSubject.create()

    @Provides
    fun provideMivaVikLimitsList(): Subject<Option<List<MivaVikLimits>>> = BehaviorSubject.create()

    @Provides
    fun provideMivaVikEntityRequestMap() = HashMap<String, Subject<Option<MivaVikEntity>>>()

    @Provides
    fun provideMivaVikRequestMap() = HashMap<String, Subject<Option<MivaVikLimits>>>()

    @Provides
    fun provideMivaVikEntityCache(
        keyStream: Mapper<MivaVikEntity, String>,
        database: MivaVikDatabase,
        listStream: Subject<Option<List<MivaVikEntity>>>,
        requestMap: HashMap<String, Subject<Option<MivaVikEntity>>>
    ): KeyedCache<String, MivaVikEntity> = DatabaseBackedStore(keyStream, database.getMivaVikDao(), listStream, requestMap)

    @Provides
    fun provideMivaVikLimitsCache(
        keyStream: Mapper<MivaVikLimits, String>,
        database: MivaVikLimitsDatabase,
        listStream: Subject<Option<List<MivaVikLimits>>>,
        requestMap: HashMap<String, Subject<Option<MivaVikLimits>>>
    ): KeyedCache<String, MivaVikLimits> = DatabaseBackedStore(keyStream, database.getMivaVikLimitsDao(), listStream, requestMap)

    @Provides
    fun provideMivaVikService(
        logger: Logger,
        getMivaVikService: GetMivaVikService,
        getLimitsService: GetMivaVikLimitsService,
        putService: PutMivaVikService,
        enableService: PostEnableMivaVikService,
        disableService: PostDisableMivaVikService,
        entityCache: KeyedCache<String, MivaVikEntity>,
        limitsCache: KeyedCache<String, MivaVikLimits>,
        limitsMapper: Mapper<GetMivaVikResponse, MivaVikLimits>,
        entityMapper: Mapper<GetMivaVikResponse, MivaVikEntity>,
        networkConnectionUtils: NetworkConnectionUtils
    ) = MivaVikRepository(
        logger, getMivaVikService, getLimitsService, putService, enableService, disableService,
        entityCache, limitsCache, limitsMapper, entityMapper, networkConnectionUtils
    )
}
