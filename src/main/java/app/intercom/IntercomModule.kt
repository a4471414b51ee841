/*
 * Builds the Intercom credential pipeline: a Room database, a SubjectCache pairing its DAO with a
 * BehaviorSubject, the response mapper, and the repository that joins them with the network
 * service and the connectivity check.
 */
package app.intercom

import android.content.Context
import androidx.room.Room
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.intercom.IntercomCredentialsDatabase
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetIntercomCredentialsService
import option.Option
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import credentials.IntercomCredentialsResponse

class IntercomModule {
    fun provideIntercomDatabase(context: Context): IntercomCredentialsDatabase {
        // The database file is named after the class's simple name. allowMainThreadQueries permits
        // DAO calls on the main thread, where the repository saves fetched credentials after
        // observeOn.
        return Room.databaseBuilder(
            context,
            IntercomCredentialsDatabase::class.java,
            IntercomCredentialsDatabase::class.java.simpleName
        ).allowMainThreadQueries().build()
    }

    fun provideCredentialsMapper(): Mapper<IntercomCredentialsResponse, IntercomCredentials> {
        return IntercomCredentialsMapper()
    }

    /**
     * The return type is inferred as IntercomCredentialsRepository.
     */
    fun provideRepository(
        logger: Logger,
        getIntercomCredentialsService: GetIntercomCredentialsService,
        intercomCredentialsStore: SingleValueCache<IntercomCredentials>,
        intercomCredentialsMapper: Mapper<IntercomCredentialsResponse, IntercomCredentials>,
        networkConnectionUtils: NetworkConnectionUtils
    ) = IntercomCredentialsRepository(
        logger,
        getIntercomCredentialsService,
        intercomCredentialsStore,
        intercomCredentialsMapper,
        networkConnectionUtils
    )

    fun provideCredentialsStore(
        intercomCredentialsDatabase: IntercomCredentialsDatabase,
        subject: Subject<Option<IntercomCredentials>>
    ): SingleValueCache<IntercomCredentials> {
        // The same subject instance must reach every holder that should see cache updates, since
        // each provideCredentialsSubject call makes a new one.
        return SubjectCache(
            intercomCredentialsDatabase.credentialsDao(),
            subject
        )
    }

    fun provideCredentialsSubject(): Subject<Option<IntercomCredentials>> {
        // A BehaviorSubject replays its most recent item to each new subscriber; before its first
        // item it replays nothing.
        return BehaviorSubject.create()
    }
}
