/*
 * Builds the retail-store data layer by hand: a Room database, the response mapper, a store keyed
 * by store id and backed by the database's DAO, and a repository over the network services, that
 * store and the mapper. provideStore needs the key extractor, the database, the all-stores subject
 * and the per-key subject map, so those must be created first. provideRepository in turn needs the
 * store and the mapper.
 */
package customersupport.retailstores

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import data.retailstores.GetRetailStoresResponse
import lv.bite.manabite.data.repositories.customersupportrepository.retailstores.CustomerSupportRetailStoreDatabase
import lv.bite.manabite.network.services.api.customersupport.retailstores.GetRetailStoresService
import lv.bite.manabite.network.services.thirdparty.distancematrix.GetDistanceMatrixService
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class RetailStoreModule {

    /**
     * A BehaviorSubject replays its latest value to each new subscriber.
     */
    fun createAllSubject(): Subject<Option<List<CustomerSupportRetailStore>>> {
        return BehaviorSubject.create<Option<List<CustomerSupportRetailStore>>>()
    }

    fun provideDatabase(context: Context): CustomerSupportRetailStoreDatabase {
        // The database file is named after the class's simple name. fallbackToDestructiveMigration
        // makes Room drop and recreate the tables when no migration path exists, losing cached
        // stores.
        return Room.databaseBuilder(context, CustomerSupportRetailStoreDatabase::class.java, CustomerSupportRetailStoreDatabase::class.java.simpleName).fallbackToDestructiveMigration().build()
    }

    fun provideMapper(): Mapper<GetRetailStoresResponse, List<CustomerSupportRetailStore>> {
        return CustomerSupportRetailStoresMapper()
    }

    fun provideRepository(
        logger: Logger,
        getRetailStoresService: GetRetailStoresService,
        getDistanceMatrixService: GetDistanceMatrixService,
        customerSupportRetailStoresStore: KeyedCache<String, CustomerSupportRetailStore>,
        customerSupportRetailStoresMapper: Mapper<GetRetailStoresResponse, List<CustomerSupportRetailStore>>,
        networkConnectionUtils: NetworkConnectionUtils
    ): CustomerSupportRetailStoresRepository {
        return CustomerSupportRetailStoresRepository(logger, getRetailStoresService, getDistanceMatrixService,
            customerSupportRetailStoresStore,
            customerSupportRetailStoresMapper, networkConnectionUtils
        )
    }

    fun provideStore(
        extractKeyFromFunction: Mapper<CustomerSupportRetailStore, String>,
        customerSupportRetailStoresDatabase: CustomerSupportRetailStoreDatabase,
        allSubject: Subject<Option<List<CustomerSupportRetailStore>>>,
        subjectMap: HashMap<String, Subject<Option<CustomerSupportRetailStore>>>
    ): KeyedCache<String, CustomerSupportRetailStore> {
        return DatabaseBackedStore(
            extractKeyFromFunction,
            customerSupportRetailStoresDatabase.getRetailStoreDao(), allSubject, subjectMap
        )
    }

    /**
     * Starts empty and is handed to the store, which holds the per-key subjects.
     */
    fun provideSubjectMap(): HashMap<String, Subject<Option<CustomerSupportRetailStore>>> {
        return hashMapOf()
    }

    private fun idOf(it: CustomerSupportRetailStore): String {
        return it.id.toString()
    }

    /**
     * The cache key is the store id as a decimal string, so id 42 becomes "42".
     */
    fun provideKeyExtractor(): Mapper<CustomerSupportRetailStore, String> {
        return Mapper { it: CustomerSupportRetailStore ->
            idOf(it)
        }
    }

}
