/*
 * Static factory functions that wire up storage for billing accounts: a Room database, its DAOs,
 * RxJava subjects and the caches built over them. Whole-list caching works either in memory
 * through a subject or through SubjectCache, which pairs the single-value DAO with a subject.
 * Individual numbers are stored by DatabaseBackedStore, keyed by msisdn through the key extractor.
 * Caches share state only when they are given the same subject or map instance.
 */
package billing

import android.content.Context
import androidx.room.Room
import mapping.Mapper
import app.cache.KeyedCache
import app.cache.SingleValueCache
import app.cache2.DatabaseBackedStore
import app.cache2.KeyValueCache
import app.cache2.SubjectCache
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import subjectcache.SubjectValueCache

abstract class BillingAccountsProviders {

    companion object {

        @JvmStatic
        fun provideSingleAccountDao(billingAccountsDatabase: BillingAccountsDatabase): app.cache2.SingleValueCache<BillingAccounts> {
            return billingAccountsDatabase.billingAccountsDao
        }

        /**
         * The database file is named after the class's simple name. fallbackToDestructiveMigration
         * drops stored data when the schema version changes without a migration, and
         * allowMainThreadQueries lets Room queries run on the main thread.
         */
        @JvmStatic
        fun provideDatabase(context: Context): BillingAccountsDatabase {
            return Room
                    .databaseBuilder(context, BillingAccountsDatabase::class.java, BillingAccountsDatabase::class.java.simpleName)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         * The returned cache holds its value only in the given subject.
         */
        @JvmStatic
        fun provideRelay(subject: Subject<Option<BillingAccounts>>): SingleValueCache<BillingAccounts> {
            return SubjectValueCache(subject)
        }

        /**
         * Each call returns a new subject. Caches only share values if they are given the same
         * instance. It starts with none, so the memory store answers "no accounts yet" before the
         * first save.
         */
        @JvmStatic
        fun createAccountsRelay(): Subject<Option<BillingAccounts>> {
            return BehaviorSubject.createDefault(Option.none())
        }

        /**
         * Combines the persistent DAO with the subject, so the same subject instance should also
         * be handed to any memory cache meant to see these values.
         */
        @JvmStatic
        fun provideCombinedSource(subject: Subject<Option<BillingAccounts>>, daoSingular: app.cache2.SingleValueCache<BillingAccounts>): SingleValueCache<BillingAccounts> {

            return SubjectCache(daoSingular, subject)
        }

        /**
         * Unlike createAccountsRelay, this subject has no initial value, so subscribers receive
         * nothing until the first value is emitted.
         */
        @JvmStatic
        fun createAccountsSubject(): Subject<Option<BillingAccounts>> {
            return BehaviorSubject.create()
        }

        /**
         * The key is the msisdn itself, so two numbers with the same msisdn share one key.
         */
        @JvmStatic
        fun provideKeyExtractor(): Mapper<BillingAccounts.BillingAccount.Msisdn, String> {
            return Mapper { it.msisdn }
        }

        @JvmStatic
        fun provideItemDao(billingAccountsDatabase: BillingAccountsDatabase): KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn> {
            return billingAccountsDatabase.msisdnDao
        }

        /**
         * The list subject and the per-key subject map must be created once and passed here so
         * that observers share updates.
         */
        @JvmStatic
        fun provideItemSource(extractKeyFromValueFunction: Mapper<BillingAccounts.BillingAccount.Msisdn, String>,
                              dao: KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn>,
                              allSubject: Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>>,
                              subjectMap: HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>>
        ): KeyedCache<String, BillingAccounts.BillingAccount.Msisdn> {
            return DatabaseBackedStore(extractKeyFromValueFunction, dao, allSubject, subjectMap)
        }


        /**
         * This subject has no initial value, so observers of the full list get nothing until the
         * store emits one.
         */
        @JvmStatic
        fun createItemsSubject(): Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>> {
            return BehaviorSubject.create()
        }

        /**
         * Each call returns a new empty map; per-number subjects are shared only with stores given
         * this same map.
         */
        @JvmStatic
        fun createSubjectMap(): HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>> {
            return HashMap()
        }
    }
}
