/*
 * Dagger bindings for rented-device storage: a Room database whose DAO serves as the key-value
 * cache, per-module state for in-flight requests, and a mapper that keys entities by billing
 * account.
 */
package app.dradavel

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.cache2.KeyValueCache
import lv.bite.manabite.data.repositories.devicesonrentrepository.DradaVelDatabase
import mapping.Mapper
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

@Module
abstract class DradaVelModule {

    @Module
    companion object {

        @Provides
        @Singleton
        @JvmStatic
        fun provideDradaVelDatabase(context: Context): DradaVelDatabase =
            Room.databaseBuilder(context, DradaVelDatabase::class.java, DradaVelDatabase::class.java.simpleName)
                .fallbackToDestructiveMigration().build()

        @Provides
        @JvmStatic
        fun provideKeyValueCache(database: DradaVelDatabase): KeyValueCache<String, DradaVelEntity> = database.dradaVelDao()

        @Provides
        @PerModule
        @JvmStatic
        fun provideInFlightRequestsMap(): HashMap<String, Subject<Option<DradaVelEntity>>> = hashMapOf()

        @PerModule
        @Provides
        @JvmStatic
        fun provideDradaVelKeyMapper(): Mapper<DradaVelEntity, String> = Mapper {
            it.billingAccount
        }

        @Provides
        @JvmStatic
        fun createSubject(): BehaviorSubject<Option<List<DradaVelEntity>>> = BehaviorSubject.create()
    }
}
