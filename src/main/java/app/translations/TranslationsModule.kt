/*
 * Builds the translations stack by hand: a Room database, a BehaviorSubject of optional
 * Translations, a store that joins the database DAO with that subject, and the repository on top.
 * The store needs the database and subject first, and the repository needs the store, mapper and
 * services, so callers create them in that order.
 */
package app.translations

import android.content.Context
import androidx.room.Room
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import lv.bite.manabite.data.repositories.translationsrepository.TranslationsDatabase
import lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService
import lv.bite.manabite.network.services.limitedapi.translations.gettranslationslastupdatedate.GetTranslationsLastUpdateDateService
import lv.bite.manabite.network.services.limitedapi.translations.posttranslation.PostTranslationService

/**
 * The database file is named after TranslationsDatabase's simple class name, and a schema version
 * change without a migration drops the stored translations instead of failing.
 */
class TranslationsModule {

    //region Database components
    fun provideTranslationsDatabase(context: Context): TranslationsDatabase =
            Room.databaseBuilder(context,
                    TranslationsDatabase::class.java,
                    TranslationsDatabase::class.java.simpleName)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries() // the translations store reads its value where a stream is built, on the main thread too
                    .build()

    //region Store components
    fun provideTranslationsSubject(): io.reactivex.subjects.Subject<option.Option<Translations>> =
            io.reactivex.subjects.BehaviorSubject.create()

    /**
     * Both GetTranslationsService parameters share one type, so argument position alone decides
     * which instance reads the network and which reads the file; swapping them swaps the sources
     * with no error.
     */
    fun provideTranslationsRepository(logger: Logger,
                                      getRemoteService: GetTranslationsService,
                                      getFileService: GetTranslationsService,
                                      getTranslationsLastUpdateDateService: GetTranslationsLastUpdateDateService,
                                      postTranslationService: PostTranslationService,
                                      translationsStore: SingleValueCache<Translations>,
                                      translationsMapper: TranslationsMapper,
                                      networkConnectionUtils: NetworkConnectionUtils): TranslationsRepository =
            TranslationsRepository(logger, getRemoteService, getFileService,
                    getTranslationsLastUpdateDateService, postTranslationService, translationsStore,
                    translationsMapper, networkConnectionUtils)

    /**
     * The store is built from the DAO and the subject passed in; each provideTranslationsSubject
     * call creates a new BehaviorSubject, which replays its latest value to new subscribers.
     */
    fun provideTranslationsStore(translationsDatabase: TranslationsDatabase,
                                 subject: io.reactivex.subjects.Subject<option.Option<Translations>>): SingleValueCache<Translations> =
            SubjectCache(translationsDatabase.translationsDao(), subject)

}
