/*
 * Builds the invoice details object graph by hand. A Room database, a key extractor, an all-items
 * subject and a per-key subject map feed provideEntityStore, and the resulting store goes with the
 * response mapper, service, logger and connectivity helper into provideRepository. Every method
 * returns a new instance on each call, so sharing one store or database is up to the caller. Store
 * keys come from an entity's documentId, which is the same id the repository observes by.
 */
package invoicedetails

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import lv.bite.manabite.data.repositories.invoicesrepository.details.InvoiceDetailsDatabase
import lv.bite.manabite.network.services.api.invoices.details.GetInvoiceDetailsService
import mapping.Mapper
import option.Option
import responses.GetInvoicesResponse
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class InvoiceDetailsModule {

    // key extractor for creating entity cache
    private fun extractDocumentId(it: InvoiceDetailsEntity) = it.documentId.toString()

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so late observers of the
     * whole list still get the current state.
     */
    fun createAllInvoicesSubject(): Subject<Option<List<InvoiceDetailsEntity>>> {
        return BehaviorSubject.create()
    }

    fun provideKeyExtractor(): Mapper<InvoiceDetailsEntity, String> {
        return Mapper(::extractDocumentId)
    }

    fun provideDatabase(
        context: Context
    ): InvoiceDetailsDatabase {
        // The database file takes the class's simple name. With destructive fallback, a schema
        // version change that has no migration drops the cached details instead of failing, and
        // they are fetched again.
        return Room.databaseBuilder(
            context,
            InvoiceDetailsDatabase::class.java,
            InvoiceDetailsDatabase::class.java.simpleName
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideInvoiceDetailsMapper(): Mapper<GetInvoicesResponse, InvoiceDetailsEntity> {
        return InvoiceDetailsResponseMapper()
    }

    fun provideEntityStore(
        extractKeyFromFunction: Mapper<InvoiceDetailsEntity, String>,
        invoiceDetailsDatabase: InvoiceDetailsDatabase,
        allSubject: Subject<Option<List<InvoiceDetailsEntity>>>,
        subjectMap: HashMap<String, Subject<Option<InvoiceDetailsEntity>>>
    ): KeyedCache<String, InvoiceDetailsEntity> {
        return DatabaseBackedStore(
            extractKeyFromFunction,
            invoiceDetailsDatabase.invoiceDetailsDao(),
            allSubject,
            subjectMap
        )
    }

    fun provideRepository(
        logger: Logger,
        getInvoiceDetailsService: GetInvoiceDetailsService,
        invoiceDetailsEntityStore: KeyedCache<String, InvoiceDetailsEntity>,
        invoiceDetailsEntityMapper: Mapper<GetInvoicesResponse, InvoiceDetailsEntity>,
        networkConnectionUtils: NetworkConnectionUtils
    ): InvoiceDetailsRepository {
        return InvoiceDetailsRepository(
            logger, getInvoiceDetailsService, invoiceDetailsEntityStore, invoiceDetailsEntityMapper, networkConnectionUtils
        )
    }

    fun provideSubjectMap(): HashMap<String, Subject<Option<InvoiceDetailsEntity>>> {
        return HashMap()
    }
}
