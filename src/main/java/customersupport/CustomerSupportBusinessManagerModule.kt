/*
 * Wires the customer support business manager data path as singletons. The repository gets the
 * network service, a keyed cache, a response-to-model mapper and the network utilities. The cache
 * is a Room-backed store keyed by each item's id as text. It shares one subject for the whole list
 * and a map of per-key subjects, so every user of the store sees the same streams.
 */
package customersupport

import android.content.Context
import androidx.room.Room
import businessmanagerapi.CustomerSupportBusinessManagerResponse
import app.cache.KeyedCache
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.logging.Logger
import lv.bite.manabite.data.repositories.customersupportrepository.businessmanager.CustomerSupportBusinessManagerDatabase
import lv.bite.manabite.network.services.api.customersupport.businessmanager.GetCustomerSupportBusinessManagerService
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils

@Module
class CustomerSupportBusinessManagerModule {

    /**
     * Marked singleton, so every injection shares one repository and therefore one store.
     */
    @Singleton
    @Provides
    fun bindRepository(
        logger: Logger,
        getCustomerSupportBusinessManagerService: GetCustomerSupportBusinessManagerService,
        customerSupportBusinessManagerStore: KeyedCache<String, CustomerSupportBusinessManager>,
        customerSupportBusinessManagerMapper: mapping.Mapper<CustomerSupportBusinessManagerResponse, CustomerSupportBusinessManager>,
        networkConnectionUtils: NetworkConnectionUtils
    ): CustomerSupportBusinessManagerRepository =
        CustomerSupportBusinessManagerRepository(
            logger,
            getCustomerSupportBusinessManagerService,
            customerSupportBusinessManagerStore,
            customerSupportBusinessManagerMapper,
            networkConnectionUtils
        )

    /**
     * The key is the id as text; for example, id 42 gives the key "42".
     */
    @Singleton
    @Provides
    fun provideKeyExtractor(
    ): mapping.Mapper<CustomerSupportBusinessManager, String> = mapping.Mapper { formatId(it) }

    @Singleton
    @Provides
    fun bindStore(
        extractKeyFromFunction: mapping.Mapper<CustomerSupportBusinessManager, String>,
        customerSupportBusinessManagerDatabase: CustomerSupportBusinessManagerDatabase,
        allSubject: io.reactivex.subjects.Subject<option.Option<List<CustomerSupportBusinessManager>>>,
        subjectMap: HashMap<String, io.reactivex.subjects.Subject<option.Option<CustomerSupportBusinessManager>>>
    ): KeyedCache<String, CustomerSupportBusinessManager> =
        DatabaseBackedStore(
            extractKeyFromFunction,
            customerSupportBusinessManagerDatabase.getCustomerSupportBusinessManagerDao(),
            allSubject,
            subjectMap
        )

    @Singleton
    @Provides
    fun bindMapper(
    ): mapping.Mapper<CustomerSupportBusinessManagerResponse, CustomerSupportBusinessManager> =
        CustomerSupportBusinessManagerMapper()

    /**
     * Starts empty and, being a singleton, is the one map the store uses for all per-key subjects.
     */
    @Singleton
    @Provides
    fun bindSubjectMap(
    ): HashMap<String, io.reactivex.subjects.Subject<option.Option<CustomerSupportBusinessManager>>> = HashMap()

    /**
     * The database file is named after the class. On a schema version change, destructive
     * migration drops and recreates the tables instead of failing, so cached data is lost.
     */
    @Singleton
    @Provides
    fun bindDatabase(
        context: Context
    ): CustomerSupportBusinessManagerDatabase =
        Room.databaseBuilder(
            context,
            CustomerSupportBusinessManagerDatabase::class.java,
            CustomerSupportBusinessManagerDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration()
            .build()

    /**
     * A BehaviorSubject with no initial value: new subscribers get the latest list once one has
     * been emitted, and nothing before that.
     */
    @Singleton
    @Provides
    fun bindSubject(
    ): io.reactivex.subjects.Subject<option.Option<List<CustomerSupportBusinessManager>>> = io.reactivex.subjects.BehaviorSubject.create()

    private fun formatId(item: CustomerSupportBusinessManager): String = item.id.toString()
}
