/*
 * Dagger bindings for the transactions cache. Room builds one database per component, and its DAO
 * is exposed as the key-value cache. The module also provides a singleton BehaviorSubject of
 * optional entity lists, a mapper that reads an entity's key field, and a map of per-key subjects.
 * The mapper and the map carry no scope, so each injection gets a new instance.
 */
package app.tvservices.transactions

import android.content.Context
import androidx.room.Room
import app.cache2.KeyValueCache
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import lv.bite.manabite.data.repositories.tvservices.transactions.TvServicesTransactionsDatabase
import mapping.Mapper

@Module
abstract class TvServicesTransactionsModule {

    companion object {

        @Provides
        @Singleton
        @JvmStatic
        internal fun createTransactionsSubject(): io.reactivex.subjects.Subject<option.Option<List<TvServicesTransactionsEntity>>> {
            return io.reactivex.subjects.BehaviorSubject.create<option.Option<List<TvServicesTransactionsEntity>>>()
        }

        @Provides
        @Singleton
        @JvmStatic
        internal fun createTransactionsCache(database: TvServicesTransactionsDatabase): KeyValueCache<String, TvServicesTransactionsEntity> {
            return database.getTvServicesTransactionsDao()
        }

        @Provides
        @Singleton
        @JvmStatic
        internal fun createDatabase(context: Context): TvServicesTransactionsDatabase {
            // The database file is named after the class. On a schema version change with no
            // migration, Room drops and recreates it, losing cached entries.
            return Room.databaseBuilder(
                    context,
                    TvServicesTransactionsDatabase::class.java,
                    TvServicesTransactionsDatabase::class.java.simpleName
            )
                    .fallbackToDestructiveMigration()
                    .build()
        }

        @Provides
        @JvmStatic
        internal fun createKeyMapper(): Mapper<TvServicesTransactionsEntity, String> = Mapper { it.key }

        @Provides
        @JvmStatic
        internal fun createRequestMap(): HashMap<String, io.reactivex.subjects.Subject<option.Option<TvServicesTransactionsEntity?>>> {
            return HashMap()
        }
    }
}
