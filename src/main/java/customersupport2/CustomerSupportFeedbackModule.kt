/*
 * Dagger bindings for customer support feedback topics. A Room database supplies the DAO to a
 * DatabaseBackedStore keyed by topic id. The store is wired with a shared BehaviorSubject for the
 * full list and a map of per-key subjects. The repository combines that store with the fetch and
 * post services, the response-to-topics mapper and the connectivity check.
 */
package customersupport2

import android.content.Context
import androidx.room.Room
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.format.NetworkConnectionUtils
import app.logging.Logger
import dagger.Module
import dagger.Provides
import feedback.FeedbackTopicsResponse
import io.reactivex.functions.Function
import io.reactivex.subjects.Subject
import mapping.Mapper
import javax.inject.Singleton
import lv.bite.manabite.data.repositories.customersupportrepository.feedback.CustomerSupportFeedbackTopicDatabase
import lv.bite.manabite.network.services.api.customersupport.feedback.GetFeedbackTopicsService
import lv.bite.manabite.network.services.api.customersupport.feedback.PostFeedbackService
import option.Option

@Module
class CustomerSupportFeedbackModule {

    /**
     * This binding is not scoped, so each injection builds a new database object on the same file,
     * named after the class. On a schema version change without a migration, Room drops and
     * recreates the tables, discarding cached topics.
     */
    @Provides
    fun provideDatabase(context: Context): CustomerSupportFeedbackTopicDatabase =
        Room.databaseBuilder(
            context,
            CustomerSupportFeedbackTopicDatabase::class.java,
            CustomerSupportFeedbackTopicDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration().build()

    @Provides
    @Singleton
    fun provideRepository(
        logger: Logger,
        getFeedbackTopicsService: GetFeedbackTopicsService,
        postFeedbackService: PostFeedbackService,
        customerSupportFeedbackTopicStore: KeyedCache<String, CustomerSupportFeedbackTopic>,
        customerSupportFeedbackTopicMapper: Function<FeedbackTopicsResponse, List<CustomerSupportFeedbackTopic>>,
        networkConnectionUtils: NetworkConnectionUtils
    ): CustomerSupportFeedbackTopicRepository {
        return CustomerSupportFeedbackTopicRepository(
            logger = logger,
            getFeedbackTopicsService = getFeedbackTopicsService,
            customerSupportFeedbackTopicsStore = customerSupportFeedbackTopicStore,
            postFeedbackService = postFeedbackService,
            customerSupportFeedbackTopicMapper = customerSupportFeedbackTopicMapper,
            networkConnectionUtils = networkConnectionUtils
        )
    }


    /**
     * As a singleton, every consumer of the store shares one set of subjects and therefore sees
     * the same emissions.
     */
    @Singleton
    @Provides
    fun provideFeedbackTopicsStore(
        extractKeyFromFunction: Function<CustomerSupportFeedbackTopic, String>,
        customerSupportFeedbackTopicDatabase: CustomerSupportFeedbackTopicDatabase,
        allSubject: Subject<Option<List<CustomerSupportFeedbackTopic>>>,
        subjectMap: HashMap<String, Subject<Option<CustomerSupportFeedbackTopic>>>
    ): KeyedCache<String, CustomerSupportFeedbackTopic> {
        return DatabaseBackedStore(
            Mapper(extractKeyFromFunction::apply),
            customerSupportFeedbackTopicDatabase.feedbackTopicDao(),
            allSubject,
            subjectMap
        )
    }

    /**
     * Holds one subject per topic key. It is scoped as a singleton so the store always gets the
     * same map.
     */
    @Singleton
    @Provides
    fun provideSubjectMap(): HashMap<String, Subject<Option<CustomerSupportFeedbackTopic>>> =
        HashMap()

    /**
     * A BehaviorSubject replays its latest list to each new subscriber.
     */
    @Singleton
    @Provides
    fun provideAllSubject(): Subject<Option<List<CustomerSupportFeedbackTopic>>> =
        io.reactivex.subjects.BehaviorSubject.create()

    @Singleton
    @Provides
    fun provideKeyExtractor(): Function<CustomerSupportFeedbackTopic, String> = Function {
        // The key is the numeric id as text, for example id 3 becomes "3".
        it.id.toString()
    }

    @Singleton
    @Provides
    fun provideFeedbackTopicMapper(): Function<FeedbackTopicsResponse, List<CustomerSupportFeedbackTopic>> =
        CustomerSupportFeedbackTopicMapper()
}
