/*
 * Builds the feature cache: a Room database, a BehaviorSubject, and a SubjectCache joining the
 * database's DAO with that subject as one single-value store.
 */
package app.features.repository

import android.content.Context
import androidx.room.Room
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import lv.bite.manabite.data.repositories.featuresrepository.FeaturesDatabase
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class FeaturesModule {

    companion object {

        fun createDatabase(context: Context): FeaturesDatabase {
            // The database is named after the class, and a schema version change drops its stored
            // features instead of migrating them.
            return Room.databaseBuilder(context, FeaturesDatabase::class.java, FeaturesDatabase::class.java.simpleName)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries() // the feature store reads its value where a stream subscribes, on the main thread too
                    .build()
        }

        fun createFeaturesStore(
                featuresDatabase: FeaturesDatabase,
                subject: Subject<Option<FeaturesEntity>>
        ): SingleValueCache<FeaturesEntity> {
            return SubjectCache(featuresDatabase.featuresDao(), subject)
        }

        fun createSubject(): Subject<Option<FeaturesEntity>> {
            // Replays its latest Option to each new subscriber.
            return BehaviorSubject.create()
        }
    }
}
