package app.di

import analytics.AnalyticsEventHandler
import analytics.AnalyticsEventHandlerImpl
import analytics.AnalyticsUserPropertiesManager
import analytics.GoogleAnalyticsUserPropertiesManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import app.brirara.inject.FeaturesMapper
import app.brirara.inject.FenlaLinDataFactory
import app.brirara.inject.GetFeatureInteractor
import app.brirara.inject.HomeFlowRepositoryFactory
import app.brirara.inject.UpdateFeatureInteractor
import app.config.endpoints.EndpointsFactory
import app.config.endpoints.LatviaEndpointsProvider
import app.config.endpoints.LithuaniaEndpointsProvider
import app.factories.ManagerFactory
import app.factories.SessionFactory
import app.format.FormatterFactory
import app.format.LocaleHelper
import app.format.ViewModelFactory
import app.interactors.GetUserInteractor
import app.logging.AppLogger
import app.logging.CrashlyticsUserIdReporter
import app.logging.Logger
import app.navigation.FlowFactory
import app.navigation.PreferencesFactory
import app.navigation.ProfileFlowFactory
import app.navigation.StorageFactory
import app.settings.SettingsModule
import app.translations.RepositoryTranslationsProvider
import app.translations.TranslationsMapper
import app.translations.TranslationsModule
import app.user.AppUserModule
import app.welcome.WelcomeViewModel
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector
import dagger.android.support.DaggerFragment_MembersInjector
import javax.inject.Provider
import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.base.BaseActivity
import lv.bite.manabite.base.BaseFragment
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.maintenance.MaintenanceActivity
import lv.bite.manabite.features.splash.SplashActivity
import lv.bite.manabite.features.welcome.WelcomeActivity
import maintenance.GetMaintenanceStatusInteractor
import maintenance.MaintenanceViewModel
import network.NetworkModule
import ralvifen.BrireDorDialogTextsForLt
import ralvifen.BrireDorDialogTextsForLv
import ralvifen.BrireDorDialogTextsForRu
import ralvifen.BrireDorDialogTextsProviderImpl
import ralvifen.GetIsBackendCompatibleInteractor

/**
 * The application's component, written by hand in place of the one Dagger would generate.
 *
 * It is built by `DaggerAppComponent.builder().application(app).build()` (ManaBiteApplication) and
 * creates the program's classes through the tree's own modules and factories, one instance each
 * for the application-wide objects. It is the AndroidInjector of the application: DaggerApplication
 * hands [androidInjector] to DaggerAppCompatActivity, DaggerFragment and
 * DaggerAppCompatDialogFragment, and that DispatchingAndroidInjector looks each instance's class up
 * in the map filled by the `put...Injectors` methods, one method a screen group.
 *
 * Adding a screen: put its class into its group's `put...Injectors` method (a new group gets its
 * own method, called from [androidInjectorFactories]), and its view model into that group's
 * `put...ViewModels` method (called from [viewModelProviders]).
 */
class DaggerAppComponent private constructor(private val application: Application) : ApplicationComponent {

    class Builder : ApplicationComponent.Builder {
        private var application: Application? = null

        override fun application(application: Application): Builder {
            this.application = application
            return this
        }

        override fun build(): ApplicationComponent =
            DaggerAppComponent(checkNotNull(application) { "application(Application) was not called" })
    }

    companion object {
        @JvmStatic
        fun builder(): ApplicationComponent.Builder = Builder()
    }

    /*****************************************************
     *
     * APPLICATION-WIDE OBJECTS
     *
     *****************************************************/

    private val context: Context get() = application

    private val logger: Logger by lazy { AppLogger() }

    private val analyticsEventHandler: AnalyticsEventHandler by lazy { AnalyticsEventHandlerImpl(context, logger) }

    private val formatterFactory = FormatterFactory()

    private val networkConnectionUtils by lazy { formatterFactory.createContextStore(context) }

    // storage (Room databases and their caches)

    private val appUserModule = AppUserModule()

    private val appUserRepository by lazy {
        appUserModule.provideAppUserRepository(
            logger, appUserModule.provideAppUserStore(appUserModule.provideAppUserDatabase(context))
        )
    }

    private val settingsModule = SettingsModule()

    private val settingsRepository by lazy {
        settingsModule.provideSettingsRepository(logger, settingsModule.providePreferencesStore(context, logger))
    }

    // network

    private val networkModule = NetworkModule()

    private val endpointsProvider by lazy {
        EndpointsFactory.provideEndpoints(
            LatviaEndpointsProvider.createEndpoints(), LithuaniaEndpointsProvider.createEndpoints()
        )
    }

    private fun retrofitBuilder() = networkModule.provideRetrofitBuilder(
        networkModule.provideRxJava2CallAdapterFactory(), networkModule.provideGsonConverterFactory()
    )

    private fun baseClientBuilder() = networkModule.provideBaseClientBuilder(
        networkModule.provideLanguageInterceptor(logger, getUserLanguageInteractor)
    )

    /**
     * The client of the authentication server (token requests): no token interceptor, since these
     * calls obtain the tokens the other clients send.
     */
    private val authRetrofit: retrofit2.Retrofit by lazy {
        networkModule.provideAlternateRetrofit(
            endpointsProvider,
            networkModule.provideLoggingClient(baseClientBuilder(), networkModule.provideHttpLoggingInterceptor()),
            retrofitBuilder()
        )
    }

    /**
     * The client of the calls made before and without a user login, with the limited token
     * (LimitedAuthInterceptor): start-up (features, compatibility, translations) and the
     * limitedapi services (login steps, registration, password reset).
     */
    private val limitedRetrofit: retrofit2.Retrofit by lazy {
        networkModule.provideRetrofit(
            endpointsProvider,
            networkModule.withRefreshTokenAndLoggingInterceptors(
                baseClientBuilder(),
                networkModule.provideRefreshTokenInterceptor(logger, authenticationRepository),
                networkModule.provideHttpLoggingInterceptor()
            ).build(),
            retrofitBuilder()
        )
    }

    /**
     * The client of the signed-in user's calls (the api services), with the user's token
     * (AuthInterceptor): a refused token is renewed, and when that fails the user is logged out.
     */
    private val retrofit: retrofit2.Retrofit by lazy {
        networkModule.provideRetrofit(
            endpointsProvider,
            networkModule.withAuthAndLoggingInterceptors(
                baseClientBuilder(),
                networkModule.provideAuthInterceptor(
                    logger, authenticationRepository, featuresRepository, dagger.Lazy { logoutInteractor() }, context
                ),
                networkModule.provideHttpLoggingInterceptor()
            ).build(),
            retrofitBuilder()
        )
    }

    // features (maintenance switch)

    private val featuresRepository by lazy {
        app.features.repository.FeaturesRepositoryImpl(
            logger,
            Provider { limitedRetrofit.create(lv.bite.manabite.network.services.api.features.GetFeaturesService::class.java) },
            app.features.repository.FeaturesModule.createFeaturesStore(
                app.features.repository.FeaturesModule.createDatabase(context),
                app.features.repository.FeaturesModule.createSubject()
            ),
            app.features.repository.FeaturesMapper(),
            networkConnectionUtils
        )
    }

    private val getFeaturesInteractor by lazy {
        HomeFlowRepositoryFactory.newInstance(logger, featuresRepository, FeaturesMapper())
    }

    private val getFeatureInteractor: GetFeatureInteractor by lazy {
        FenlaLinDataFactory.newInstance(logger, getFeaturesInteractor)
    }

    private val updateFeatureInteractor by lazy { UpdateFeatureInteractor(logger, featuresRepository) }

    // language and translations

    private val getUserLanguageInteractor by lazy {
        app.factories.ServiceFactory.newInstance(
            logger, SessionFactory.newInstance(logger), appUserRepository, settingsRepository
        )
    }

    private val setUserLanguageInteractor by lazy {
        ManagerFactory.newInstance(logger, appUserRepository, settingsRepository)
    }

    private val translationsModule = TranslationsModule()

