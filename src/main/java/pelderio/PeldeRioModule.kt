package pelderio

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.cache2.KeyValueCache
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.data.repositories.msisdnsinforepository.MsisdnsInfoDatabase
import mapping.Mapper
import option.Option

/**
 * Provides the number-info store: the Room table, keyed by msisdn, behind a DatabaseBackedStore.
 */
object PeldeRioModule {

    @JvmStatic
    fun provideDatabase(context: Context): MsisdnsInfoDatabase =
        Room.databaseBuilder(context, MsisdnsInfoDatabase::class.java, MsisdnsInfoDatabase::class.java.simpleName)
            .fallbackToDestructiveMigration()
            .build()

    @JvmStatic
    fun provideCache(database: MsisdnsInfoDatabase): KeyValueCache<String, PeldeRio> = database.peldeRioDao()

    /** Number infos are keyed by their msisdn. */
    @JvmStatic
    fun provideErrorMap(): Mapper<PeldeRio, String> = Mapper { it.msisdn }

    @JvmStatic
    fun provideHashMap(): HashMap<String, Subject<Option<PeldeRio>>> = HashMap()

    @JvmStatic
    fun providePeldeRioList(): Subject<Option<List<PeldeRio>>> = BehaviorSubject.create()

    @JvmStatic
    fun provideStore(
        keyMapper: Mapper<PeldeRio, String>,
        cache: KeyValueCache<String, PeldeRio>,
        list: Subject<Option<List<PeldeRio>>>,
        map: HashMap<String, Subject<Option<PeldeRio>>>
    ): KeyedCache<String, PeldeRio> = DatabaseBackedStore(keyMapper, cache, list, map)
}
