/*
 * Provides the factories for number-duplicate storage as static functions. These cover a Room
 * database named after its class, that database's DAO exposed as a key-value cache keyed by
 * msisdn, a BehaviorSubject for the entity list, and an empty map for per-key subjects.
 */
package app.numberduplicate

import android.content.Context
import androidx.room.Room
import mapping.Mapper
import app.cache2.KeyValueCache
import lv.bite.manabite.data.repositories.norsavel.numberduplicate.NumberDuplicateDatabase
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.HashMap

abstract class NumberDuplicateModule {

    companion object {

        @JvmStatic
        fun numberDuplicatesSubject(): Subject<Option<List<NumberDuplicateEntity>>> {
            // Created with no initial value, so subscribers get nothing until the first onNext,
            // then the latest value on subscribe.
            return BehaviorSubject.create()
        }

        @JvmStatic
        fun numberDuplicateCache(database: NumberDuplicateDatabase): KeyValueCache<String, NumberDuplicateEntity> {
            return database.numberDuplicateDao()
        }

        @JvmStatic
        fun numberDuplicateDatabase(context: Context): NumberDuplicateDatabase {
            // The file is named after the class's simple name. On a schema version change without
            // a migration, the tables are dropped and rebuilt, which loses the cached rows.
            return Room.databaseBuilder(
                context,
                NumberDuplicateDatabase::class.java,
                NumberDuplicateDatabase::class.java.simpleName
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        @JvmStatic
        fun keySelector(): Mapper<NumberDuplicateEntity, String> {
            // Each entity is keyed in the cache by its msisdn.
            return Mapper { it.msisdn }
        }

        @JvmStatic
        fun subjectsMap(): HashMap<String, Subject<Option<NumberDuplicateEntity>>> {
            // Each call returns a new empty map, so any sharing has to come from the caller.
            return hashMapOf()
        }
    }
}
