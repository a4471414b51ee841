/*
 * Dagger module that builds the two Room databases as singletons and hands out a single-value
 * cache DAO from each: one for CreditLimitEntity and one for the settings entity. Each DAO
 * provider takes its database as a parameter, so Dagger creates the database first. The module
 * also provides two singleton BehaviorSubjects of optional entities, so every injection point gets
 * the same subject instance.
 */
package app.creditlimit.repository

import android.content.Context
import androidx.room.Room
import app.cache2.SingleValueCache
import app.creditlimit3.CreditLimitEntity as CreditLimitEntityV3
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import lv.bite.manabite.data.repositories.creditlimitrepository.CreditLimitDatabase
import lv.bite.manabite.data.repositories.creditlimitrepository.settings.CreditLimitSettingsDatabase
import option.Option
import io.reactivex.subjects.Subject
import io.reactivex.subjects.BehaviorSubject

@Module
abstract class CreditLimitDatabaseModule {

    companion object {

        @Provides
        @Singleton
        fun provideCreditLimitDao(
            database: CreditLimitDatabase
        ): SingleValueCache<CreditLimitEntity> = database.creditLimitDao()

        @Provides
        @Singleton
        fun provideCreditLimitDatabase(
            context: Context
        ): CreditLimitDatabase {
            // The database file is named after the class's simple name.
            // fallbackToDestructiveMigration makes Room drop and recreate the tables when the
            // schema version changes without a migration, so stored credit limits are lost instead
            // of the open failing.
            return Room.databaseBuilder(
                context,
                CreditLimitDatabase::class.java,
                CreditLimitDatabase::class.java.simpleName
            ).fallbackToDestructiveMigration().build()
        }

        @Provides
        @Singleton
        fun provideCreditLimitSettingsDao(
            database: CreditLimitSettingsDatabase
        ): SingleValueCache<CreditLimitEntityV3> = database.creditLimitSettingsDao()

        @Provides
        @Singleton
        fun provideCreditLimitSettingsDatabase(
            context: Context
        ): CreditLimitSettingsDatabase {
            return Room.databaseBuilder(
                context,
                CreditLimitSettingsDatabase::class.java,
                CreditLimitSettingsDatabase::class.java.simpleName
            ).fallbackToDestructiveMigration().build()
        }

        @Provides
        @Singleton
        fun createCreditLimitSettingsSubject(): Subject<Option<CreditLimitEntityV3>> {
            // Created with no initial value, so subscribers receive nothing until the first onNext
            // and then always the latest item.
            return BehaviorSubject.create()
        }

        @Provides
        @Singleton
        fun createCreditLimitSubject(): Subject<Option<CreditLimitEntity>> {
            return BehaviorSubject.create()
        }
    }
}
