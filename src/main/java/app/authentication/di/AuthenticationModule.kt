/*
 * Dagger module that wires authentication storage and login handling as singletons. A Room
 * database supplies the token DAO. DatabaseBackedStore combines that DAO with a key function
 * (token to its type), one shared BehaviorSubject for the full token list and one shared map of
 * per-type subjects, producing a KeyedCache keyed by AuthenticationType. That cache, the login
 * services and an AuthResponse-to-token mapper are then injected into a single
 * AuthenticationRepository. Because every provider is @Singleton, all consumers of the cache, the
 * subjects and the repository share the same instances within the component.
 */
package app.authentication.di

import android.content.Context
import androidx.room.Room
import app.authentication.di.AuthenticationToken.AuthenticationType
import app.cache.KeyedCache
import app.cache2.DatabaseBackedStore
import app.logging.Logger
import app.network.di.AuthResponse
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import mapping.Mapper
import java.util.HashMap
import lv.bite.manabite.data.repositories.authenticationrepository.AuthenticationDatabase
import lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService
import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService
import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService
import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService
import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService
import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService
import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService
import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService
import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService
import lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService
import lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService
import option.Option

@Module
class AuthenticationModule {

    /**
     * Falls back to destructive migration, so a schema change without a Room migration drops and
     * recreates the tables and any stored tokens are lost. The database file is named after the
     * class's simple name, so renaming the class opens a different file.
     */
    @Provides
    @Singleton
    fun provideAuthenticationDatabase(
        context: Context
    ): AuthenticationDatabase = Room.databaseBuilder(
        context,
        AuthenticationDatabase::class.java,
        AuthenticationDatabase::class.java.simpleName
    ).fallbackToDestructiveMigration().build()

    /**
     * Key function for the token store: each token is keyed by its mutable type field, so the type
     * must be set before a token is saved.
     */
    @Provides
    @Singleton
    fun provideExtractKeyFunctionFactory(): Mapper<AuthenticationToken, AuthenticationType> =
        Mapper(::getAuthenticationType)

    /**
     * A BehaviorSubject replays its latest value to new subscribers; it starts with no value, so
     * subscribers receive nothing until a value is pushed into it.
     */
    @Provides
    @Singleton
    fun createAllTokensSubject(): io.reactivex.subjects.Subject<Option<List<AuthenticationToken>>> =
        io.reactivex.subjects.BehaviorSubject.create()

    /**
     * Starts empty; this same mutable map instance is handed to the store as itemByKeySubject.
     */
    @Provides
    @Singleton
    fun createSubjectsMap(): HashMap<AuthenticationType, io.reactivex.subjects.Subject<Option<AuthenticationToken>>> =
        hashMapOf()

    @Provides
    @Singleton
    fun provideAuthenticationTokenStore(
        extractKeyFromFunctionFactory: Mapper<
            AuthenticationToken,
            AuthenticationType
        >,
        authenticationDatabase: AuthenticationDatabase,
        allSubject: io.reactivex.subjects.Subject<Option<List<AuthenticationToken>>>,
        subject: HashMap<AuthenticationType, io.reactivex.subjects.Subject<Option<AuthenticationToken>>>
    ): KeyedCache<AuthenticationType, AuthenticationToken> = DatabaseBackedStore(
        extractKeyFromFunctionFactory,
        authenticationDatabase.tokenDao(),
        allItemsSubject = allSubject,
        itemByKeySubject = subject
    )

    /**
     * The dagger.Lazy services are not created until the repository first calls get() on them; the
     * other services are built together with the repository.
     */
    @Provides
    @Singleton
    fun createAuthenticationRepository(
        logger: Logger,
        emailLoginService: EmailLoginService,
        banklinkLoginService: dagger.Lazy<BanklinkLoginService>,
        socialNetworkLoginService: SocialNetworkLoginService,
        limitedAuthenticateService: LimitedAuthenticateService,
        reauthenticateService: ReauthenticateService,
        eSignatureLoginService: ESignatureLoginService,
        smartIdLoginService: SmartIdLoginService,
        checkESignatureLoginStateService: dagger.Lazy<CheckESignatureLoginStateService>,
        initESignatureLoginService: dagger.Lazy<InitESignatureLoginService>,
        authorizeESignatureService: dagger.Lazy<AuthorizeESignatureService>,
        initSmartIdLoginService: dagger.Lazy<InitSmartIdLoginService>,
        authenticationTokenStore: KeyedCache<AuthenticationType, AuthenticationToken>,
        emailAuthenticationTokenMapper: Mapper<AuthResponse, AuthenticationToken>
    ): AuthenticationRepository = AuthenticationRepository(
        logger = logger,
        emailLoginService = emailLoginService,
        banklinkLoginService = banklinkLoginService,
        socialNetworkLoginService = socialNetworkLoginService,
        limitedAuthenticateService = limitedAuthenticateService,
        reauthenticateService = reauthenticateService,
        eSignatureLoginService = eSignatureLoginService,
        smartIdLoginService = smartIdLoginService,
        checkESignatureLoginStateService = checkESignatureLoginStateService,
        initESignatureLoginService = initESignatureLoginService,
        authorizeESignatureService = authorizeESignatureService,
        initSmartIdLoginService = initSmartIdLoginService,
        authenticationTokenStore = authenticationTokenStore,
        authenticationMapper = emailAuthenticationTokenMapper
    )

    /**
     * Used by the repository's handleAuthentication to turn every successful AuthResponse into a
     * token.
     */
    @Provides
    @Singleton
    fun provideAuthenticationMapper(): Mapper<AuthResponse, AuthenticationToken> =
        AuthenticationResponseMapper()

    private fun getAuthenticationType(token: AuthenticationToken): AuthenticationType = token.type
}
