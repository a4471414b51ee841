/*
 * Builds the registration dependencies: a Room database whose DAO, paired with a BehaviorSubject,
 * backs a SingleValueCache of RegisterPayload, and a repository that combines that cache with the
 * email, social, resend and verify-email services and a response mapper. The subject and database
 * must be built before provideStore, and the store and mapper before provideRegisterRepository.
 */
package app.register.di

import android.content.Context
import androidx.room.Room
import app.cache.SingleValueCache
import app.cache2.SubjectCache
import app.logging.Logger
import auth.model.SocialNetwork
import lv.bite.manabite.data.repositories.registerrepository.RegisterPayloadDatabase
import lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService
import lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService
import lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService
import lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService
import io.reactivex.functions.BiFunction
import option.Option
import registration.RegisterResponse
import retrofit2.Response
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class RegisterModule {

    fun provideRegisterPayloadDatabase(context: Context): RegisterPayloadDatabase {
        // The database file is named after the class's simple name; fallbackToDestructiveMigration
        // makes Room drop and recreate the tables when no migration exists for a schema version
        // change, so a stored payload is lost rather than the open failing.
        return Room.databaseBuilder(
                context,
                RegisterPayloadDatabase::class.java,
                RegisterPayloadDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration().build()
    }

    fun provideResponseMapper(): BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload> =
            RegisterPayloadMapper()

    fun provideRegisterRepository(
        logger: Logger,
        emailRegisterService: EmailRegisterService,
        socialRegisterService: SocialRegisterService,
        resendEmailVerificationService: ResendEmailVerificationService,
        verifyEmailService: VerifyEmailService,
        store: SingleValueCache<RegisterPayload>,
        mapper: BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload>
    ) = RegisterRepository(
        logger,
        emailRegisterService,
        socialRegisterService,
        resendEmailVerificationService,
        verifyEmailService,
        store,
        mapper
    )

    fun provideStore(
        database: RegisterPayloadDatabase,
        subject: Subject<Option<RegisterPayload>>
    ): SingleValueCache<RegisterPayload> {
        val dao = database.registerPayloadDao()
        return SubjectCache(dao, subject)
    }

    fun provideSubject(): Subject<Option<RegisterPayload>> {
        // A BehaviorSubject replays its latest Option to each new subscriber; created this way it
        // holds no value until the first one is pushed.
        return BehaviorSubject.create<Option<RegisterPayload>>()
    }
}
