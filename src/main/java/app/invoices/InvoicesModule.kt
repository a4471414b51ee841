/*
 * Dagger module that wires the invoice cache: a Room database, a DatabaseBackedStore keyed by
 * billing account, and the repository that fills it from the network. The store, database,
 * repository and per-account subject map are singletons, so the repository and any other consumer
 * of invoicesStore share one cache. The all-invoices subject, key extractor and mapper are
 * unscoped.
 */
package app.invoices

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import dagger.Module
import dagger.Provides
import invoices2.GetInvoicesResponse
import javax.inject.Named
import javax.inject.Singleton
import lv.bite.manabite.data.repositories.invoicesrepository.InvoicesDatabase
import lv.bite.manabite.network.services.api.invoices.GetInvoicePdfFileService
import lv.bite.manabite.network.services.api.invoices.GetInvoicesService
import mapping.Mapper
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

@Module
class InvoicesModule {

    // Subject

    @Provides
    @Named("invoicesSubject")
    fun createInvoicesSubject(
    ): Subject<Option<List<Invoices>>> {
        // A BehaviorSubject replays its latest value to new subscribers. Because it is unscoped,
        // each injection site gets a separate instance.
        return BehaviorSubject.create()
    }

    // KeyExtractor

    @Provides
    @Named("invoicesBillingAccountExtractor")
    fun provideKeyExtractor(
    ): Mapper<Invoices, String> {
        // Invoices are keyed by billingAccount, the same string InvoicesRepository passes to
        // observeByKey and removeByKey.
        return Mapper { it.billingAccount }
    }

    // Room

    @Provides
    @Singleton
    fun provideInvoicesDatabase(
        context: Context
    ): InvoicesDatabase {
        // The database file is named after the class. On a schema version change with no
        // migration, Room drops and recreates the tables, so cached invoices are lost rather than
        // the app failing.
        return Room.databaseBuilder(
                context,
                InvoicesDatabase::class.java,
                InvoicesDatabase::class.java.simpleName
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    // Mapper

    @Provides
    fun provideInvoicesMapper(
    ): Mapper<GetInvoicesResponse, Invoices> {
        return InvoicesMapper()
    }

    // Repository

    @Provides
    @Singleton
    fun provideInvoicesRepository(
        logger: Logger,
        getInvoicesService: GetInvoicesService,
        getInvoicePdfFileService: GetInvoicePdfFileService,
        @Named("invoicesStore") invoicesStore: KeyedCache<String, Invoices>,
        invoicesMapper: Mapper<GetInvoicesResponse, Invoices>,
        networkConnectionUtils: NetworkConnectionUtils
    ): InvoicesRepository {
        return InvoicesRepository(
            logger,
            getInvoicesService,
            getInvoicePdfFileService,
            invoicesStore,
            invoicesMapper,
            networkConnectionUtils
        )
    }

    // Store

    @Provides
    @Singleton
    @Named("invoicesStore")
    fun provideInvoicesStore(
        @Named("invoicesBillingAccountExtractor") extracKeyFromFunction: Mapper<Invoices, String>,
        invoicesDatabase: InvoicesDatabase,
        @Named("invoicesSubject") allSubject: Subject<Option<List<Invoices>>>,
        @Named("invoicesSubjectMap") subjectMap: HashMap<String, Subject<Option<Invoices>>>
    ): KeyedCache<String, Invoices> {
        // The store receives the key extractor, the DAO and both subject holders, so saves and
        // reads for one account go through the same key.
        return DatabaseBackedStore(
            extracKeyFromFunction,
            invoicesDatabase.invoicesDao(),
            allSubject,
            subjectMap
        )
    }

    // Map

    @Provides
    @Singleton
    @Named("invoicesSubjectMap")
    fun provideSubjectMap(
    ): HashMap<String, Subject<Option<Invoices>>> {
        // A singleton, so every store built from this component shares one map of per-account
        // subjects.
        return HashMap()
    }

}
