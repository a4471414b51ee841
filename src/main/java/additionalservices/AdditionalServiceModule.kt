/*
 * Wires the additional-services feature for Dagger. A Room database backs a keyed cache store, and
 * that store, the network services and two response mappers are handed to
 * AdditionalServiceRepository. The store keys entries by msisdn, pushes the full list through one
 * subject and single entries through a map of subjects. None of these methods carries a scope
 * annotation, so Dagger calls them again on each injection, building a new database, subject and
 * map each time.
 */
package additionalservices

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.insurance.GetAdditionalServicesResponse
import app.insurance.InitializeAnytimeInsuranceResponse
import app.logging.Logger
import dagger.Module
import dagger.Provides
import mapping.Mapper
import java.util.HashMap
import lv.bite.manabite.data.repositories.norsavel.additionalservices.AdditionalServiceDatabase
import lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

@Module
class AdditionalServiceModule {

    /**
     * Names the database after the class's simple name. With destructive migration, a schema
     * version change that has no migration drops and recreates the tables, so the cached services
     * are lost instead of migrated.
     */
    @Provides
    fun provideAdditionalServiceDatabase(context: Context): AdditionalServiceDatabase =
        Room.databaseBuilder(context, AdditionalServiceDatabase::class.java, AdditionalServiceDatabase::class.java.simpleName)
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideAdditionalServiceMapper(): Mapper<GetAdditionalServicesResponse, AdditionalService> = DeviceListMapper()

    /**
     * Passes its dependencies straight through in constructor order. The store here is the
     * msisdn-keyed DatabaseBackedStore from provideAdditionalServiceStore.
     */
    @Provides
    fun provideAdditionalServiceRepository(
        logger: Logger,
        getAdditionalServicesService: GetAdditionalServicesService,
        putEnableAdditionalServicesService: PutEnableAdditionalServicesService,
        putDisableAdditionalServicesService: PutDisableAdditionalServicesService,
        anytimeInsuranceService: AnytimeInsuranceService,
        additionalServiceStore: KeyedCache<String, AdditionalService>,
        additionalServiceMapper: Mapper<GetAdditionalServicesResponse, AdditionalService>,
        initializeAnytimeInsuranceMapper: Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult>,
        networkConnectionUtils: NetworkConnectionUtils
    ) = AdditionalServiceRepository(
        logger,
        getAdditionalServicesService,
        putEnableAdditionalServicesService,
        putDisableAdditionalServicesService,
        anytimeInsuranceService,
        additionalServiceStore,
        additionalServiceMapper,
        initializeAnytimeInsuranceMapper,
        networkConnectionUtils
    )

    /**
     * The extractor decides the key of each saved item, so items land under their msisdn. The DAO
     * supplies persistence, and the two subject arguments carry changes to observers of the whole
     * list and of single keys.
     */
    @Provides
    fun provideAdditionalServiceStore(
        extractKeyFromFunction: Mapper<AdditionalService, String>,
        database: AdditionalServiceDatabase,
        allSubject: Subject<Option<List<AdditionalService>>>,
        subjectMap: HashMap<String, Subject<Option<AdditionalService>>>
    ): KeyedCache<String, AdditionalService> = DatabaseBackedStore(extractKeyFromFunction, database.getAdditionalServiceDao(), allSubject, subjectMap)

    /**
     * Dagger matches this to the subjectMap parameter of provideAdditionalServiceStore by type, so
     * the map starts empty for each store built.
     */
    @Provides
    fun provideSubjectMap() = HashMap<String, Subject<Option<AdditionalService>>>()

    /**
     * A BehaviorSubject starts without a value and replays its latest list to each new subscriber.
     */
    @Provides
    fun provideAllServicesSubject(): Subject<Option<List<AdditionalService>>> = BehaviorSubject.create<Option<List<AdditionalService>>>()

    /**
     * Keys services by msisdn. AdditionalServiceRepository sets msisdn on each fetched item before
     * saving it, so this key matches the one it observes.
     */
    @Provides
    fun provideMsisdnKeyExtractor() = Mapper { tariff: AdditionalService -> tariff.msisdn }

    /**
     * Turns the initialization response into the result that activateAnytimeInsurance later reads
     * its device and product fields from.
     */
    @Provides
    fun provideInitializeAnytimeInsuranceMapper(): Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult> = InsuranceResultMapper()
}