    private val translationsRepository by lazy {
        translationsModule.provideTranslationsRepository(
            logger,
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService::class.java),
            app.translations.LocalTranslationsService(com.google.gson.Gson(), context),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.translations.gettranslationslastupdatedate.GetTranslationsLastUpdateDateService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.translations.posttranslation.PostTranslationService::class.java),
            translationsModule.provideTranslationsStore(
                translationsModule.provideTranslationsDatabase(context),
                translationsModule.provideTranslationsSubject()
            ),
            TranslationsMapper(),
            networkConnectionUtils
        )
    }

    // keys the screens looked up without a text, reported once (PostedTranslationsDatabase)
    private val postedTranslationsRepository by lazy {
        lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslationsRepository(
            logger,
            translationsRepository,
            androidx.room.Room.databaseBuilder(
                context,
                lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslationsDatabase::class.java,
                lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslationsDatabase::class.java.simpleName
            ).fallbackToDestructiveMigration().build().postedTranslationsDao()
        )
    }

    private val translationsProvider by lazy {
        RepositoryTranslationsProvider(translationsRepository, postedTranslationsRepository) { LocaleHelper.getUserLanguage(context) }
    }

    private val textFormatter by lazy { formatterFactory.createTextFormatter(context, translationsProvider) }

    // user, session and authentication

    private val authenticationModule = app.authentication.di.AuthenticationModule()

    // the login's services: the token ones (AuthServiceModule, on the authorisation server), the
    // limited api's (auth3.ServiceFactory) and the user's api's (network.auth.ServiceFactory)
    private val authServiceModule = app.network.di.AuthServiceModule()

    private val limitedServiceFactory = app.auth3.ServiceFactory()

    private val apiServiceFactory = app.network.auth.ServiceFactory()

    private val authenticationRepository: app.authentication.di.AuthenticationRepository by lazy {
        authenticationModule.createAuthenticationRepository(
            logger,
            authServiceModule.emailLoginService(authRetrofit),
            dagger.Lazy { limitedServiceFactory.provideBanklinkLoginService(limitedRetrofit) },
            authServiceModule.socialNetworkLoginService(authRetrofit),
            authServiceModule.limitedAuthenticateService(authRetrofit),
            authServiceModule.reauthenticateService(authRetrofit),
            authServiceModule.eSignatureLoginService(authRetrofit),
            authServiceModule.smartIdLoginService(authRetrofit),
            dagger.Lazy { limitedServiceFactory.provideCheckESignatureLoginStateService(limitedRetrofit) },
            dagger.Lazy { limitedServiceFactory.provideInitESignatureLoginService(limitedRetrofit) },
            dagger.Lazy { apiServiceFactory.createAuthorizeESignatureService(retrofit) },
            dagger.Lazy { limitedServiceFactory.provideInitSmartIdLoginService(limitedRetrofit) },
            authenticationModule.provideAuthenticationTokenStore(
                authenticationModule.provideExtractKeyFunctionFactory(),
                authenticationModule.provideAuthenticationDatabase(context),
                authenticationModule.createAllTokensSubject(),
                authenticationModule.createSubjectsMap()
            ),
            authenticationModule.provideAuthenticationMapper()
        )
    }

    private val userModule = app.user2.UserModule()

    /** The Smart-ID authorisation of the signed-in user; it keeps the session of the last initialisation for both pages. */
    private val smartIdAuthorizeRepository by lazy {
        smartid3.SmartIdAuthorizeRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.smartidauthorize.InitSmartIdAuthorizationService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.smartidauthorize.CheckSmartIdAuthorizationStateService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.smartidauthorize.AuthorizeSmartIdService::class.java)
        )
    }

    private val userRepository by lazy {
        userModule.provideUserRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.user.GetUserService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.user.PutUserService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService::class.java),
            userModule.provideUserStore(userModule.provideUserDatabase(context), userModule.provideUserSubject()),
            userModule.provideUserMapper(textFormatter),
            app.user2.UserSingletonFactory.newInstance(),
            networkConnectionUtils
        )
    }

    private val getUserInteractor by lazy { GetUserInteractor(logger, userRepository) }

    private val getIsUserLoggedInInteractor by lazy {
        PreferencesFactory.createInstance(logger, authenticationRepository, userRepository)
    }

    private val getIsPinSetInteractor by lazy { app.pin.GetIsPinSetInteractor(logger, settingsRepository, appUserRepository) }

    private val crashlyticsUserIdReporter by lazy { CrashlyticsUserIdReporter(getUserInteractor) }

    private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager by lazy {
        GoogleAnalyticsUserPropertiesManager(
            context, logger, userRepository, appUserRepository, userSegmentInteractor(), analyticsEventHandler
        )
    }

    private val salesForceManager by lazy {
        app.factories2.ServiceFactory.newInstance(
            logger, context, userRepository,
            userPropertiesForInteractionStudioInteractor(),
            notifications.GetIsNotificationsEnabledInteractor(logger, appUserRepository),
            getUserLanguageInteractor,
            app.factories2.SalesForceHolder.createCoroutineScope()
        )
    }

    // billing accounts (the user segment and the selected number the analytics and SalesForce user
    // properties are read from)

    private val billingAccountsRepository: billing.BillingAccountsDao by lazy {
        val database = billing.BillingAccountsProviders.provideDatabase(context)
        billing.BillingAccountsRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService::class.java),
            billing.BillingAccountsProviders.provideCombinedSource(
                billing.BillingAccountsProviders.createAccountsSubject(),
                billing.BillingAccountsProviders.provideSingleAccountDao(database)
            ),
            billing.BillingAccountsProviders.provideRelay(billing.BillingAccountsProviders.createAccountsRelay()),
            billing.BillingAccountsProviders.provideItemSource(
                billing.BillingAccountsProviders.provideKeyExtractor(),
                billing.BillingAccountsProviders.provideItemDao(database),
                billing.BillingAccountsProviders.createItemsSubject(),
                billing.BillingAccountsProviders.createSubjectMap()
            ),
            billing.BillingAccountsMapper(app.value.HasPartialAccountPredicate()),
            networkConnectionUtils,
            retrofit.create(lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService::class.java)
        )
    }

    private val userSegmentInteractor by lazy {
        app.usersegment.UserSegmentInteractor(logger, billingAccountsRepository, app.usersegment.UserSegmentMapper())
    }

    private fun userSegmentInteractor(): app.usersegment.UserSegmentInteractor = userSegmentInteractor

    private fun userPropertiesForInteractionStudioInteractor(): app.factories2.GetUserPropertiesForInteractionStudioInteractor =
        app.factories2.GetUserPropertiesForInteractionStudioInteractor(
            msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository),
            getUserInteractor,
            userSegmentInteractor,
            app.factories2.UserPropertiesMapper(logger),
            logger
        )

    // GDPR consents (Splash asks whether any number's consent is still unset)

    private val gdprRepository: app.gdpr4.GdprRepository by lazy {
        app.gdpr4.GdprRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.gdpr.GetGdprService::class.java),
            androidx.room.Room.databaseBuilder(
                context,
                lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase::class.java,
                lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase::class.java.simpleName
            ).fallbackToDestructiveMigration().build().getGdprStateDao(),
            retrofit.create(lv.bite.manabite.network.services.api.gdpr.PutGdprService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService::class.java)
        )
    }

    // billing-account passphrases (settings), kept in PassphraseDatabase

    private val passphraseRepository: repository.PassphraseRepository by lazy {
        val database = androidx.room.Room.databaseBuilder(
            context,
            lv.bite.manabite.data.repositories.passphrase.PassphraseDatabase::class.java,
            lv.bite.manabite.data.repositories.passphrase.PassphraseDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration().build()
        repository.PassphraseRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.passphrase.getpassphrase.GetPassphraseService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.passphrase.updatepassphrase.UpdatePassphraseService::class.java),
            app.cache2.DatabaseBackedStore(
                mapping.Mapper<repository.PassphraseData, String> { it.billingAccount },
                database.passphraseDao(),
                io.reactivex.subjects.BehaviorSubject.create(),
                HashMap()
            )
        )
    }

    private fun gdprNonSetDataInteractor(): app.gdpr3.GetGdprNonSetDataInteractor =
        app.gdpr3.GetGdprNonSetDataInteractor(logger, app.gdpr.GdprInfoMapper(), gdprRepository)

    // registration (register group): the registration and its identity verification

    private val registerModule = app.register.di.RegisterModule()

    private val registerRepository: app.register.di.RegisterRepository by lazy {
        registerModule.provideRegisterRepository(
            logger,
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService::class.java),
            registerModule.provideStore(registerModule.provideRegisterPayloadDatabase(context), registerModule.provideSubject()),
            registerModule.provideResponseMapper()
        )
    }

    private val registerVerificationModule = register.verification.RegisterVerificationModule()

    private val registerVerificationRepository: register.verification.RegisterVerificationRepository by lazy {
        registerVerificationModule.provideRepository(
            logger,
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.SendMsisdnVerificationService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.ResendMsisdnVerificationService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.VerifyCodeService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.zenravan.RegisterVerifyZenraVanService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyBanklinkService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.esignature.InitESignatureRegisterVerificationService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.smartid.InitWelvaTixVerificationService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.esignature.CheckESignatureRegisterVerificationStateService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.smartid.CheckWelvaTixVerificationStateService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerificationESignatureService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerificationSmartIdService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyPreauthorizedBanklinkService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerifyPreauthorizedESignatureService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerifyPreauthorizedSmartIdService::class.java),
            registerVerificationModule.provideStore(registerVerificationModule.provideDatabase(context), registerVerificationModule.provideSubject()),
            registerVerificationModule.provideMapper()
        )
    }

    /** The app's flavour is ltProd: Lithuanian numbers (+370, mobile numbers start with 6). */
    private val countryCodePrefixProvider by lazy { country.CountryCodePrefixProvider(CountryFlavor.LT) }

    private val msisdnValidator by lazy {
        app.validation.ValidatorFactory.createMsisdnValidator(tokens.SixToken(), tokens.TwoToken())
    }

    private fun verifyPreauthorizedInteractor() =
        app.register.VerifyPreauthorizedInteractor(logger, authenticationRepository, registerRepository, registerVerificationRepository)

    /**
     * Logging in after a registration: the limited session is logged out first ([logoutInteractor]),
     * then the registration's e-mail and token log in. Used by the e-mail form, the verification screen, code
     * verification and e-mail verification.
     */
    private fun loginAfterRegisterInteractor() = registration.login.LoginAfterRegisterInteractor(
        logger, registerRepository, authenticationRepository, logoutInteractor(), afterLoginInteractor()
    )

    // the notice fetch a push message schedules (FetchNoticesJobService)

    private fun noticesFetcher(): app.notifications.injection.NoticesFetcher =
        app.notifications.injection.NoticesFetcher(logger, noticesRepository)

    // money: invoices, invoice details, payments and saved payment cards

    private fun propertyValidationExceptionHandler() = app.storage.PropertyValidationExceptionHandler(logger)

    private val peldeRioRepository: pelderio.BillingAccountRepository by lazy {
        val database = pelderio.PeldeRioModule.provideDatabase(context)
        pelderio.PeldeRioRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService::class.java),
            pelderio.PeldeRioModule.provideStore(
                pelderio.PeldeRioModule.provideErrorMap(),
                pelderio.PeldeRioModule.provideCache(database),
                pelderio.PeldeRioModule.providePeldeRioList(),
                pelderio.PeldeRioModule.provideHashMap()
            ),
            pelderio.Helper(),
            networkConnectionUtils
        )
    }

    private val invoicesRepository: app.invoices.InvoicesRepository by lazy {
        val module = app.invoices.InvoicesModule()
        module.provideInvoicesRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.invoices.GetInvoicesService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.invoices.GetInvoicePdfFileService::class.java),
            module.provideInvoicesStore(
                module.provideKeyExtractor(),
                module.provideInvoicesDatabase(context),
                module.createInvoicesSubject(),
                module.provideSubjectMap()
            ),
            module.provideInvoicesMapper(),
            networkConnectionUtils
        )
    }

    private val invoiceDetailsRepository: invoicedetails.InvoiceDetailsRepository by lazy {
        val module = invoicedetails.InvoiceDetailsModule()
        module.provideRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.invoices.details.GetInvoiceDetailsService::class.java),
            module.provideEntityStore(
                module.provideKeyExtractor(),
                module.provideDatabase(context),
                module.createAllInvoicesSubject(),
                module.provideSubjectMap()
            ),
            module.provideInvoiceDetailsMapper(),
            networkConnectionUtils
        )
    }

    private val paymentRepository: app.payment.PaymentRepository by lazy {
        app.payment.PaymentRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.payment.banklink.postpaid.InitializePaymentPostpaidService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.banklink.prepaid.InitializePaymentPrepaidService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.creditcard.postpaid.InitializeCreditCardPaymentPostpaidService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.creditcard.prepaid.InitializeCreditCardPaymentPrepaidService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.banklink.GetPaymentStatusService::class.java),
            app.cache2.SubjectCache(
                app.payment.PaymentModule.providePaymentStore(app.payment.PaymentModule.providePaymentDatabase(context)),
                app.payment.PaymentModule.providePaymentSubject()
            ),
            app.payment.PaymentRequestMapper(),
            endpointsProvider
        )
    }

    private val creditCardRepository: app.creditcard.CreditCardRepository by lazy {
        val database = app.creditcard.CreditCardModule.provideCreditCardDatabase(context)
        app.creditcard.CreditCardManager(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards.GetCreditCardsService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.creditcard.DeleteCreditCardService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.creditcard.AddCreditCardService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.payment.creditcard.UpdateCreditCardService::class.java),
            app.cache2.SubjectCache(
                app.creditcard.CreditCardModule.provideCreditCardDao(database),
                app.creditcard.CreditCardModule.provideCreditCardRelay()
            ),
            app.creditcard.CreditCardsResponseMapper(),
            networkConnectionUtils,
            app.payment.PaymentRequestMapper(),
            endpointsProvider
        )
    }

    private val msisdnsTopUpHistoryRepository by lazy {
        msisdnstopuphistory.MsisdnsTopUpHistoryRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.msisdntopuphistory.GetMsisdnTopUpHistoryService::class.java),
            msisdnstopuphistory.TopUpHistoryResponseMapper()
        )
    }

    private val lorsaTixRepository: lorsatix.LorsaTixRepository by lazy {
        val module = lorsatix.LorsaTixModule()
        module.provideRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.usagesummary.preview.GetLorsaTixService::class.java),
            module.provideStore(module.provideKeyExtractor(), module.provideDatabase(context), module.createLorsaTixSubject(), module.provideSubjectMap()),
            module.provideMapper(),
            networkConnectionUtils
        )
    }

    private val usageSummaryDetailedRepository: app.usage2.UsageSummaryDetailedRepository by lazy {
        app.usage2.UsageSummaryDetailedRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCallsUsageSummaryService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedDataUsageSummaryService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedSmsUsageSummaryService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCostsUsageSummaryService::class.java),
            app.cache2.DatabaseBackedStore(
                mapping.Mapper<app.usage2.UsageSummaryDetailedEntity, String> { it.key }, app.usage2.UsageSummaryMemoryCache(),
                io.reactivex.subjects.BehaviorSubject.create(), HashMap()
            ),
            app.usage2.UsageSummaryMapper(),
            networkConnectionUtils
        )
    }

    private fun getSelectedMsisdnOptionInteractor() = msisdn.GetSelectedMsisdnOptionInteractor(logger, billingAccountsRepository)

    private fun getSelectedBillingAccountInteractor() =
        app.interactors.GetSelectedBillingAccountInteractor(logger, billingAccountsRepository)

    private fun invoicesInteractor() = app.invoice.ui.InvoicesInteractor(
        logger,
        peldeRioRepository,
        msisdnsTopUpHistoryRepository,
        invoicesRepository,
        getSelectedBillingAccountInteractor(),
        getSelectedMsisdnOptionInteractor(),
        app.invoice.ui.TopUpHistoryMapper(textFormatter, translationsProvider),
        app.invoice.ui.InvoicesMapper(textFormatter, translationsProvider),
        billing2.BillingAccountsStreamSource(billingAccountsRepository)
    )

    private fun getInvoicePdfFileInteractor() = app.interactors.GetInvoicePdfFileInteractor(
        getSelectedBillingAccountInteractor(), invoicesRepository, formatterFactory.createInvoicePdfFiles(context, logger), logger
    )

    /**
     * The selected number's plan and billing summary (PeldeRio, prepaid or postpaid): the invoices
     * tab's balance messages, the dashboard's header and the tariff pages.
     */
    private fun getPeldeRioInteractor() = app.di.session.GetPeldeRioInteractor(
        logger,
        peldeRioRepository,
        invoicesRepository,
        getSelectedMsisdnOptionInteractor(),
        getSelectedBillingAccountInteractor(),
        billing.permissions.HasInvoicesEditPermissionInteractor(
            logger, billing.permissions.GetMsisdnLevelPermissionsInteractor(logger, getSelectedMsisdnOptionInteractor())
        ),
        billing.permissions.HasInvoicesViewPermissionInteractor(
            logger, billing.permissions.GetMsisdnLevelPermissionsInteractor(logger, getSelectedMsisdnOptionInteractor())
        ),
        app.value.GetIsSingleNumberInteractor(logger, getSelectedBillingAccountInteractor(), app.value.HasPartialAccountPredicate()),
        tvservices.GetTvServicesInteractor(
            logger, getSelectedBillingAccountInteractor(),
            tvservices.GetTvServicesForBillingAccountInteractor(
                logger, tvServicesRepository, tvservices.TvServicesMapper(textFormatter), getUserLanguageInteractor, translationsProvider
            )
        ),
        getFeatureInteractor,
        app.di.session.PrepaidPeldeRioMapper(logger, textFormatter),
        app.di.session.PostpaidPeldeRioMapper(logger, textFormatter),
        translationsProvider
    )

    private fun usageSummaryDetailedMapper() = app.usage.UsageSummaryDetailedMapper(textFormatter)

    private fun creditCardsInteractors() = Triple(
        app.datasources.CredentialsLocalDataSource(logger, creditCardRepository, payment.creditcard.CreditCardsMapper()),
        app.datasources.DeleteCreditCardInteractor(logger, creditCardRepository),
        app.datasources.CredentialsRemoteDataSource(logger, creditCardRepository)
    )

    /**
     * The payment screen's view model: the bank-link and card pages it hosts are told of it (their
     * view models report to it), so the last one created is kept.
     */
    private var initiatePaymentContract: payment.InitiatePaymentContract? = null

    /*****************************************************
     *
     * VIEW MODELS
     *
     *****************************************************/

    private val viewModelProviders: Map<Class<out ViewModel>, Provider<ViewModel>> by lazy {
        HashMap<Class<out ViewModel>, Provider<ViewModel>>().also {
            putStartViewModels(it)
            putRegisterViewModels(it)
            putLoginViewModels(it)
            putSettingsViewModels(it)
            putMoneyViewModels(it)
            putSupportViewModels(it)
            putDashboardViewModels(it)
            putTariffViewModels(it)
            putDevicesViewModels(it)
        }
    }

    private val viewModelFactory by lazy { ViewModelFactory(viewModelProviders) }

    /** Splash, Welcome and Maintenance. */
    private fun putStartViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[app.navigation.SplashViewModel::class.java] = Provider {
            FlowFactory.createInstance(
                logger,
                GetIsBackendCompatibleInteractor(
                    logger,
                    briredor.BrireDorRepositoryImpl(logger, limitedRetrofit.create(lv.bite.manabite.network.services.api.briredor.GetBrireDorService::class.java), briredor.BrireDorMapper())
                ),
                getIsUserLoggedInInteractor,
                StorageFactory.createInstance(logger, translationsRepository),
                gdprNonSetDataInteractor(),
                getIsPinSetInteractor,
                BrireDorDialogTextsProviderImpl(
                    logger, BrireDorDialogTextsForLv(context), BrireDorDialogTextsForLt(context), BrireDorDialogTextsForRu(context),
                    getUserLanguageInteractor
                ),
                ProfileFlowFactory.createInstance(logger, formatterFactory.createInvoicePdfFiles(context, logger))
            )
        }
        map[WelcomeViewModel::class.java] = Provider {
            WelcomeViewModel(logger, getUserLanguageInteractor, setUserLanguageInteractor, translationsProvider)
        }
        map[MaintenanceViewModel::class.java] = Provider {
            MaintenanceViewModel(
                logger,
                GetMaintenanceStatusInteractor(logger, featuresRepository, getFeatureInteractor, getIsUserLoggedInInteractor),
                translationsProvider
            )
        }
    }

    /**
     * Register, RegisterSuccess, the verification screen, code verification and e-mail verification.
     * The view models of the register form and of the verification steps take their activity's
     * view model as listener: their fragments get them from [putRegisterInjectors]. Four of them log
     * in after the registration ([loginAfterRegisterInteractor]).
     */
    private fun putRegisterViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[register.verification2.RegisterVerificationViewModel::class.java] = Provider {
            register.verification2.RegisterVerificationViewModel(
                logger, propertyValidationExceptionHandler(), translationsProvider, loginAfterRegisterInteractor(), getFeatureInteractor
            )
        }
        map[app.viewmodel.verification.CodeVerificationViewModel::class.java] = Provider {
            app.viewmodel.verification.CodeVerificationViewModel(
                logger,
                app.viewmodel.verification.VerifyCodeInteractor(
                    logger, analyticsEventHandler, analyticsUserPropertiesManager, registerRepository, registerVerificationRepository
                ),
                app.viewmodel.verification.ResendMsisdnVerificationInteractor(logger, registerVerificationRepository),
                loginAfterRegisterInteractor(), propertyValidationExceptionHandler(), textFormatter, translationsProvider
            )
        }
        map[app.injection.screens.VerifyEmailViewModel::class.java] = Provider {
            app.injection.screens.VerifyEmailViewModel(
                logger, propertyValidationExceptionHandler(), translationsProvider,
                app.injection.screens.EmailLoginInteractor(logger, analyticsUserPropertiesManager, registerRepository),
                loginAfterRegisterInteractor()
            )
        }
        map[app.register.RegisterViewModel::class.java] = Provider {
            app.register.RegisterViewModel(
                logger, analyticsEventHandler, app.storage.PropertyValidationExceptionHandler(logger), translationsProvider
            )
        }
        map[app.di.factory.RegisterViewModel::class.java] = Provider {
            app.di.factory.RepositoryFactory.provideRepository(
                logger, translationsProvider, app.storage.PropertyValidationExceptionHandler(logger),
                app.di.factory.GatewayFactory.provideGateway(app.di.factory.RegisterModule(), logger, registerRepository)
            )
        }
    }

    /**
     * Login area: login, forgot and reset password, onboarding, set and change PIN, unlock,
     * disable fingerprint, notification permission. The login-method fragments' view models report
     * to their screen's LoginViewModel: see [loginMethodViewModelFactory].
     */
    private fun putLoginViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[app.login.LoginViewModel::class.java] = Provider {
            app.login.LoginViewModel(
                logger, getIsOnBoardingShownInteractor(), propertyValidationExceptionHandler(), getIsOnBoardingShownInteractor(),
                translationsProvider, gdprNonSetDataInteractor(),
                app.login.PutChangeEmailInteractor(logger, logoutInteractor(), authenticationRepository, userRepository),
                getFeatureInteractor
            )
        }
        map[app.forgotpassword.ForgotPasswordViewModel::class.java] = Provider {
            app.forgotpassword.ForgotPasswordViewModel(
                logger, propertyValidationExceptionHandler(), app.validation.EmailValidator(),
                app.forgotpassword.PostResetPasswordInteractor(logger, resetPasswordRepository), translationsProvider
            )
        }
        map[resetpassword.ResetPasswordViewModel::class.java] = Provider {
            resetpassword.ResetPasswordViewModel(
                logger, propertyValidationExceptionHandler(), app.validation.PasswordStrengthChecker(),
                resetpassword.PutResetPasswordInteractor(logger, resetPasswordRepository), translationsProvider
            )
        }
        map[app.fenlalin.inject.OnBoardingViewModel::class.java] = Provider {
            val fingerprintUtils = app.event.FingerprintUtils(context, translationsProvider, logger)
            val hasNoneEnrolledFingers = app.fingerprint.GetHasNoneEnrolledFingersInteractor(logger, fingerprintUtils)
            app.fenlalin.inject.OnBoardingViewModel(
                logger, propertyValidationExceptionHandler(),
                app.fingerprint.GetIsFingerprintAvailableInteractor(logger, fingerprintUtils), hasNoneEnrolledFingers,
                app.fingerprint.EnableFingerprintInteractor(logger, settingsRepository), gdprNonSetDataInteractor(),
                app.fenlalin.inject.OnBoardingAnalyticsSenderImpl(
                    logger, analyticsEventHandler, notifications.GetIsNotificationsEnabledInteractor(logger, appUserRepository),
                    app.fingerprint.GetIsFingerprintEnabledInteractor(logger, hasNoneEnrolledFingers, settingsRepository),
                    getIsPinSetInteractor
                ),
                translationsProvider
            )
        }
        map[app.checkpin.CheckPinViewModel::class.java] = Provider {
            val fingerprintUtils = app.event.FingerprintUtils(context, translationsProvider, logger)
            app.checkpin.CheckPinViewModel(
                logger, app.pin.GetIsPinCorrectInteractor(logger, settingsRepository, appUserRepository),
                app.fingerprint.GetIsFingerprintEnabledInteractor(
                    logger, app.fingerprint.GetHasNoneEnrolledFingersInteractor(logger, fingerprintUtils), settingsRepository
                ),
                logoutInteractor(), translationsProvider
            )
        }
        map[app.setpin.SetPinViewModel::class.java] = Provider {
            app.setpin.SetPinViewModel(logger, translationsProvider, app.pin.SetPinSetInteractor(logger, appUserRepository))
        }
        map[app.di.changepin.ChangePinViewModel::class.java] = Provider {
            app.di.changepin.ChangePinViewModel(
                logger, app.storage.PropertyValidationExceptionHandler(logger),
                app.pin.GetIsPinCorrectInteractor(logger, settingsRepository, appUserRepository),
                app.pin.SetPinSetInteractor(logger, appUserRepository), translationsProvider
            )
        }
        map[auth.fingerprint.DisableFingerprintViewModel::class.java] = Provider {
            auth.fingerprint.DisableFingerprintViewModel(logger, app.storage.PropertyValidationExceptionHandler(logger), translationsProvider)
        }
        map[notification.permission.NotificationPermissionViewModel::class.java] = Provider {
            notification.permission.NotificationPermissionViewModel(
                logger, app.notifications.injection.PushNotificationPermissionRequiredInteractor(logger, settingsRepository), translationsProvider
            )
        }
    }

    private fun getIsOnBoardingShownInteractor() = app.login.GetIsOnBoardingShownInteractor(logger, settingsRepository)

    private val resetPasswordRepository by lazy {
        resetpassword2.ResetPasswordRepository(
            logger,
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.resetpassword.PostResetPasswordService::class.java),
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.resetpassword.PutResetPasswordService::class.java)
        )
    }

    /** What every login method runs after the token is stored: the user is fetched, notifications enabled. */
    private fun afterLoginInteractor() = app.onboarding.notifications.FetchUserAndEnableNotifications(
        userRepository, featuresRepository, notifications.SetNotificationsEnabledInteractor(logger, appUserRepository)
    )

    /** The bank-link calls: a login's bank page, the identity authorizations' bank pages. */
    private val banklinkRepository: banklinkdata.BanklinkRepository by lazy {
        banklinkdata.BanklinkRepositoryImpl(
            logger,
            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.banklink.init.InitBanklinkService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.banklink.InitializeSwedbankService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.banklink.InitializeSebService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.banklink.InitializeDnbService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.banklink.InitializeCitadeleService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.banklink.InitializeFakeService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.banklink.AuthorizeBanklinkService::class.java)
        )
    }

    /**
     * The view models of the login-method fragments (e-mail, bank link, e-signature and Smart-ID
     * with their confirmations, social networks) take the
     * LoginView of the screen that hosts them: the host's LoginViewModel.
     */
    private fun loginMethodViewModelFactory(host: androidx.fragment.app.FragmentActivity): ViewModelFactory {
        val loginView: app.login.LoginView =
            androidx.lifecycle.ViewModelProvider(host, viewModelFactory)[app.login.LoginViewModel::class.java]
        val map = HashMap<Class<out ViewModel>, Provider<ViewModel>>()
        map[app.di.factories.EmailLoginViewModel::class.java] = Provider {
            app.di.factories.EmailLoginViewModel(
                logger, propertyValidationExceptionHandler(), loginView,
                app.di.factories.EmailLoginInteractor(
                    logger, app.di.factories.EmailLoginAnalyticsSender(logger, analyticsEventHandler), authenticationRepository,
                    afterLoginInteractor()
                ),
                app.validation.EmailValidator(), app.validation.NotEmptyValidator(), translationsProvider
            )
        }
        map[app.di.services.ESignatureLoginViewModel::class.java] = Provider {
            app.di.services.ESignatureLoginViewModel(
                logger, propertyValidationExceptionHandler(), loginView,
                app.di.services.InitESignatureLoginInteractor(logger, authenticationRepository), msisdnValidator,
                app.validation.PhoneNumberValidator(), translationsProvider, countryCodePrefixProvider, textFormatter
            )
        }
        map[esignature.login2.ESignatureLoginConfirmViewModel::class.java] = Provider {
            esignature.login2.ESignatureLoginConfirmViewModel(
                logger, loginView, esignature.login2.ESignatureLoginInteractor(logger, authenticationRepository, afterLoginInteractor()),
                app.esignature2.CheckESignatureStateInteractor(app.auth.GetESignatureLoginStateInteractor(logger, authenticationRepository), logger),
                translationsProvider
            )
        }
        map[app.banklink.BanklinkLoginViewModel::class.java] = Provider {
            val analyticsSender = app.banklink.BanklinkLoginAnalyticsSender(logger, analyticsEventHandler)
            app.banklink.BanklinkLoginViewModel(
                logger, app.banklink.BanklinkInitInteractor(logger, banklinkRepository), propertyValidationExceptionHandler(),
                app.banklink.BanklinkLoginInteractor(logger, analyticsSender, analyticsEventHandler, authenticationRepository, afterLoginInteractor()),
                analyticsSender, analyticsEventHandler, loginView, textFormatter, translationsProvider,
                app.quatalia.QuataLiaModule.selectQuataLiaProvider(app.quatalia.ExtendedBankSet(), app.quatalia.BalticBankSet()),
                endpointsProvider
            )
        }
        map[smartid.login.SmartIdLoginViewModel::class.java] = Provider {
            smartid.login.SmartIdLoginViewModel(
                logger, propertyValidationExceptionHandler(), loginView,
                smartid.login.InitSmartIdLoginInteractor(logger, authenticationRepository), app.validation.PhoneNumberValidator(),
                translationsProvider, textFormatter
            )
        }
        map[app.smartid.login.SmartIdLoginConfirmViewModel::class.java] = Provider {
            app.smartid.login.SmartIdLoginConfirmViewModel(
                logger, loginView, app.smartid.login.SmartIdLoginInteractor(logger, authenticationRepository, afterLoginInteractor()),
                smartid.confirm.CheckSmartIdStateInteractor(
                    app.smartid.login.GetSmartIdLoginStateInteractor(
                        logger,
                        app.smartid.login.SmartIdLoginSessionApi(
                            logger, authenticationRepository,
                            limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.smartid.checkstate.CheckSmartIdLoginStateService::class.java)
                        )
                    ),
                    logger
                ),
                translationsProvider
            )
        }
        map[login.SocialNetworkLoginViewModel::class.java] = Provider {
            login.SocialNetworkLoginViewModel(
                logger, propertyValidationExceptionHandler(), loginView,
                login.EmailLoginInteractor(
                    logger, analyticsEventHandler, authenticationRepository, login.SocialLoginAnalyticsSender(logger, analyticsEventHandler),
                    afterLoginInteractor()
                ),
                translationsProvider, textFormatter
            )
        }
        return ViewModelFactory(map)
    }

    /**
     * Logout: the tokens removed, every local store cleared (ClearDataInteractor), the PIN and
     * notifications reset. Settings, the unlock screen, the e-mail change link and the login after
     * a registration use it.
     */
    private fun logoutInteractor(): app.interactors.LogoutInteractor = logout

    private val logout by lazy {
        app.interactors.LogoutInteractor(
            logger, authenticationRepository,
            app.interactors.ClearDataInteractor(
                logger, billingAccountsRepository, peldeRioRepository, msisdnsTopUpHistoryRepository,
                customerSupportBusinessManagerRepository, customerSupportRetailStoresRepository, mivaVikRepository,
                additionalServiceRepository, invoicesRepository, offersRepository, tariffPlanRepository, lorsaTixRepository,
                usageSummaryDetailedRepository, passphraseRepository, serviceBlockingRepository, gdprRepository, welbeRoRepository,
                dradaVelRepository, creditLimitRepositoryLv, userRepository, noticesRepository, creditCardRepository,
                remoteCacheRepository, numberDuplicateRepository, tvServicesRepository, tvServicesTransactionsRepository
            ),
            app.pin.SetPinSetInteractor(logger, appUserRepository), settingsRepository,
            notifications.SetNotificationsEnabledInteractor(logger, appUserRepository)
        )
    }

    /** The notices kept on the device (cleared at logout). */
    private val noticesRepository: app.notice.NoticeDao by lazy {
        app.notice.NoticesRepositoryImpl(
            logger,
            app.cache2.DatabaseBackedStore(
                app.notice.NoticesModule.provideNoticeIdMapper(),
                app.notice.NoticesModule.provideNoticeStore(app.notice.NoticesModule.provideDatabase(context)),
                app.notice.NoticesModule.createNoticeSubject(), app.notice.NoticesModule.provideNoticeMap()
            ),
            app.notice.NoticeMapper(), salesForceManager, app.factories2.InboxMessageMapper()
        )
    }

    /** The keys of the server-side caches of the user's data (cleared at logout). */
    private val remoteCacheRepository by lazy {
        val module = app.remotecache.RemoteCacheModule()
        module.provideRemoteCacheRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.remotecache.getremotecachekeys.GetRemoteCacheKeysService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.remotecache.clearremotecache.ClearRemoteCacheService::class.java),
            module.provideRemoteCacheKeyStore(
                module.provideKeyExtractor(), module.provideDatabase(context), module.createAllKeysSubject(), module.provideSubjectMap()
            ),
            module.provideKeyMapper(), networkConnectionUtils
        )
    }

    /** Invoice details, payment (bank link, card) and saved payment cards. */
    private fun putMoneyViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[app.invoicedetails.InvoiceDetailsViewModel::class.java] = Provider {
            app.invoicedetails.InvoiceDetailsViewModel(
                logger,
                propertyValidationExceptionHandler(),
                app.invoicedetails.GetInvoiceDetailsInteractor(
                    logger,
                    getSelectedBillingAccountInteractor(),
                    invoiceDetailsRepository,
                    invoicesInteractor(),
                    billing.permissions.HasInvoicesEditPermissionInteractor(
                        logger, billing.permissions.GetMsisdnLevelPermissionsInteractor(logger, getSelectedMsisdnOptionInteractor())
                    ),
                    getFeatureInteractor,
                    app.invoicedetails.InvoiceDetailsMapper(textFormatter)
                ),
                getInvoicePdfFileInteractor(),
                textFormatter,
                translationsProvider
            )
        }
        map[payment.InitiatePaymentViewModel::class.java] = Provider {
            payment.InitiatePaymentViewModel(
                logger,
                payment.GetInitialPaymentDataInteractor(
                    logger, msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository), invoicesRepository, peldeRioRepository
                ),
                translationsProvider,
                propertyValidationExceptionHandler()
            ).also { initiatePaymentContract = it }
        }
        map[app.payment.banklink.PaymentBanklinkViewModel::class.java] = Provider {
            app.payment.banklink.PaymentBanklinkViewModel(
                logger,
                checkNotNull(initiatePaymentContract) { "the payment screen's view model comes first" },
                propertyValidationExceptionHandler(),
                app.payment.banklink.InitPaymentBanklinkInteractor(
                    logger, analyticsEventHandler, paymentRepository, msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository), peldeRioRepository
                ),
                endpointsProvider
            )
        }
        map[payment.creditcard.PaymentCreditCardViewModel::class.java] = Provider {
            val (saved, delete, update) = creditCardsInteractors()
            payment.creditcard.PaymentCreditCardViewModel(
                logger,
                checkNotNull(initiatePaymentContract) { "the payment screen's view model comes first" },
                propertyValidationExceptionHandler(),
                saved,
                delete,
                payment.creditcard.InitPaymentCreditCardInteractor(
                    logger, analyticsEventHandler, paymentRepository, creditCardRepository,
                    msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository), peldeRioRepository
                ),
                translationsProvider,
                update,
                endpointsProvider
            )
        }
        map[app.invoice.ui.InvoicesViewModel::class.java] = Provider {
            app.invoice.ui.InvoicesViewModel(
                logger,
                invoicesInteractor(),
                getPeldeRioInteractor(),
                getInvoicePdfFileInteractor(),
                translationsProvider,
                app.di.providers.ContextRegistry(context),
                textFormatter,
                propertyValidationExceptionHandler(),
                dashboardNavigation
            )
        }
        map[app.usage.UsageSummaryViewModel::class.java] = Provider {
            app.usage.UsageSummaryViewModel(
                logger,
                app.usagesummary.SetUsageSummarySelectedDateInteractor(logger, usageSummaryDetailedRepository),
                app.usagesummary.GetUsageSummaryDateChangedInteractor(logger, usageSummaryDetailedRepository),
                app.usagesummary.GetLorsaTixInteractor(
                    logger, getSelectedMsisdnOptionInteractor(),
                    app.usage.LorsaTixMapper(textFormatter, app.usage.UsageSummaryStringFormatUtils()),
                    peldeRioRepository, lorsaTixRepository, translationsProvider
                ),
                propertyValidationExceptionHandler(),
                app.di.providers.ContextRegistry(context),
                translationsProvider,
                textFormatter,
                dashboardNavigation
            )
        }
        map[app.usage.UsageSummaryTabsViewModel::class.java] = Provider {
            app.usage.UsageSummaryTabsViewModel(
                logger,
                app.usagesummary.GetUsageSummaryDetailedInteractor(
                    logger, getSelectedMsisdnOptionInteractor(), usageSummaryDetailedMapper(), peldeRioRepository, usageSummaryDetailedRepository
                ),
                app.usagesummary.RequestPreviousMonthUsageSummaryInteractor(
                    logger, getSelectedMsisdnOptionInteractor(), usageSummaryDetailedMapper(), peldeRioRepository, usageSummaryDetailedRepository
                ),
                app.usagesummary.GetUsageSummaryDateChangedInteractor(logger, usageSummaryDetailedRepository),
                app.interactors.GetLinkToFullVersionInteractor(logger, userRepository),
                translationsProvider,
                app.di.providers.ContextRegistry(context),
                textFormatter,
                app.usage.UsageSummaryStringFormatUtils(),
                dashboardNavigation
            )
        }
        map[bankselect.BankSelectViewModel::class.java] = Provider {
            bankselect.BankSelectViewModel(
                logger, translationsProvider, textFormatter,
                app.quatalia.QuataLiaModule.selectQuataLiaProvider(app.quatalia.ExtendedBankSet(), app.quatalia.BalticBankSet())
            )
        }
        map[app.payment2.PaymentSettingsViewModel::class.java] = Provider {
            val (saved, delete, update) = creditCardsInteractors()
            app.payment2.PaymentSettingsViewModel(
                logger,
                translationsProvider,
                propertyValidationExceptionHandler(),
                saved,
                app.payment2.AddCreditCardInteractor(logger, creditCardRepository),
                delete,
                update,
                endpointsProvider
            )
        }
    }

    // customer support (hub, business manager, FAQ, feedback, retail stores)

    private val getSelectedBillingAccountInteractor by lazy {
        app.interactors.GetSelectedBillingAccountInteractor(logger, billingAccountsRepository)
    }

    private val getSelectedMsisdnInteractor by lazy { msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository) }

    private val isTextFoundInSearchInteractor by lazy {
        core.IsTextFoundInSearchInteractor(logger, core.TextTransliterator())
    }

    private val customerSupportBusinessManagerRepository by lazy {
        val module = customersupport.CustomerSupportBusinessManagerModule()
        module.bindRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.customersupport.businessmanager.GetCustomerSupportBusinessManagerService::class.java),
            module.bindStore(module.provideKeyExtractor(), module.bindDatabase(context), module.bindSubject(), module.bindSubjectMap()),
            module.bindMapper(),
            networkConnectionUtils
        )
    }

    private val getCustomerSupportBusinessManagerInteractor by lazy {
        customersupport3.GetCustomerSupportBusinessManagerInteractor(logger, customerSupportBusinessManagerRepository)
    }

    private val intercomCredentialsRepository by lazy {
        val module = app.intercom.IntercomModule()
        module.provideRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.thirdpartycredentials.GetIntercomCredentialsService::class.java),
            module.provideCredentialsStore(module.provideIntercomDatabase(context), module.provideCredentialsSubject()),
            module.provideCredentialsMapper(),
            networkConnectionUtils
        )
    }

    private val googleMapsCredentialsProvider by lazy {
        val module = app.credentials.GoogleMapsCredentialsModule()
        customersupport.injection.GoogleMapsCredentialsProvider(
            logger,
            module.provideRepository(
                logger,
                retrofit.create(lv.bite.manabite.network.services.api.thirdpartycredentials.GetGoogleMapsCredentialsService::class.java),
                module.provideStore(module.provideDatabase(context), module.provideSubject()),
                module.provideMapper(),
                networkConnectionUtils
            )
        )
    }

    /** Google's maps web services (the distance matrix); the setting maps.base.url points it elsewhere. */
    private val mapsRetrofit: retrofit2.Retrofit by lazy {
        retrofitBuilder()
            .baseUrl(System.getProperty("maps.base.url", "https://maps.googleapis.com/"))
            .client(networkModule.provideLoggingClient(baseClientBuilder(), networkModule.provideHttpLoggingInterceptor()))
            .build()
    }

    private val customerSupportRetailStoresRepository by lazy {
        val module = customersupport.retailstores.RetailStoreModule()
        module.provideRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.customersupport.retailstores.GetRetailStoresService::class.java),
            app.distance.inject.DistanceMatrixServiceFactory.newInstance(app.distance.inject.RetrofitProviderHolder(), mapsRetrofit),
            module.provideStore(module.provideKeyExtractor(), module.provideDatabase(context), module.createAllSubject(), module.provideSubjectMap()),
            module.provideMapper(),
            networkConnectionUtils
        )
    }

    private val distanceMatrixProvider by lazy { distancematrix.DistanceMatrixProvider(logger, customerSupportRetailStoresRepository) }

    private val queryRetailStoresInteractor by lazy {
        interactor.QueryRetailStoresInteractor(logger, isTextFoundInSearchInteractor, customerSupportRetailStoresRepository)
    }

    private val customerSupportFaqRepository by lazy {
        val provider = app.support.faq.CustomerSupportFaqProvider()
        provider.createRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.customersupport.faq.GetFaqService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.customersupport.faq.PostFaqRateService::class.java),
            provider.createStore(provider.createKeyExtractor(), provider.createDatabase(context), provider.createAllFaqSubject(), provider.createSubjectMap()),
            provider.createFaqMapper(),
            networkConnectionUtils
        )
    }

    private val customerSupportFeedbackTopicRepository by lazy {
        val module = customersupport2.CustomerSupportFeedbackModule()
        module.provideRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.customersupport.feedback.GetFeedbackTopicsService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.customersupport.feedback.PostFeedbackService::class.java),
            module.provideFeedbackTopicsStore(module.provideKeyExtractor(), module.provideDatabase(context), module.provideAllSubject(), module.provideSubjectMap()),
            module.provideFeedbackTopicMapper(),
            networkConnectionUtils
        )
    }

    /** Customer support: hub, business manager, FAQ, feedback, retail stores (pages and details). */
    private fun putSupportViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[app.customersupport.CustomerSupportViewModel::class.java] = Provider {
            app.customersupport.CustomerSupportViewModel(
                logger, analyticsEventHandler, app.storage.PropertyValidationExceptionHandler(logger), getUserLanguageInteractor,
                getUserInteractor, getSelectedBillingAccountInteractor, getSelectedMsisdnInteractor,
                app.customersupport.IntercomCredentialsProvider(logger, intercomCredentialsRepository), getFeatureInteractor,
                getCustomerSupportBusinessManagerInteractor,
                app.support.GetEmailContentsInteractor(
                    logger, getUserLanguageInteractor,
                    app.value.GetIsSingleNumberInteractor(logger, getSelectedBillingAccountInteractor, app.value.HasPartialAccountPredicate()),
                    app.support.LtEmailContentsProvider(context), app.support.LvEmailContentsProvider(context), app.support.RuEmailContentsProvider(context),
                    getSelectedMsisdnInteractor, userRepository
                ),
                app.interactors.GetLinkToFullVersionInteractor(logger, userRepository),
                translationsProvider
            )
        }
        map[customersupport3.CustomerSupportBusinessManagerViewModel::class.java] = Provider {
            customersupport3.CustomerSupportBusinessManagerViewModel(
                logger, analyticsEventHandler, app.storage.PropertyValidationExceptionHandler(logger), getUserLanguageInteractor,
                getSelectedBillingAccountInteractor, textFormatter, getCustomerSupportBusinessManagerInteractor, translationsProvider
            )
        }
        map[customersupport4.CustomerSupportFaqViewModel::class.java] = Provider {
            customersupport4.CustomerSupportFaqViewModel(
                logger, analyticsEventHandler, getUserLanguageInteractor, app.storage.PropertyValidationExceptionHandler(logger),
                customersupport4.QueryCustomerSupportFaqInteractor(logger, customerSupportFaqRepository, isTextFoundInSearchInteractor),
                customersupport4.PostCustomerSupportFaqRateInteractor(logger, customerSupportFaqRepository),
                translationsProvider
            )
        }
        map[app.customersupport2.CustomerSupportFeedbackViewModel::class.java] = Provider {
            app.customersupport2.CustomerSupportFeedbackViewModel(
                logger, getSelectedMsisdnInteractor, app.storage.PropertyValidationExceptionHandler(logger), getUserInteractor,
                app.customersupport2.QueryCustomerSupportFeedbackTopicsInteractor(logger, customerSupportFeedbackTopicRepository),
                app.customersupport2.PostCustomerSupportFeedbackInteractor(logger, customerSupportFeedbackTopicRepository),
                translationsProvider, textFormatter
            )
        }
        map[customersupport.injection.CustomerSupportRetailStoresViewModel::class.java] = Provider {
            customersupport.injection.CustomerSupportRetailStoresViewModel(logger, app.storage.PropertyValidationExceptionHandler(logger), translationsProvider)
        }
        map[app.ralleria.CustomerSupportRetailStoresListViewModel::class.java] = Provider {
            app.ralleria.CustomerSupportRetailStoresListViewModel(
                logger, app.storage.PropertyValidationExceptionHandler(logger), queryRetailStoresInteractor, distanceMatrixProvider,
                googleMapsCredentialsProvider, isTextFoundInSearchInteractor, translationsProvider
            )
        }
        map[app.customersupport.retailstores2.RetailStoresMapViewModel::class.java] = Provider {
            app.customersupport.retailstores2.RetailStoresMapViewModel(
                logger, app.storage.PropertyValidationExceptionHandler(logger), queryRetailStoresInteractor, translationsProvider
            )
        }
        map[app.customersupport.retailstores.CustomerSupportRetailStoresDetailsViewModel::class.java] = Provider {
            app.customersupport.retailstores.CustomerSupportRetailStoresDetailsViewModel(
                logger,
                app.customersupport.retailstores.QueryCustomerSupportRetailStoresInteractor(logger, customerSupportRetailStoresRepository),
                app.storage.PropertyValidationExceptionHandler(logger), distanceMatrixProvider, googleMapsCredentialsProvider,
                translationsProvider
            )
        }
    }

    /**
     * Settings: GDPR questionnaire and GDPR settings with their account and number pickers, app
     * settings, profile, change password, social networks and the billing-account passphrase. The
     * settings menu (LogoutInteractor) follows once its chain is in the component.
     */
    private fun putSettingsViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[app.gdpr.GdprViewModel::class.java] = Provider {
            app.gdpr.GdprViewModel(
                logger, translationsProvider, app.storage.PropertyValidationExceptionHandler(logger),
                app.gdpr3.SendGdprAnswersInteractor(logger, gdprRepository, app.gdpr.GdprQuestionsToAnswersMapper()),
                app.gdpr3.GetGdprQuestionsInteractor(gdprRepository, app.gdpr.GdprQuestionsMapper())
            )
        }
        map[app.gdpr2.DorleRexViewModel::class.java] = Provider {
            val gdprConsentsModule = app.gdpr2.GdprConsentsModule()
            val getAllGdprConsentsInteractor = app.gdpr2.GetAllGdprConsentsInteractor(
                logger, gdprConsentsModule.provideGdprConsentsMapper(), gdprRepository,
                msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository)
            )
            app.gdpr2.DorleRexViewModel(
                logger,
                getAllGdprConsentsInteractor,
                gdprConsentsModule.provideGdprConsentsForSelectedAccountAndMsisdnInteractor(
                    logger, getAllGdprConsentsInteractor, gdprConsentsModule.provideGdprConsentsForSelectedAccountAndMsisdnMapper()
                ),
                gdprConsentsModule.provideGdprConsentsUseCase(logger, gdprRepository),
                app.storage.PropertyValidationExceptionHandler(logger),
                translationsProvider,
                textFormatter
            )
        }
        map[accountselect.AccountSelectViewModel::class.java] = Provider {
            accountselect.AccountSelectViewModel(
                logger, app.storage.PropertyValidationExceptionHandler(logger),
                accountselect.QueryAccountsInteractor(logger, core.IsTextFoundInSearchInteractor(logger, core.TextTransliterator())),
                translationsProvider
            )
        }
        map[app.zensanex.ZensaNexViewModel::class.java] = Provider {
            app.zensanex.ZensaNexViewModel(
                logger, app.storage.PropertyValidationExceptionHandler(logger),
                app.zensanex.QueryMsisdnsSingleInteractor(logger, core.IsTextFoundInSearchInteractor(logger, core.TextTransliterator())),
                translationsProvider
            )
        }
        map[app.settings2.AppSettingsViewModel::class.java] = Provider {
            val fingerprintUtils = app.event.FingerprintUtils(context, translationsProvider, logger)
            val hasNoneEnrolledFingers = app.fingerprint.GetHasNoneEnrolledFingersInteractor(logger, fingerprintUtils)
            app.settings2.AppSettingsViewModel(
                logger, analyticsEventHandler, getUserLanguageInteractor, setUserLanguageInteractor, getIsPinSetInteractor,
                app.fingerprint.GetIsFingerprintAvailableInteractor(logger, fingerprintUtils),
                hasNoneEnrolledFingers,
                app.fingerprint.GetIsFingerprintEnabledInteractor(logger, hasNoneEnrolledFingers, settingsRepository),
                app.fingerprint.EnableFingerprintInteractor(logger, settingsRepository),
                translationsProvider
            )
        }
        map[app.profilesettings.ProfileSettingsViewModel::class.java] = Provider {
            app.profilesettings.ProfileSettingsViewModel(
                logger, getUserInteractor, app.storage.PropertyValidationExceptionHandler(logger), app.validation.EmailValidator(),
                app.profilesettings.ChangeUserProfileSettingsInteractor(logger, userRepository), textFormatter, translationsProvider,
                getFeatureInteractor, app.profilesettings.UserModule().createRefreshUserInteractor(logger, userRepository)
            )
        }
        map[changepassword.ChangePasswordViewModel::class.java] = Provider {
            changepassword.ChangePasswordViewModel(
                logger, app.validation.PasswordStrengthChecker(),
                changepassword.PutChangePasswordInteractor(logger, userRepository),
                app.storage.PropertyValidationExceptionHandler(logger), translationsProvider
            )
        }
        map[settings.SettingsViewModel::class.java] = Provider {
            settings.SettingsViewModel(
                logger, app.interactors.GetLinkToFullVersionInteractor(logger, userRepository), logoutInteractor(),
                app.storage.PropertyValidationExceptionHandler(logger), translationsProvider
            )
        }
        map[esignature2.ESignatureAuthorizeViewModel::class.java] = Provider {
            esignature2.ESignatureAuthorizeViewModel(logger, translationsProvider)
        }
        map[smartid.SmartIdAuthorizeViewModel::class.java] = Provider {
            smartid.SmartIdAuthorizeViewModel(logger, translationsProvider)
        }
        map[app.banklink2.BanklinkAuthorizeViewModel::class.java] = Provider {
            app.banklink2.BanklinkAuthorizeViewModel(
                logger, translationsProvider, app.banklink2.InitBanklinkInteractor(logger, banklinkRepository), propertyValidationExceptionHandler(),
                app.banklink2.BanklinkLoginInteractor(logger, banklinkRepository, userRepository), endpointsProvider
            )
        }
        map[passphrase.PassphraseViewModel::class.java] = Provider {
            passphrase.PassphraseViewModel(
                logger, getSelectedBillingAccountInteractor(),
                passphrase.GetPassphraseInteractor(
                    logger, billing.permissions.HasDevicesPurchasesViewPermissionInteractor(logger, billingAccountsRepository), passphraseRepository
                ),
                app.storage.PropertyValidationExceptionHandler(logger),
                passphrase.UpdatePassphraseInteractor(logger, passphraseRepository),
                translationsProvider
            )
        }
        map[social.SocialNetworksViewModel::class.java] = Provider {
            social.SocialNetworksViewModel(
                logger, getUserInteractor,
                social.PostSocialConnectionInteractor(logger, userRepository),
                social.DeleteSocialConnectionInteractor(logger, userRepository),
                app.storage.PropertyValidationExceptionHandler(logger), translationsProvider
            )
        }
    }

    // tariff plan tab: the numbers' additional services, cost control, service blockings and eSIM

    @Suppress("UNCHECKED_CAST")
    private val additionalServiceRepository by lazy {
        val module = additionalservices.AdditionalServiceModule()
        module.provideAdditionalServiceRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService::class.java),
            module.provideAdditionalServiceStore(
                module.provideMsisdnKeyExtractor() as mapping.Mapper<additionalservices.AdditionalService, String>,
                module.provideAdditionalServiceDatabase(context),
                module.provideAllServicesSubject(), module.provideSubjectMap()
            ),
            module.provideAdditionalServiceMapper(), module.provideInitializeAnytimeInsuranceMapper(), networkConnectionUtils
        )
    }

    private val mivaVikRepository by lazy {
        val module = app.mivavik.MivaVikModule()
        module.provideMivaVikService(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService::class.java),
            module.provideMivaVikEntityCache(
                module.provideMivaVikKey(), module.provideMivaVikDatabase(context),
                module.provideMivaVikList(), module.provideMivaVikEntityRequestMap()
            ),
            module.provideMivaVikLimitsCache(
                module.provideMivaVikLimitsKey(), module.provideMivaVikLimitsDatabase(context),
                module.provideMivaVikLimitsList(), module.provideMivaVikRequestMap()
            ),
            module.provideMivaVikLimitsStream(), module.provideMivaVikStream(), networkConnectionUtils
        )
    }

    private val serviceBlockingRepository by lazy {
        serviceblocking.ServiceBlockingRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.serviceblocking.GetServiceBlockingService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.serviceblocking.PutServiceBlockingService::class.java),
            networkConnectionUtils
        )
    }

    private val numberDuplicateRepository by lazy {
        app.numberduplicate.NumberDuplicateRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService::class.java),
            app.cache2.DatabaseBackedStore(
                app.numberduplicate.NumberDuplicateModule.keySelector(),
                app.numberduplicate.NumberDuplicateModule.numberDuplicateCache(app.numberduplicate.NumberDuplicateModule.numberDuplicateDatabase(context)),
                app.numberduplicate.NumberDuplicateModule.numberDuplicatesSubject(),
                app.numberduplicate.NumberDuplicateModule.subjectsMap()
            ),
            app.numberduplicate.NumberDuplicateEntityMapper(),
            networkConnectionUtils
        )
    }

    private val tariffPlanRepository by lazy {
        app.tariffplan2.TariffPlanRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.norsavel.GetTariffPlanService::class.java),
            androidx.room.Room.databaseBuilder(context, lv.bite.manabite.data.repositories.norsavel.TariffPlanDatabase::class.java, "tariff_plan.db")
                .allowMainThreadQueries().build().getTariffPlanDao(),
            app.tariffplan2.TariffPlanResponseMapper()
        )
    }

    private fun msisdnPermissionsInteractor() =
        billing.permissions.GetMsisdnLevelPermissionsInteractor(logger, getSelectedMsisdnOptionInteractor())

    private fun hasNorsaVelEditPermissionInteractor() =
        billing.permissions.HasNorsaVelEditPermissionInteractor(logger, msisdnPermissionsInteractor())

    private fun getTariffPlanInteractor() = app.tariffplan.GetTariffPlanInteractor(
        logger, getSelectedBillingAccountInteractor, getFeatureInteractor, getSelectedMsisdnInteractor, getPeldeRioInteractor(),
        tariffPlanRepository, app.tariff.TariffPlanMapper(logger, textFormatter), translationsProvider
    )

    /** The pages of the tariff plan tab: the tab itself, your plan, additional services, cost control, service blocking, eSIM. */
    private fun putTariffViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[additionalservices2.AdditionalServicesViewModel::class.java] = Provider {
            additionalservices2.AdditionalServicesViewModel(
                logger,
                additionalservices2.GetAdditionalServicesInteractor(
                    logger, getSelectedMsisdnInteractor, hasNorsaVelEditPermissionInteractor(),
                    billing.permissions.HasNorsaVelViewPermissionInteractor(logger, msisdnPermissionsInteractor()),
                    additionalServiceRepository
                ),
                propertyValidationExceptionHandler(),
                pageListenerRegistry(),
                additionalservices2.PutEnableAdditionalServicesInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository),
                additionalservices2.PutDisableAdditionalServicesInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository),
                additionalservices2.GetInternetSecurityBrowserUrlInteractor(
                    logger, getSelectedMsisdnInteractor,
                    retrofit.create(lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService::class.java)
                ),
                additionalservices2.InitializeAnytimeInsuranceInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository, networkConnectionUtils),
                additionalservices2.DisableAnytimeInsuranceInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository),
                additionalservices2.ActivateAnytimeInsuranceInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository),
                getUserInteractor,
                app.validation.EmailValidator(),
                translationsProvider,
                dashboardNavigation()
            )
        }
        map[app.tariff.NorsaVelViewModel::class.java] = Provider {
            app.tariff.NorsaVelViewModel(
                logger, getTariffPlanInteractor(), propertyValidationExceptionHandler(),
                norsavel.TariffPlanTabsInteractor(
                    logger, getSelectedMsisdnInteractor, getPeldeRioInteractor(), tariffPlanRepository, additionalServiceRepository,
                    mivaVikRepository, serviceBlockingRepository, numberDuplicateRepository, translationsProvider
                ),
                pageListenerRegistry(), textFormatter, translationsProvider, dashboardNavigation()
            )
        }
        map[app.tariffplan.YourPlanViewModel::class.java] = Provider {
            app.tariffplan.YourPlanViewModel(
                logger, getTariffPlanInteractor(), app.interactors.GetLinkToFullVersionInteractor(logger, userRepository),
                pageListenerRegistry(), propertyValidationExceptionHandler(), translationsProvider, dashboardNavigation(), textFormatter
            )
        }
        map[app.di.providers2.MivaVikViewModel::class.java] = Provider {
            app.di.providers2.MivaVikViewModel(
                logger,
                app.di.providers2.GetMivaVikInteractor(logger, getSelectedMsisdnInteractor, mivaVikRepository),
                app.di.providers2.GetMivaVikLimitsInteractor(logger, getSelectedMsisdnInteractor, mivaVikRepository),
                app.di.providers2.PutMivaVikInteractor(logger, getSelectedMsisdnInteractor, mivaVikRepository),
                app.di.providers2.DisableMivaVikInteractor(logger, getSelectedMsisdnInteractor, mivaVikRepository),
                app.di.providers2.RefreshMivaVikInteractor(logger, getSelectedMsisdnInteractor, mivaVikRepository),
                pageListenerRegistry(),
                propertyValidationExceptionHandler(),
                translationsProvider,
                tokens.SixToken(),
                dashboardNavigation(),
                country.CountryCodePrefixProvider(app.di.CountryFlavor.LT)
            )
        }
        map[app.blocking.BlockingViewModel::class.java] = Provider {
            app.blocking.BlockingViewModel(
                logger,
                app.blocking.GetServiceBlockingInteractor(
                    logger, getSelectedMsisdnInteractor, hasNorsaVelEditPermissionInteractor(), app.blocking.ServiceBlockingMapper(),
                    serviceBlockingRepository
                ),
                propertyValidationExceptionHandler(),
                pageListenerRegistry(),
                app.blocking.BlockServiceInteractor(logger, getSelectedMsisdnInteractor, serviceBlockingRepository),
                app.blocking.UnblockServiceInteractor(logger, getSelectedMsisdnInteractor, serviceBlockingRepository),
                app.interactors.GetLinkToFullVersionInteractor(logger, userRepository),
                translationsProvider,
                dashboardNavigation(),
                textFormatter
            )
        }
        map[esim2.EsimViewModel::class.java] = Provider {
            esim2.EsimViewModel(
                logger,
                esim.GetNumberDuplicateInteractor(
                    logger, getSelectedMsisdnInteractor, hasNorsaVelEditPermissionInteractor(), esim2.NumberDuplicateMapper(),
                    app.value.GetIsSingleNumberInteractor(logger, getSelectedBillingAccountInteractor, app.value.HasPartialAccountPredicate()),
                    numberDuplicateRepository
                ),
                tokens.SixToken(),
                esim.UnlinkEsimInteractor(logger, getSelectedMsisdnInteractor, numberDuplicateRepository),
                esim.LinkEsimMsisdnInteractor(logger, getSelectedMsisdnInteractor, numberDuplicateRepository),
                translationsProvider,
                esim.UpdateNumberDuplicateInteractor(logger, getSelectedMsisdnInteractor, numberDuplicateRepository),
                propertyValidationExceptionHandler(),
                textFormatter,
                country.CountryCodePrefixProvider(app.di.CountryFlavor.LT),
                dashboardNavigation()
            )
        }
    }

    // devices and limits, offers and TV services (the dashboard's tab pages)

    /**
     * The dashboard screen's view model, which its tab pages report errors and messages to; the
     * dashboard's section sets it when it creates that view model. The pages get [dashboardNavigation],
     * which forwards to the one that is current when a page reports.
     */
    private var dashboardViewModel: app.dashboard.providers.DashboardNavigation? = null

    private val dashboardNavigation = object : app.dashboard.providers.DashboardNavigation {
        private fun current() = checkNotNull(dashboardViewModel) { "the dashboard's view model comes first" }
        override fun onRetry() = current().onRetry()
        override fun onDismiss() = current().onDismiss()
        override fun refresh() = current().refresh()
        override fun showError(error: String?) = current().showError(error)
        override fun showMessage(message: String?) = current().showMessage(message)
        override fun showBlockingProgress() = current().showBlockingProgress()
        override fun hideBlockingProgress() = current().hideBlockingProgress()
        override fun showGeneralError(key: String?) = current().showGeneralError(key)
    }

    /**
     * The application's pending deep link: Splash sets it from the link the app was opened with, the
     * credit-limit pages and the settings and support screens set it to open a dashboard tab or a
     * screen, and the dashboard follows its path (DeepLinkPathResolver).
     */
    private val deepLinkHandler: app.deeplink.DeepLinkHandler by lazy {
        app.deeplink.DeepLinkHandlerImpl(logger, context, navigation.path.DeepLinkPathResolver(logger))
    }

    private fun getIsSingleNumberInteractor() = app.value.GetIsSingleNumberInteractor(
        logger, getSelectedBillingAccountInteractor(), app.value.HasPartialAccountPredicate()
    )

    private fun hasDevicesPurchasesPermissionInteractor() = billing.permissions.HasDevicesPurchasesPermissionInteractor(
        logger, getSelectedBillingAccountInteractor(), msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository),
        getIsSingleNumberInteractor()
    )

    private val welbeRoRepository: app.welbero.WelbeRoRepository by lazy {
        app.welbero.WelbeRoRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.devices.GetDevicesService::class.java),
            app.cache2.DatabaseBackedStore(
                app.welbero.WelbeRoModule.provideBillingAccountMap(),
                app.welbero.WelbeRoModule.provideWelbeRoStore(app.welbero.WelbeRoModule.provideWelbeRoDatabase(context)),
                app.welbero.WelbeRoModule.provideDeviceListSubject(), app.welbero.WelbeRoModule.provideObservableMap()
            ),
            app.welbero.WelbeRoResponseMapper(),
            networkConnectionUtils
        )
    }

    private val dradaVelRepository: app.dradavel.DradaVelRepository by lazy {
        app.dradavel.DradaVelRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.devices.GetRentedDevicesService::class.java),
            app.cache2.DatabaseBackedStore(
                app.dradavel.DradaVelModule.provideDradaVelKeyMapper(),
                app.dradavel.DradaVelModule.provideKeyValueCache(app.dradavel.DradaVelModule.provideDradaVelDatabase(context)),
                app.dradavel.DradaVelModule.createSubject(), app.dradavel.DradaVelModule.provideInFlightRequestsMap()
            ),
            app.dradavel.DradaVelResponseMapper(),
            networkConnectionUtils
        )
    }

    private fun welbeRoInteractor() = ellanex.WelbeRoInteractor(
        logger, translationsProvider, welbeRoRepository, ellanex.WelbeRoMapper(textFormatter),
        msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository), getUserLanguageInteractor,
        hasDevicesPurchasesPermissionInteractor(), getIsSingleNumberInteractor()
    )

    private fun getDradaVelInteractor() = app.injection.models.GetDradaVelInteractor(
        logger, dradaVelRepository, msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository),
        getIsSingleNumberInteractor(), translationsProvider, getUserLanguageInteractor,
        app.injection.models.DradaVelMapper(textFormatter), hasDevicesPurchasesPermissionInteractor()
    )

    private val creditLimitService by lazy {
        retrofit.create(lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService::class.java)
    }

    private val creditLimitRepositoryLt by lazy { app.creditlimit.repository.CreditLimitRepositoryLt(logger, creditLimitService) }

    private val creditLimitRepositoryLv by lazy {
        val module = app.creditlimit.repository.CreditLimitDatabaseModule
        app.creditlimit.repository.CreditLimitRepositoryLv(
            logger,
            creditLimitService,
            app.cache2.SubjectCache(
                module.provideCreditLimitDao(module.provideCreditLimitDatabase(context)), module.createCreditLimitSubject()
            ),
            app.cache2.SubjectCache(
                module.provideCreditLimitSettingsDao(module.provideCreditLimitSettingsDatabase(context)),
                module.createCreditLimitSettingsSubject()
            ),
            networkConnectionUtils
        )
    }

    private fun getCachedCreditLimitInteractor() = app.creditlimit.GetCachedCreditLimitInteractor(logger, creditLimitRepositoryLt)

    private fun getAuthMethodInteractor() = app.velbenex.auth.GetAuthMethodInteractor(
        logger,
        app.quatalia.QuataLiaModule.selectQuataLiaProvider(
            app.quatalia.ExtendedBankSetProvider.createBankSet(), app.quatalia.BalticBankSetProvider.createBankSet()
        )
    )

    private val offersRepository by lazy {
        app.offers.repository.OffersRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.offers.GetOffersService::class.java),
            retrofit.create(lv.bite.manabite.network.services.api.offers.PostOfferService::class.java),
            app.offers.repository.OfferOrderRequestMapper()
        )
    }

    private fun getOffersInteractor() = app.offers.interactor.GetOffersInteractor(
        logger, offersRepository, offers2.OffersResponseMapper(textFormatter, translationsProvider), getSelectedMsisdnOptionInteractor()
    )

    private val tvServicesRepository: app.tvservices.TvServicesRepository by lazy {
        val module = app.tvservices.TvServicesRepositoryModule
        app.tvservices.TvServicesRepositoryImpl(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.tvservices.information.GetTvServicesService::class.java),
            app.cache2.DatabaseBackedStore(
                module.provideTvServicesKeyMapper(),
                module.provideTvServicesCache(module.provideTvServicesDatabase(context)),
                module.provideTvServicesListSubject(), module.provideTvServicesSubjects()
            ),
            app.tvservices.TvServicesEntityMapper(textFormatter),
            networkConnectionUtils
        )
    }

    private val tvServicesTransactionsRepository by lazy {
        val database = androidx.room.Room.databaseBuilder(
            context,
            lv.bite.manabite.data.repositories.tvservices.transactions.TvServicesTransactionsDatabase::class.java,
            lv.bite.manabite.data.repositories.tvservices.transactions.TvServicesTransactionsDatabase::class.java.simpleName
        ).fallbackToDestructiveMigration().build()
        app.tvservices.transactions.TvServicesTransactionsRepository(
            logger,
            retrofit.create(lv.bite.manabite.network.services.api.tvservices.transactions.GetTvServicesTransactionsService::class.java),
            app.cache2.DatabaseBackedStore(
                mapping.Mapper<app.tvservices.transactions.TvServicesTransactionsEntity, String> { it.key },
                database.getTvServicesTransactionsDao(),
                io.reactivex.subjects.BehaviorSubject.create(),
                HashMap()
            ),
            app.tvservices.transactions.TvServicesEntityMapper(textFormatter),
            networkConnectionUtils
        )
    }

    private fun getTvServicesForContractInteractor() = tvservices.GetTvServicesForContractInteractor(
        logger,
        tvservices.GetTvServicesInteractor(
            logger, getSelectedBillingAccountInteractor(),
            tvservices.GetTvServicesForBillingAccountInteractor(
                logger, tvServicesRepository, tvservices.TvServicesMapper(textFormatter), getUserLanguageInteractor, translationsProvider
            )
        ),
        msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository)
    )

    /** The transactions page's month: one choice shared by the page and its interactor. */
    private val selectedDateHelper by lazy { tvservices3.SelectedDateHelperImpl() }

    /**
     * Devices and limits tab (devices on lease and on rent, credit limit, payment limit, the
     * authorisation method picker), offers tab, TV services tab (information and transactions).
     */
    private fun putDevicesViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[velbenex.VelbeNexViewModel::class.java] = Provider {
            val welbeRo = welbeRoInteractor()
            val dradaVel = getDradaVelInteractor()
            velbenex.VelbeNexViewModel(
                logger, translationsProvider, app.di.providers.ContextRegistry(context),
                propertyValidationExceptionHandler(),
                velbenex.VisibleBlocksInteractor(
                    logger,
                    app.creditlimit.IsAbleToDisplayCreditLimitInteractor(
                        logger, getSelectedBillingAccountInteractor(), featuresRepository, getFeatureInteractor
                    ),
                    welbeRo,
                    dradaVel,
                    app.creditlimit.CreditLimitInteractorSelector.selectInteractor(
                        app.creditlimit.IsAuthenticatedForCreditLimitLvInteractor(logger, getUserInteractor),
                        app.creditlimit.IsAuthenticatedForCreditLimitLtInteractor(logger, getUserInteractor, getCachedCreditLimitInteractor())
                    )
                ),
                dashboardNavigation, welbeRo, dradaVel, getAuthMethodInteractor(),
                app.creditlimit.AuthenticationStateInteractor(logger, creditLimitRepositoryLt)
            )
        }
        map[bririlix.VelbeNexCreditLimitViewModel::class.java] = Provider {
            bririlix.VelbeNexCreditLimitViewModel(
                logger, textFormatter, translationsProvider, bririlix.GetCreditLimitInteractor(logger, creditLimitRepositoryLt),
                getCachedCreditLimitInteractor(), propertyValidationExceptionHandler(), dashboardNavigation, deepLinkHandler
            )
        }
        map[app.creditlimit2.CreditLimitViewModel::class.java] = Provider {
            app.creditlimit2.CreditLimitViewModel(
                logger, textFormatter, translationsProvider, app.creditlimit2.GetCreditLimitInteractor(logger, creditLimitRepositoryLv),
                propertyValidationExceptionHandler(),
                app.creditlimit.GetCreditLimitSettingsInteractor(
                    logger,
                    app.creditlimit.GetCreditLimitSettingsOptionInteractor(
                        logger, app.creditlimit.CreditLimitSettingsMapper(), creditLimitRepositoryLv
                    )
                ),
                app.creditlimit2.SaveCreditLimitSettingsInteractor(logger, creditLimitRepositoryLv),
                dashboardNavigation, deepLinkHandler
            )
        }
        map[app.velbenex.auth.VelbeNexViewModel::class.java] = Provider {
            app.velbenex.auth.VelbeNexViewModel(
                logger, propertyValidationExceptionHandler(), translationsProvider, dashboardNavigation, getAuthMethodInteractor(),
                app.creditlimit.AuthenticationStateInteractor(logger, creditLimitRepositoryLt)
            )
        }
        map[offers2.OffersViewModel::class.java] = Provider {
            val offers = getOffersInteractor()
            offers2.OffersViewModel(
                logger, offers, propertyValidationExceptionHandler(),
                app.offers.interactor.PostOfferOrderInteractor(
                    logger, analyticsEventHandler, offers, offersRepository,
                    msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository)
                ),
                app.di.providers.ContextRegistry(context),
                msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository), translationsProvider,
                app.factories2.SendUserPropertiesToInteractionStudioInteractor(
                    userPropertiesForInteractionStudioInteractor(), salesForceManager, logger
                ),
                app.offers.interactor.IsUserValidForAutomaticOfferInteractor(
                    logger, getUserInteractor, billing.permissions.HasVerifiedOwnerPermissionInteractor(getSelectedBillingAccountInteractor())
                )
            )
        }
        map[tvservices.TvServicesViewModel::class.java] = Provider {
            tvservices.TvServicesViewModel(
                logger, tvservices.GetTvServicesTabsInteractor(logger, getTvServicesForContractInteractor(), translationsProvider),
                propertyValidationExceptionHandler(), app.di.providers.ContextRegistry(context), translationsProvider,
                dashboardNavigation
            )
        }
        map[tvservices2.TvServicesInformationViewModel::class.java] = Provider {
            tvservices2.TvServicesInformationViewModel(
                logger, getTvServicesForContractInteractor(), propertyValidationExceptionHandler(),
                app.di.providers.ContextRegistry(context), translationsProvider, dashboardNavigation
            )
        }
        map[tvservices3.TvServicesTransactionsViewModel::class.java] = Provider {
            tvservices3.TvServicesTransactionsViewModel(
                logger,
                tvservices3.TvServicesTransactionsInteractor(
                    logger, selectedDateHelper, tvServicesTransactionsRepository, getSelectedBillingAccountInteractor(),
                    msisdn.GetSelectedMsisdnInteractor(logger, billingAccountsRepository), tvservices3.TvServicesTransactionsMapper()
                ),
                propertyValidationExceptionHandler(), selectedDateHelper, app.di.providers.ContextRegistry(context),
                translationsProvider, textFormatter, dashboardNavigation
            )
        }
    }

    // dashboard: the shell, the account and number pickers, adding an account or a number

    /** The dashboard's DashboardNavigation for the tab pages' view models (the forwarder to the current dashboard). */
    private fun dashboardNavigation(): app.dashboard.providers.DashboardNavigation = dashboardNavigation

    /** A view model's own network-recover listener registry (one per view model). */
    private fun pageListenerRegistry(): app.di.providers.ListenerRegistry = app.di.providers.ContextBoundFactory.provide(context)

    /** The add account / add number screen's view model: its two steps report to it. */
    private var addBillingAccountOrMsisdnListener: app.addbilling.AddBillingAccountOrMsisdnFragmentListener? = null

    private val dashboardActivityStatus by lazy { DefaultConfig.defaultSettings() }

    private fun msisdnPermissions() = billing.permissions.GetMsisdnLevelPermissionsInteractor(logger, getSelectedMsisdnOptionInteractor())

    /** Account picker, number picker, add account or number (and its SMS code), the dashboard. */
    private fun putDashboardViewModels(map: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) {
        map[billing2.BillingAccountSelectViewModel::class.java] = Provider {
            renterex.BillingAccountSelectViewModelFactory.provideInstance(
                logger, propertyValidationExceptionHandler(),
                billing2.QueryBillingAccountsInteractor(logger, billingAccountsRepository, isTextFoundInSearchInteractor),
                billing2.SetBillingAccountSelectedInteractor(logger, billingAccountsRepository),
                translationsProvider
            )
        }
        map[zensanex.ZensaNexViewModel::class.java] = Provider {
            zensanex.ZensaNexViewModel(
                logger, propertyValidationExceptionHandler(),
                zensanex.QueryMsisdnsInteractor(
                    logger, billingAccountsRepository, mappers.MsisdnsMapper(), getSelectedBillingAccountInteractor, isTextFoundInSearchInteractor
                ),
                zensanex.SetMsisdnSelectedInteractor(logger, billingAccountsRepository),
                translationsProvider
            )
        }
        map[app.addbilling.AddBillingAccountOrMsisdnViewModel::class.java] = Provider {
            app.addbilling.AddBillingAccountOrMsisdnViewModel(logger, translationsProvider).also { addBillingAccountOrMsisdnListener = it }
        }
        map[app.injection.providers.IdentificationMsisdnViewModel::class.java] = Provider {
            app.injection.providers.IdentificationMsisdnViewModel(
                logger,
                checkNotNull(addBillingAccountOrMsisdnListener) { "the add account or number screen's view model comes first" },
                app.injection.providers.AddMsisdnInteractor(logger, billingAccountsRepository),
                app.validation.ValidatorFactory.createMsisdnValidator(tokens.SixToken(), tokens.TwoToken()),
                translationsProvider, propertyValidationExceptionHandler(), textFormatter,
                country.CountryCodePrefixProvider(CountryFlavor.current())
            )
        }
        map[identification.IdentificationZenraVanViewModel::class.java] = Provider {
            identification.IdentificationZenraVanViewModel(
                logger, propertyValidationExceptionHandler(),
                checkNotNull(addBillingAccountOrMsisdnListener) { "the add account or number screen's view model comes first" },
                identification.AddBillingAccountInteractor(logger, billingAccountsRepository as billing.BillingAccountsRepository),
                translationsProvider, textFormatter
            )
        }
        map[app.dashboard.providers.DashboardViewModel::class.java] = Provider {
            val single = app.value.GetIsSingleNumberInteractor(logger, getSelectedBillingAccountInteractor, app.value.HasPartialAccountPredicate())
            val invoicesView = billing.permissions.HasInvoicesViewPermissionInteractor(logger, msisdnPermissions())
            val norsaVelView = billing.permissions.HasNorsaVelViewPermissionInteractor(logger, msisdnPermissions())
            app.dashboard.providers.DashboardViewModel(
                logger, getSelectedBillingAccountInteractor, getSelectedMsisdnOptionInteractor(), propertyValidationExceptionHandler(),
                app.dashboard.providers.GetPaymentStatusInteractor(logger, paymentRepository),
                dashboard.GetTabsInteractor(logger, invoicesView, norsaVelView, getSelectedMsisdnInteractor, getFeaturesInteractor, translationsProvider),
                app.dashboard.providers.UpdateUserDataInteractor(
                    logger, billingAccountsRepository as billing.BillingAccountsRepository, peldeRioRepository, invoicesRepository,
                    msisdnsTopUpHistoryRepository, offersRepository, tariffPlanRepository, additionalServiceRepository, lorsaTixRepository,
                    passphraseRepository, mivaVikRepository, serviceBlockingRepository, tvServicesRepository, featuresRepository,
                    esim.UpdateNumberDuplicateInteractor(logger, getSelectedMsisdnInteractor, numberDuplicateRepository),
                    gdprRepository, welbeRoRepository, invoicesView, norsaVelView, getSelectedMsisdnOptionInteractor(),
                    getSelectedBillingAccountInteractor,
                    billing.permissions.HasDevicesPurchasesPermissionInteractor(logger, getSelectedBillingAccountInteractor, getSelectedMsisdnInteractor, single),
                    app.creditlimit.UpdateCreditLimitInteractor(
                        logger,
                        app.creditlimit.IsAbleToDisplayCreditLimitInteractor(logger, getSelectedBillingAccountInteractor, featuresRepository, getFeatureInteractor),
                        app.creditlimit.GetCreditLimitSettingsOptionInteractor(logger, app.creditlimit.CreditLimitSettingsMapper(), creditLimitRepositoryLv),
                        creditLimitRepositoryLv
                    ),
                    single
                ),
                app.repository.factory.GetShouldReviewPromptedInteractor(logger, appUserRepository),
                app.repository.factory.SetReviewPromptedInteractor(logger, appUserRepository),
                getPeldeRioInteractor(),
                app.dashboard.providers.ClearCacheInteractor(logger, getSelectedMsisdnInteractor, remoteCacheRepository),
                app.notices.GetUnreadNoticesCountInteractor(logger, noticesRepository),
                app.notifications.injection.PushNotificationPermissionRequiredInteractor(logger, settingsRepository),
                pageListenerRegistry(),
                app.dashboard.inject.LastUpdateInteractor(logger, textFormatter, translationsProvider),
                getFeatureInteractor, deepLinkHandler, translationsProvider, textFormatter
            ).also { dashboardViewModel = it }
        }
        // the notices page, the page the dashboard shows first
        map[app.notices.NoticesViewModel::class.java] = Provider {
            app.notices.NoticesViewModel(
                logger, app.notices.GetNoticesInteractor(logger, noticesRepository), translationsProvider,
                propertyValidationExceptionHandler(), deepLinkHandler, app.notices.SetNoticesReadInteractor(logger, noticesRepository),
                dashboardNavigation
            )
        }
        map[verification.CodeValidationViewModel::class.java] = Provider {
            verification.CodeValidationViewModel(
                logger, verification.ValidateCodeInteractor(logger, billingAccountsRepository), propertyValidationExceptionHandler(),
                verification.ResendMsisdnValidationInteractor(logger, billingAccountsRepository), textFormatter, translationsProvider
            )
        }
    }

    /*****************************************************
     *
     * ANDROID INJECTORS (activities, fragments, dialogs, services)
     *
     *****************************************************/

    private val androidInjector: DispatchingAndroidInjector<Any> by lazy {
        DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactories(), emptyMap())
    }

    private fun androidInjectorFactories(): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        HashMap<Class<*>, Provider<AndroidInjector.Factory<*>>>().also {
            putStartInjectors(it)
            putRegisterInjectors(it)
            putLoginInjectors(it)
            putSettingsInjectors(it)
            putMoneyInjectors(it)
            putSupportInjectors(it)
            putDashboardInjectors(it)
            putTariffInjectors(it)
            putDevicesInjectors(it)
            putNoticesInjectors(it)
        }

    private fun <T : Any> MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>.bind(
        type: Class<T>,
        inject: (T) -> Unit
    ) {
        this[type] = Provider { AndroidInjector.Factory<T> { AndroidInjector<T> { instance -> inject(instance) } } }
    }

    /** Splash, Welcome and Maintenance. */
    private fun putStartInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(SplashActivity::class.java) {
            injectBaseViewModelActivity(it)
            app.navigation.SplashInjector.injectHandler(it, deepLinkHandler)
        }
        map.bind(WelcomeActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(MaintenanceActivity::class.java) { injectBaseViewModelActivity(it) }
    }

    /** Login area. */
    private fun putLoginInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.pin.setpin.SetPinActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.appsettings.changepin.ChangePinActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.stringFormatUtils = textFormatter
        }
        map.bind(lv.bite.manabite.features.disablefingerprint.DisableFingerprintActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.fingerprintUtils = fingerprintUtils
        }
        map.bind(lv.bite.manabite.features.notifications.NotificationPermissionActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.login.socialnetwork.SocialNetworkLoginFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.esignature.confirm.ESignatureLoginConfirmFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.esignature.ESignatureLoginFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.LoginActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.login.email.EmailLoginFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.smartid.SmartIdLoginFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.banklink.BanklinkLoginFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.smartid.confirm.SmartIdLoginConfirmFragment::class.java) { injectLoginMethodFragment(it) }
        map.bind(lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.stringFormatUtils = textFormatter
        }
        map.bind(lv.bite.manabite.features.login.resetpassword.ResetPasswordActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.stringFormatUtils = textFormatter
        }
        map.bind(lv.bite.manabite.features.onboarding.OnBoardingActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.pin.checkpin.CheckPinActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.fingerprintUtils = fingerprintUtils
        }
    }

    /** A login-method fragment: its view models report to the hosting screen's LoginViewModel. */
    private fun injectLoginMethodFragment(fragment: BaseViewModelFragment) {
        injectBaseFragment(fragment)
        fragment.viewModelFactory = loginMethodViewModelFactory(fragment.requireActivity())
    }

    private val fingerprintUtils by lazy { app.interactors.TranslationsFactory.create(context, translationsProvider, logger) }

    /**
     * The register screens (RegisterActivity, RegisterSuccessActivity, RegisterVerificationActivity,
     * CodeVerificationActivity, VerifyEmailActivity), the register form and the verification steps.
     * Each step's view model reports to its activity's view model.
     */
    private fun putRegisterInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.register.RegisterActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.register.registersuccess.RegisterSuccessActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.register.registerverification.RegisterVerificationActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.register.registerverification.msisdn.code.CodeVerificationActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.register.verifyemail.VerifyEmailActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.register.email.EmailRegisterFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, app.register.RegisterViewModel::class.java, app.auth.email.EmailRegisterViewModel::class.java) { host ->
                app.auth.email.EmailRegisterViewModel(
                    logger, host, loginAfterRegisterInteractor(), translationsProvider, app.validation.PasswordStrengthChecker(),
                    app.validation.EmailValidator(), textFormatter, propertyValidationExceptionHandler(),
                    app.auth.email.EmailLoginInteractor(logger, analyticsEventHandler, authenticationRepository, verifyPreauthorizedInteractor(), registerRepository),
                    app.auth.email.SocialRegisterInteractor(logger, analyticsEventHandler, authenticationRepository, verifyPreauthorizedInteractor(), registerRepository)
                )
            }
        }
        map.bind(lv.bite.manabite.features.register.socialnetwork.SocialNetworkSelectRegisterFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, app.register.RegisterViewModel::class.java, app.socialregister.SocialNetworkSelectRegisterViewModel::class.java) { host ->
                app.socialregister.SocialNetworkSelectRegisterViewModel(logger, host, translationsProvider, textFormatter)
            }
        }
        map.bind(lv.bite.manabite.features.register.registerverification.msisdn.RegisterVerificationMsisdnFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, app.register.verification.RegisterVerificationMsisdnViewModel::class.java) { host ->
                app.register.verification.RegisterVerificationMsisdnViewModel(
                    logger, host,
                    app.register.verification.SendMsisdnVerificationInteractor(logger, registerRepository, registerVerificationRepository, countryCodePrefixProvider),
                    msisdnValidator, translationsProvider, propertyValidationExceptionHandler(), textFormatter, countryCodePrefixProvider
                )
            }
        }
        map.bind(lv.bite.manabite.features.register.registerverification.zenravan.RegisterVerificationZenraVanFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, register.zenravan.RegisterVerificationZenraVanViewModel::class.java) { host ->
                register.zenravan.RegisterVerificationZenraVanViewModel(
                    logger, host,
                    register.zenravan.VerifyZenraVanInteractor(logger, analyticsEventHandler, analyticsUserPropertiesManager, registerRepository, registerVerificationRepository),
                    propertyValidationExceptionHandler(), translationsProvider, textFormatter
                )
            }
        }
        map.bind(lv.bite.manabite.features.register.registerverification.esignature.RegisterVerificationESignatureFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, esignature.RegisterVerificationESignatureViewModel::class.java) { host ->
                esignature.RegisterVerificationESignatureViewModel(
                    logger, propertyValidationExceptionHandler(), host,
                    esignature.InitESignatureRegisterVerificationInteractor(logger, registerVerificationRepository),
                    msisdnValidator, app.validation.PhoneNumberValidator(), translationsProvider, countryCodePrefixProvider, textFormatter
                )
            }
        }
        map.bind(lv.bite.manabite.features.register.registerverification.smartid.RegisterVerificationSmartIdFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, welvatix.RegisterVerificationSmartIdViewModel::class.java) { host ->
                welvatix.RegisterVerificationSmartIdViewModel(
                    logger, propertyValidationExceptionHandler(), host,
                    welvatix.InitWelvaTixVerificationInteractor(logger, registerVerificationRepository),
                    app.validation.PhoneNumberValidator(), translationsProvider, textFormatter
                )
            }
        }
        map.bind(lv.bite.manabite.features.register.registerverification.banklink.RegisterVerificationBanklinkFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, app.personalid.RegisterVerificationBanklinkViewModel::class.java) { host ->
                registerVerificationBanklinkViewModel(host)
            }
        }
        // the confirm steps poll the registration's own session (not the login's)
        map.bind(lv.bite.manabite.features.register.registerverification.esignature.confirm.RegisterVerificationESignatureConfirmFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, esignature.login.ESignatureLoginViewModel::class.java) { host ->
                val registrationState = object : app.auth.GetESignatureLoginStateInteractor(logger, authenticationRepository) {
                    override fun getESignatureLoginState() = registerVerificationRepository.getESignatureState()
                }
                esignature.login.ESignatureLoginViewModel(
                    logger, host,
                    esignature.login.VerifyZenraVanInteractor(logger, analyticsEventHandler, analyticsUserPropertiesManager, registerRepository, registerVerificationRepository),
                    app.esignature2.CheckESignatureStateInteractor(registrationState, logger), translationsProvider
                )
            }
        }
        map.bind(lv.bite.manabite.features.register.registerverification.smartid.confirm.RegisterVerificationSmartIdConfirmFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, register.verification2.RegisterVerificationViewModel::class.java, smartid.verification.RegisterVerificationSmartIdConfirmViewModel::class.java) { host ->
                smartid.verification.RegisterVerificationSmartIdConfirmViewModel(
                    logger, host,
                    smartid.verification.VerifySmartIdInteractor(logger, analyticsEventHandler, analyticsUserPropertiesManager, registerRepository, registerVerificationRepository),
                    smartid.confirm.CheckSmartIdStateInteractor(
                        app.smartid.login.GetSmartIdLoginStateInteractor(logger, register.verification.RegisterSmartIdSessionApi(logger, registerVerificationRepository)), logger
                    ),
                    translationsProvider
                )
            }
        }
    }

    /** The bank-link step of the verification: the bank's page opens in the verification screen. */
    private fun registerVerificationBanklinkViewModel(host: register.verification2.RegisterVerificationViewModel) =
        app.personalid.RegisterVerificationBanklinkViewModel(
            logger, host,
            app.personalid.InitBanklinkInteractor(
                logger,
                banklink.BanklinkRepository(
                    logger,
                    limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSwedbankVerificationService::class.java),
                    limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSebVerificationService::class.java),
                    limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeDnbVerificationService::class.java),
                    limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeCitadeleVerificationService::class.java),
                    limitedRetrofit.create(lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeFakeVerificationService::class.java)
                )
            ),
            app.personalid.VerifyBanklinkInteractor(
                logger, analyticsUserPropertiesManager, analyticsEventHandler, registerRepository, authenticationRepository,
                userRepository, registerVerificationRepository
            ),
            propertyValidationExceptionHandler(), translationsProvider, textFormatter,
            app.quatalia.QuataLiaModule.selectQuataLiaProvider(app.quatalia.ExtendedBankSet(), app.quatalia.BalticBankSet()),
            endpointsProvider
        )

    /**
     * The view model factory of a fragment whose view model reports to its activity's view model:
     * the activity's one (made by the application's factory, scoped to the activity) is handed to
     * [create].
     */
    private fun <H : ViewModel> hostedViewModelFactory(
        fragment: BaseViewModelFragment,
        hostClass: Class<H>,
        viewModelClass: Class<out ViewModel>,
        create: (H) -> ViewModel
    ): androidx.lifecycle.ViewModelProvider.Factory = ViewModelFactory(
        mapOf(viewModelClass to Provider {
            create(androidx.lifecycle.ViewModelProvider(fragment.requireActivity(), viewModelFactory).get(hostClass))
        })
    )

    /**
     * Saved payment cards, the usage tab's pages; the invoice and payment screens and the usage and
     * invoices tabs join with the dashboard ring (InitiatePaymentActivity opens DashboardActivity).
     */
    private fun putMoneyInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.settings.paymentsettings.PaymentSettingsActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryDataFragment::class.java) { injectUsageSummaryPage(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryCallsFragment::class.java) { injectUsageSummaryPage(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummarySmsFragment::class.java) { injectUsageSummaryPage(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryCostsFragment::class.java) { injectUsageSummaryPage(it) }
        map.bind(lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.payment.InitiatePaymentActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.payment.banklink.PaymentBanklinkFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.payment.creditcard.PaymentCreditCardFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.banklink.bankselect.BankSelectFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.invoices.InvoicesFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryFragment::class.java) {
            injectBaseViewModelFragment(it)
            app.usage.UsageSummaryFragmentInjector.injectTextFormatter(it, textFormatter)
        }
    }

    private fun injectUsageSummaryPage(page: lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryAbstractFragment) {
        injectBaseViewModelFragment(page)
        app.usage.UsageSummaryAbstractFragmentInjector.injectTextFormatter(page, textFormatter)
    }

    /** Customer support: hub, business manager, FAQ, feedback, retail stores (pages and details). */
    private fun putSupportInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.customersupport.CustomerSupportActivity::class.java) {
            injectBaseViewModelActivity(it)
            app.customersupport.CustomerSupportActivityInjector.injectViewModel(it, deepLinkHandler)
        }
        map.bind(lv.bite.manabite.features.customersupport.businessmanager.CustomerSupportBusinessManagerActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.customersupport.faq.CustomerSupportFaqActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.customersupport.feedback.CustomerSupportFeedbackActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.customersupport.retailstores.CustomerSupportRetailStoresActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.customersupport.retailstores.details.CustomerSupportRetailStoresDetailsActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.customersupport.retailstores.pages.list.CustomerSupportRetailStoresListFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.customersupport.retailstores.pages.map.CustomerSupportRetailStoresMapFragment::class.java) { injectBaseViewModelFragment(it) }
    }

    /** The tariff plan tab's pages: your plan, cost control, service blocking, eSIM. */
    private fun putTariffInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.yourplan.YourPlanFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikFragment::class.java) {
            injectBaseViewModelFragment(it)
            app.di.providers2.MivaVikInjector.injectPresenter(it, textFormatter)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking.BlockingFragment::class.java) {
            injectBaseViewModelFragment(it)
            app.blocking.BlockingFragmentInjector.injectStringFormatUtils(it, textFormatter)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.esim.EsimFragment::class.java) {
            injectBaseViewModelFragment(it)
            esim2.EsimFragmentInjector.injectFragment(it, textFormatter)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesFragment::class.java) {
            injectBaseViewModelFragment(it)
            additionalservices2.AdditionalServicesFragmentInjector.injectPresenter(it, textFormatter)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.norsavel.NorsaVelFragment::class.java) {
            injectBaseViewModelFragment(it)
            app.tariff.NorsaVelInjector.injectPresenter(it, deepLinkHandler)
        }
    }

    /**
     * Settings screens in the build: app settings, profile with its three identity authorisations,
     * GDPR settings with its account and number pickers, social networks, change password. The
     * settings menu, passphrase and the GDPR questionnaire follow with the screens they open
     * (login, billing-account picker, dashboard).
     */
    private fun putSettingsInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.settings.appsettings.AppSettingsActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.profilesettings.ProfileSettingsActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.SettingsActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.deepLinkHandler = deepLinkHandler
        }
        map.bind(lv.bite.manabite.features.gdpr.GdprIntroActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.gdpr.GdprActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.passphrase.PassphraseActivity::class.java) { injectBaseViewModelActivity(it) }
        // The three identity authorisations the profile and the credit limit open, with the
        // e-signature and Smart-ID enter-details and confirmation pages (each page's view model
        // reports to its activity's). The bank list's BanklinkAuthorizeViewModel joins with the
        // authorisation repositories (the bank pages: [banklinkRepository]).
        map.bind(lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.enterdetails.ESignatureAuthorizeEnterDetailsFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, esignature2.ESignatureAuthorizeViewModel::class.java, app.auth.ESignatureAuthorizeEnterDetailsViewModel::class.java) { host ->
                app.auth.ESignatureAuthorizeEnterDetailsViewModel(
                    logger, host, propertyValidationExceptionHandler(),
                    app.auth.InitESignatureAuthorizeInteractor(logger, authenticationRepository), msisdnValidator,
                    app.validation.PhoneNumberValidator(), translationsProvider, countryCodePrefixProvider, textFormatter
                )
            }
        }
        map.bind(lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.confirm.ESignatureAuthorizeConfirmFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, esignature2.ESignatureAuthorizeViewModel::class.java, esignature.authorize.ESignatureAuthorizeConfirmViewModel::class.java) { host ->
                esignature.authorize.ESignatureAuthorizeConfirmViewModel(
                    logger, host,
                    app.auth.AuthorizeESignatureInteractor(logger, authenticationRepository, userRepository),
                    app.esignature2.CheckESignatureStateInteractor(app.auth.GetESignatureLoginStateInteractor(logger, authenticationRepository), logger),
                    translationsProvider
                )
            }
        }
        map.bind(lv.bite.manabite.features.settings.profilesettings.smartidauthorize.enterdetails.SmartIdAuthorizeEnterDetailsFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, smartid.SmartIdAuthorizeViewModel::class.java, app.smartid.authorize.SmartIdAuthorizeEnterDetailsViewModel::class.java) { host ->
                app.smartid.authorize.SmartIdAuthorizeEnterDetailsViewModel(
                    logger, host, propertyValidationExceptionHandler(),
                    app.smartid.authorize.InitSmartIdAuthorizeInteractor(logger, smartIdAuthorizeRepository),
                    app.validation.PhoneNumberValidator(), translationsProvider, textFormatter
                )
            }
        }
        map.bind(lv.bite.manabite.features.settings.profilesettings.smartidauthorize.confirm.SmartIdAuthorizeConfirmFragment::class.java) { fragment ->
            injectBaseFragment(fragment)
            fragment.viewModelFactory = hostedViewModelFactory(fragment, smartid.SmartIdAuthorizeViewModel::class.java, smartid.authorize.SmartIdAuthorizeConfirmViewModel::class.java) { host ->
                smartid.authorize.SmartIdAuthorizeConfirmViewModel(
                    logger, host,
                    app.smartid.authorize.AuthorizeSmartIdInteractor(logger, smartIdAuthorizeRepository, userRepository),
                    smartid.confirm.CheckSmartIdStateInteractor(app.smartid.login.GetSmartIdLoginStateInteractor(logger, smartIdAuthorizeRepository), logger),
                    translationsProvider
                )
            }
        }
        map.bind(lv.bite.manabite.features.settings.gdpr.DorleRexActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.gdpr.accountselect.AccountSelectActivity::class.java) { injectBaseViewModelActivity(it) }
        // the info dialog of the GDPR switches' tooltips (and of the other screens' info buttons)
        map.bind(lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment::class.java) { it.logger = logger }
        map.bind(lv.bite.manabite.features.settings.gdpr.zensanex.ZensaNexActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.stringFormatUtils = textFormatter
        }
        map.bind(lv.bite.manabite.features.settings.profilesettings.socialnetworks.SocialNetworksActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.settings.profilesettings.changepassword.ChangePasswordActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.stringFormatUtils = textFormatter
        }
    }

    /** The push-message service (a marketing push schedules the notice fetch). */
    private fun putNoticesInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.notifications.MessagingService::class.java) {
            app.notifications.injection.MessagingServiceInjector.injectDispatcher(it, logger)
        }
    }

    /** The dashboard's tab pages of devices and limits, offers and TV services. */
    private fun putDevicesInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.velbenex.VelbeNexFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization.VelbeNexAuthorizationFragment::class.java) {
            injectBaseViewModelFragment(it)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.offers.OffersFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.limit.VelbeNexCreditLimitFragment::class.java) {
            injectBaseViewModelFragment(it)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit.VelbeNexPaymentLimitFragment::class.java) {
            injectBaseViewModelFragment(it)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.tvservices.information.TvServicesInformationFragment::class.java) {
            injectBaseViewModelFragment(it)
        }
        map.bind(lv.bite.manabite.features.dashboard.pages.tvservices.transactions.TvServicesTransactionsFragment::class.java) {
            injectBaseViewModelFragment(it)
            it.stringFormatUtils = textFormatter
        }
    }

    /** The dashboard, the account and number pickers, adding an account or a number. */
    private fun putDashboardInjectors(map: MutableMap<Class<*>, Provider<AndroidInjector.Factory<*>>>) {
        map.bind(lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.IdentificationMsisdnFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.addbillingaccountormsisdn.zenravan.IdentificationZenraVanFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.zensanex.ZensaNexActivity::class.java) {
            injectBaseViewModelActivity(it)
            it.stringFormatUtils = textFormatter
        }
        map.bind(lv.bite.manabite.features.addbillingaccountormsisdn.AddBillingAccountOrMsisdnActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.code.CodeValidationActivity::class.java) { injectBaseViewModelActivity(it) }
        map.bind(lv.bite.manabite.features.dashboard.pages.notices.NoticesFragment::class.java) { injectBaseViewModelFragment(it) }
        map.bind(lv.bite.manabite.features.dashboard.DashboardActivity::class.java) {
            injectBaseViewModelActivity(it)
            app.dashboard.providers.DashboardActivityInjector.injectNavigator(it, dashboardActivityStatus)
            app.dashboard.providers.DashboardActivityInjector.injectRouter(it, deepLinkHandler)
        }
    }

    // members of the base classes, shared by every screen

    private fun injectBaseActivity(activity: BaseActivity) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, androidInjector)
        activity.getUserLanguageInteractor = getUserLanguageInteractor
        activity.logger = logger
        activity.analyticsEventHandler = analyticsEventHandler
        activity.getFeatureInteractor = getFeatureInteractor
        activity.updateFeaturesInteractor = updateFeatureInteractor
    }

    private fun injectBaseViewModelActivity(activity: BaseViewModelActivity) {
        injectBaseActivity(activity)
        activity.viewModelFactory = viewModelFactory
    }

    private fun injectBaseFragment(fragment: BaseFragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, androidInjector)
        fragment.analyticsEventHandler = analyticsEventHandler
        fragment.logger = logger
    }

    private fun injectBaseViewModelFragment(fragment: BaseViewModelFragment) {
        injectBaseFragment(fragment)
        fragment.viewModelFactory = viewModelFactory
    }

    private fun injectDialogFragment(dialog: dagger.android.support.DaggerAppCompatDialogFragment) {
        DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(dialog, androidInjector)
    }

    /*****************************************************
     *
     * ApplicationComponent
     *
     *****************************************************/

    override fun inject(instance: DaggerApplication) {
        inject(instance as ManaBiteApplication)
    }

    override fun inject(manaBiteApplication: ManaBiteApplication) {
        DaggerApplication_MembersInjector.injectAndroidInjector(manaBiteApplication, androidInjector)
        ApplicationFieldSetter.setAnalyticsUserPropertiesManager(manaBiteApplication, analyticsUserPropertiesManager)
        ApplicationFieldSetter.setSalesForceManager(manaBiteApplication, salesForceManager)
        ApplicationFieldSetter.setCrashlyticsInitialisator(manaBiteApplication, crashlyticsUserIdReporter)
        ApplicationFieldSetter.setLogger(manaBiteApplication, logger)
    }

    override fun inject(additionalServicesAnytimeInsuranceItemLayout: lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesAnytimeInsuranceItemLayout) {
        additionalServicesAnytimeInsuranceItemLayout.logger = logger
        additionalServicesAnytimeInsuranceItemLayout.stringFormatUtils = textFormatter
    }

    override fun inject(additionalServicesItemLayout: lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesItemLayout) {
        additionalServicesItemLayout.logger = logger
        additionalServicesItemLayout.stringFormatUtils = textFormatter
    }

    override fun inject(bankSelectAdapter: bankselect.BankSelectAdapter) {
        bankSelectAdapter.logger = logger
    }

    override fun inject(customerSupportFaqViewHolder: customersupport4.CustomerSupportFaqViewHolder) {
        customerSupportFaqViewHolder.logger = logger
        customerSupportFaqViewHolder.analyticsEventHandler = analyticsEventHandler
    }

    override fun inject(dashboardTopLayout: lv.bite.manabite.features.dashboard.top.DashboardTopLayout) {
        dashboardTopLayout.logger = logger
        dashboardTopLayout.translationsProvider = translationsProvider
        dashboardTopLayout.stringFormatUtils = textFormatter
    }

    override fun inject(deviceSelectableColorLayout: lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableColorLayout) {
        // no injected members
    }

    override fun inject(deviceSelectableImageLayout: lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableImageLayout) {
        // no injected members
    }

    override fun inject(fetchNoticesJobService: lv.bite.manabite.notifications.FetchNoticesJobService) {
        fetchNoticesJobService.logger = logger
        fetchNoticesJobService.notificationsFetcher = noticesFetcher()
    }

    override fun inject(initBanklinkRequest: banklink.InitBanklinkRequest) {
        initBanklinkRequest.endpointsProvider = endpointsProvider
    }

    override fun inject(invoiceDetailsAdapter: app.invoicedetails.InvoiceDetailsAdapter) {
        invoiceDetailsAdapter.logger = logger
        invoiceDetailsAdapter.stringFormatUtils = textFormatter
    }

    override fun inject(passwordStrengthLayout: lv.bite.manabite.customviews.PasswordStrengthLayout) {
        passwordStrengthLayout.logger = logger
        passwordStrengthLayout.translationsProvider = translationsProvider
    }

    override fun inject(paymentAmountSelectorLayout: lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout) {
        paymentAmountSelectorLayout.logger = logger
        paymentAmountSelectorLayout.stringFormatUtils = textFormatter
    }

    override fun inject(paymentCreditCardAdapter: payment.creditcard.PaymentCreditCardAdapter) {
        paymentCreditCardAdapter.logger = logger
    }

    override fun inject(productItemLayout: lv.bite.manabite.features.dashboard.pages.offers.items.ProductItemLayout) {
        productItemLayout.logger = logger
    }

    override fun inject(selectDialogItemLayout: lv.bite.manabite.features.dialogs.selectdialog.SelectDialogItemLayout) {
        selectDialogItemLayout.logger = logger
    }

    override fun inject(serviceItemLayout: lv.bite.manabite.features.dashboard.pages.offers.items.ServiceItemLayout) {
        serviceItemLayout.logger = logger
    }

    override fun inject(tvServicesTransactionViewHolder: tvservices3.TvServicesTransactionViewHolder) {
        tvServicesTransactionViewHolder.stringFormatUtils = textFormatter
    }

    override fun inject(generalMessage: message.GeneralMessage) {
        // no injected members
    }
}
