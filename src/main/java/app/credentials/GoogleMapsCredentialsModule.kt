/*
 * Builds the Google Maps credentials objects by hand: a Room database, a subject, a cache over the
 * database's DAO and that subject, the response mapper, and the repository. Each factory takes the
 * outputs of the earlier ones, so provideStore needs the database and subject, and
 * provideRepository needs the store and mapper.
 */
package app.credentials

import android.content.Context
import androidx.room.Room
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import app.format.NetworkConnectionUtils
import app.logging.Logger
import mapping.Mapper
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.googlemaps.GoogleMapsCredentialsDatabase
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetGoogleMapsCredentialsService
import option.Option
import responses.GoogleMapsCredentialsResponse

class GoogleMapsCredentialsModule
{
    // The database file is named after the database class's simple name.
    fun provideDatabase(context: Context): GoogleMapsCredentialsDatabase =
        Room.databaseBuilder(
            context,
            GoogleMapsCredentialsDatabase::class.java,
            GoogleMapsCredentialsDatabase::class.java.simpleName
        )
        .allowMainThreadQueries()
        .build()

    // A BehaviorSubject replays its latest value to each new subscriber, so late observers still
    // get the current credentials.
    fun provideSubject(): Subject<Option<GoogleMapsCredentials>> =
        BehaviorSubject.create()

    // The DAO and the subject are combined into one SingleValueCache, which the repository reads
    // and writes.
    fun provideStore(
        database: GoogleMapsCredentialsDatabase,
        subject: Subject<Option<GoogleMapsCredentials>>
    ): SingleValueCache<GoogleMapsCredentials> =
        SubjectCache(
            database.googleMapsCredentialsDao(),
            subject
        )

    fun provideMapper(): Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials> =
        GoogleMapsCredentialsMapper()

    fun provideRepository(
        logger: Logger,
        service: GetGoogleMapsCredentialsService,
        store: SingleValueCache<GoogleMapsCredentials>,
        mapper: Mapper<GoogleMapsCredentialsResponse, GoogleMapsCredentials>,
        networkConnectionUtils: NetworkConnectionUtils
    ): GoogleMapsCredentialsRepository =
        GoogleMapsCredentialsRepository(
            logger,
            service,
            store,
            mapper,
            networkConnectionUtils
        )
}
