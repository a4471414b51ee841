/*
 * Static providers that wire up the TV services repository. They supply a Room database whose DAO
 * serves as the key-value cache, a mapper that keys entities by billing account, and empty
 * subjects for list and per-account updates.
 */
package app.tvservices

import android.content.Context
import androidx.room.Room
import lv.bite.manabite.data.repositories.tvservices.information.TvServicesDatabase
import mapping.Mapper
import option.Option
import app.cache2.KeyValueCache
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class TvServicesRepositoryModule {

    companion object {
        /**
         * BehaviorSubject replays its latest value to each new subscriber.
         */
        @JvmStatic
        fun provideTvServicesListSubject(): Subject<Option<List<TvServicesEntity>>> =
                BehaviorSubject.create<Option<List<TvServicesEntity>>>()

        @JvmStatic
        fun provideTvServicesCache(database: TvServicesDatabase): KeyValueCache<String, TvServicesEntity> =
                database.tvServicesDao()

        @JvmStatic
        fun provideTvServicesKeyMapper(): Mapper<TvServicesEntity, String> =
                Mapper<TvServicesEntity, String> { it.billingAccount }

        @JvmStatic
        fun provideTvServicesSubjects(): HashMap<String, Subject<Option<TvServicesEntity>>> = HashMap()

        @JvmStatic
        fun provideTvServicesDatabase(context: Context): TvServicesDatabase =
                Room.databaseBuilder(context, TvServicesDatabase::class.java, TvServicesDatabase::class.java.simpleName)
                        .fallbackToDestructiveMigration()
                        .build()
    }
}
