/*
 * Factory methods that build and wire the customer-support FAQ pieces: the response mapper, the
 * all-entries subject and per-id subject map, the Room database, the store and the repository. The
 * store is built from the key extractor, the database's DAO and the two subjects, and the
 * repository then takes that store with the services and mapper, so the database and subjects must
 * exist before the store, and the store before the repository.
 */
package app.support.faq

import android.content.Context
import androidx.room.Room
import app.faq.FaqResponse
import app.format.NetworkConnectionUtils
import app.logging.Logger
import java.util.HashMap
import lv.bite.manabite.data.repositories.customersupportrepository.faq.CustomerSupportFaqDatabase
import lv.bite.manabite.network.services.api.customersupport.faq.GetFaqService
import lv.bite.manabite.network.services.api.customersupport.faq.PostFaqRateService
import mapping.Mapper
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class CustomerSupportFaqProvider {

    fun createFaqMapper(): Mapper<FaqResponse, List<CustomerSupportFaq>> {
        return FaqResponseMapper()
    }

    fun createAllFaqSubject(): Subject<Option<List<CustomerSupportFaq>>> {
        // BehaviorSubject replays its latest value to each new subscriber, so a late observer of
        // all FAQs gets the current list at once.
        return BehaviorSubject.create()
    }

    fun createSubjectMap(): HashMap<String, Subject<Option<CustomerSupportFaq>>> {
        return HashMap()
    }

    fun createDatabase(context: Context): CustomerSupportFaqDatabase {
        // fallbackToDestructiveMigration makes Room drop and rebuild the tables when the schema
        // version changes without a migration, so stored FAQ entries are lost instead of the
        // database failing to open.
        return Room.databaseBuilder(
            context,
            CustomerSupportFaqDatabase::class.java,
            CustomerSupportFaqDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration().build()
    }

    fun createRepository(
        logger: Logger,
        getFaqService: GetFaqService,
        postFaqRateService: PostFaqRateService,
        customerSupportFaqStore: CustomerSupportFaqStore,
        customerSupportFaqMapper: Mapper<FaqResponse, List<CustomerSupportFaq>>,
        networkConnectionUtils: NetworkConnectionUtils
    ): CustomerSupportFaqRepository {
        // The constructor takes the store before the rate service, unlike this method's parameter
        // order.
        return CustomerSupportFaqRepository(
            logger,
            getFaqService,
            customerSupportFaqStore,
            postFaqRateService,
            customerSupportFaqMapper,
            networkConnectionUtils
        )
    }

    fun createKeyExtractor(): Mapper<CustomerSupportFaq, String> {
        return Mapper(this::formatId)
    }

    fun createStore(
        extractKeyFromFunction: Mapper<CustomerSupportFaq, String>,
        customerSupportFaqDatabase: CustomerSupportFaqDatabase,
        allSubject: Subject<Option<List<CustomerSupportFaq>>>,
        subjectMap: HashMap<String, Subject<Option<CustomerSupportFaq>>>
    ): CustomerSupportFaqStore {
        return CustomerSupportFaqStore(
            extractKeyFromFunction,
            customerSupportFaqDatabase.getCustomerSupportFaqDao(),
            allSubject,
            subjectMap
        )
    }

    // The store keys FAQ entries by their id
    private fun formatId(customerSupportFaq: CustomerSupportFaq): String {
        return customerSupportFaq.id.toString()
    }
}
