/*
 * Builds the AuthenticationRepository from a logger, eleven network services, the token KeyedCache
 * and the mapper from AuthResponse to AuthenticationToken. get resolves the logger, the cache, the
 * mapper and six of the services at once. It wraps the other five services (banklink login,
 * e-signature state check, e-signature login init, e-signature authorization and Smart-ID login
 * init) in a Lazy made by DoubleCheck.lazy, so none of those five is built until the repository
 * first calls get on it. The construction itself happens in
 * AuthenticationModule.createAuthenticationRepository. provide null-checks its result.
 */
package app.authentication.di;

import mapping.Mapper;

import javax.inject.Provider;

import dagger.Lazy;

import app.logging.Logger;

import app.network.di.AuthResponse;

import app.cache.KeyedCache;

import lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService;
import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService;
import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService;
import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService;
import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService;
import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService;
import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService;
import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService;
import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService;
import lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService;
import lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationServicesFactory implements Factory<AuthenticationRepository> {
    /**
     * Does the real construction; this factory only gathers and orders the arguments.
     */
    private final AuthenticationModule module;

    /**
     * Resolved once per get and passed to the repository as is.
     */
    private final Provider<Logger> logger;

    /**
     * Resolved in get, so this service exists before the repository is built.
     */
    private final Provider<EmailLoginService> emailLoginService;

    /**
     * Only the Provider is kept; get wraps it with DoubleCheck.lazy, so the service is built on
     * the first Lazy.get and then reused by that Lazy.
     */
    private final Provider<BanklinkLoginService> banklinkLoginService;

    /**
     * Resolved in get, before the repository is built.
     */
    private final Provider<SocialNetworkLoginService> socialNetworkLoginService;

    /**
     * Resolved in get, before the repository is built.
     */
    private final Provider<LimitedAuthenticateService> limitedAuthenticateService;

    /**
     * Resolved in get, before the repository is built.
     */
    private final Provider<ReauthenticateService> reauthenticateService;

    /**
     * Resolved in get, before the repository is built.
     */
    private final Provider<ESignatureLoginService> eSignatureLoginService;

    /**
     * Resolved in get, before the repository is built.
     */
    private final Provider<SmartIdLoginService> smartIdLoginService;

    /**
     * Handed over as a Lazy, so it is built only on first use.
     */
    private final Provider<CheckESignatureLoginStateService> checkESignatureLoginStateService;

    /**
     * Handed over as a Lazy, so it is built only on first use.
     */
    private final Provider<InitESignatureLoginService> initESignatureLoginService;

    /**
     * Handed over as a Lazy, so it is built only on first use.
     */
    private final Provider<AuthorizeESignatureService> authorizeESignatureService;

    /**
     * Handed over as a Lazy, so it is built only on first use.
     */
    private final Provider<InitSmartIdLoginService> initSmartIdLoginService;

    /**
     * Its type matches what AuthenticationRepositoryProvider produces.
     */
    private final Provider<KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken>> authenticationTokenStore;

    /**
     * Maps an AuthResponse to an AuthenticationToken. It has the same type that RequestHandlerProvider
     * supplies.
     */
    private final Provider<Mapper<AuthResponse, AuthenticationToken>> emailAuthenticationTokenMapper;

    public AuthenticationServicesFactory(AuthenticationModule module,
                                         Provider<Logger> logger,
                                         Provider<EmailLoginService> emailLoginService,
                                         Provider<BanklinkLoginService> banklinkLoginService,
                                         Provider<SocialNetworkLoginService> socialNetworkLoginService,
                                         Provider<LimitedAuthenticateService> limitedAuthenticateService,
                                         Provider<ReauthenticateService> reauthenticateService,
                                         Provider<ESignatureLoginService> eSignatureLoginService,
                                         Provider<SmartIdLoginService> smartIdLoginService,
                                         Provider<CheckESignatureLoginStateService> checkESignatureLoginStateService,
                                         Provider<InitESignatureLoginService> initESignatureLoginService,
                                         Provider<AuthorizeESignatureService> authorizeESignatureService,
                                         Provider<InitSmartIdLoginService> initSmartIdLoginService,
                                         Provider<KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken>> authenticationTokenStore,
                                         Provider<Mapper<AuthResponse, AuthenticationToken>> emailAuthenticationTokenMapper) {
        this.module = module;
        this.logger = logger;
        this.emailLoginService = emailLoginService;
        this.banklinkLoginService = banklinkLoginService;
        this.socialNetworkLoginService = socialNetworkLoginService;
        this.limitedAuthenticateService = limitedAuthenticateService;
        this.reauthenticateService = reauthenticateService;
        this.eSignatureLoginService = eSignatureLoginService;
        this.smartIdLoginService = smartIdLoginService;
        this.checkESignatureLoginStateService = checkESignatureLoginStateService;
        this.initESignatureLoginService = initESignatureLoginService;
        this.authorizeESignatureService = authorizeESignatureService;
        this.initSmartIdLoginService = initSmartIdLoginService;
        this.authenticationTokenStore = authenticationTokenStore;
        this.emailAuthenticationTokenMapper = emailAuthenticationTokenMapper;
    }

    @Override
    public AuthenticationRepository get() {
        // Arguments are positional, but each parameter of provide has a distinct type, so swapping
        // two would not compile. The Lazy wrappers are made fresh on each get. Their memoizing
        // therefore holds per built repository: two calls to get give two Lazy objects, and each
        // builds its service on its own first use unless the provider behind it is scoped.
        return provide(module,
                logger.get(),
                emailLoginService.get(),
                DoubleCheck.lazy(banklinkLoginService),
                socialNetworkLoginService.get(),
                limitedAuthenticateService.get(),
                reauthenticateService.get(),
                eSignatureLoginService.get(),
                smartIdLoginService.get(),
                DoubleCheck.lazy(checkESignatureLoginStateService),
                DoubleCheck.lazy(initESignatureLoginService),
                DoubleCheck.lazy(authorizeESignatureService),
                DoubleCheck.lazy(initSmartIdLoginService),
                authenticationTokenStore.get(),
                emailAuthenticationTokenMapper.get());
    }

    /**
     * Stores the fifteen providers without resolving any of them; nothing is built until get is
     * called.
     */
    public static AuthenticationServicesFactory create(AuthenticationModule module,
                                                       Provider<Logger> logger,
                                                       Provider<EmailLoginService> emailLoginService,
                                                       Provider<BanklinkLoginService> banklinkLoginService,
                                                       Provider<SocialNetworkLoginService> socialNetworkLoginService,
                                                       Provider<LimitedAuthenticateService> limitedAuthenticateService,
                                                       Provider<ReauthenticateService> reauthenticateService,
                                                       Provider<ESignatureLoginService> eSignatureLoginService,
                                                       Provider<SmartIdLoginService> smartIdLoginService,
                                                       Provider<CheckESignatureLoginStateService> checkESignatureLoginStateService,
                                                       Provider<InitESignatureLoginService> initESignatureLoginService,
                                                       Provider<AuthorizeESignatureService> authorizeESignatureService,
                                                       Provider<InitSmartIdLoginService> initSmartIdLoginService,
                                                       Provider<KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken>> authenticationTokenStore,
                                                       Provider<Mapper<AuthResponse, AuthenticationToken>> emailAuthenticationTokenMapper) {

        return new AuthenticationServicesFactory(module,
                logger,
                emailLoginService,
                banklinkLoginService,
                socialNetworkLoginService,
                limitedAuthenticateService,
                reauthenticateService,
                eSignatureLoginService,
                smartIdLoginService,
                checkESignatureLoginStateService,
                initESignatureLoginService,
                authorizeESignatureService,
                initSmartIdLoginService,
                authenticationTokenStore,
                emailAuthenticationTokenMapper);
    }

    /**
     * Static so that code already holding resolved instances can build the repository without
     * Providers. The five deferred services must still be passed as Lazy.
     */
    public static AuthenticationRepository provide(AuthenticationModule module,
                                                   Logger logger,
                                                   EmailLoginService emailLoginService,
                                                   Lazy<BanklinkLoginService> banklinkLoginService,
                                                   SocialNetworkLoginService socialNetworkLoginService,
                                                   LimitedAuthenticateService limitedAuthenticateService,
                                                   ReauthenticateService reauthenticateService,
                                                   ESignatureLoginService eSignatureLoginService,
                                                   SmartIdLoginService smartIdLoginService,
                                                   Lazy<CheckESignatureLoginStateService> checkESignatureLoginStateService,
                                                   Lazy<InitESignatureLoginService> initESignatureLoginService,
                                                   Lazy<AuthorizeESignatureService> authorizeESignatureService,
                                                   Lazy<InitSmartIdLoginService> initSmartIdLoginService,
                                                   KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken> authenticationTokenStore,
                                                   Mapper<AuthResponse, AuthenticationToken> emailAuthenticationTokenMapper) {
        // Throws a NullPointerException if createAuthenticationRepository returns null.
        return Preconditions.checkNotNull(
                module.createAuthenticationRepository(
                        logger,
                        emailLoginService,
                        banklinkLoginService,
                        socialNetworkLoginService,
                        limitedAuthenticateService,
                        reauthenticateService,
                        eSignatureLoginService,
                        smartIdLoginService,
                        checkESignatureLoginStateService,
                        initESignatureLoginService,
                        authorizeESignatureService,
                        initSmartIdLoginService,
                        authenticationTokenStore,
                        emailAuthenticationTokenMapper));
    }

}
