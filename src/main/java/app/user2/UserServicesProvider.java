/*
 * Dagger factory for UserRepository. It stores the module and one provider per dependency; get()
 * resolves every provider and passes the results to the static provideUserServices. That method
 * calls the module's provideUserRepository and rejects a null result. Nothing is resolved until
 * get() runs, so building the factory has no side effects on the dependencies.
 */
package app.user2;

import mapping.Mapper;
import javax.inject.Provider;
import user.GetUserResponse;
import app.cache.SingleValueCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService;
import lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService;
import lv.bite.manabite.network.services.api.user.GetUserService;
import lv.bite.manabite.network.services.api.user.PutUserService;
import lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService;
import lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService;
import lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService;
import lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the UserRepository from thirteen dependencies.
 */
public final class UserServicesProvider implements Factory<UserRepository> {
    /**
     * The module that actually assembles the repository; this factory only collects its arguments.
     */
    private final UserModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<GetUserService> getUserServiceProvider;
    private final Provider<PutUserService> putUserServiceProvider;
    private final Provider<PostSocialConnectionService> postSocialConnectionServiceProvider;
    private final Provider<DeleteSocialConnectionService> deleteSocialConnectionServiceProvider;
    private final Provider<PutChangePasswordService> putChangePasswordServiceProvider;
    private final Provider<PostChangeEmailService> postChangeEmailServiceProvider;
    private final Provider<PutChangeEmailService> putChangeEmailServiceProvider;
    private final Provider<GetOneTimeLoginHashService> getOneTimeLoginHashServiceProvider;
    /**
     * Same type that UserCacheProvider produces from the module's provideUserStore.
     */
    private final Provider<SingleValueCache<User>> cacheProvider;
    /**
     * Same type that UserStoreProvider produces from the module's provideUserMapper.
     */
    private final Provider<Mapper<GetUserResponse, User>> userMapperProvider;
    /**
     * Same type UserSingletonFactory produces, and that factory returns a new mapper on each
     * get().
     */
    private final Provider<OneTimeLoginHashMapper> oneTimeLoginHashMapperProvider;
    private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

    /**
     * Only stores the providers; none is called here, so the order in which dependencies become
     * available does not matter until get().
     */
    public UserServicesProvider(UserModule module, Provider<Logger> loggerProvider, Provider<GetUserService> getUserServiceProvider, Provider<PutUserService> putUserServiceProvider, Provider<PostSocialConnectionService> postSocialConnectionServiceProvider, Provider<DeleteSocialConnectionService> deleteSocialConnectionServiceProvider, Provider<PutChangePasswordService> putChangePasswordServiceProvider, Provider<PostChangeEmailService> postChangeEmailServiceProvider, Provider<PutChangeEmailService> putChangeEmailServiceProvider, Provider<GetOneTimeLoginHashService> getOneTimeLoginHashServiceProvider, Provider<SingleValueCache<User>> cacheProvider, Provider<Mapper<GetUserResponse, User>> userMapperProvider, Provider<OneTimeLoginHashMapper> oneTimeLoginHashMapperProvider, Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.getUserServiceProvider = getUserServiceProvider;
        this.putUserServiceProvider = putUserServiceProvider;
        this.postSocialConnectionServiceProvider = postSocialConnectionServiceProvider;
        this.deleteSocialConnectionServiceProvider = deleteSocialConnectionServiceProvider;
        this.putChangePasswordServiceProvider = putChangePasswordServiceProvider;
        this.postChangeEmailServiceProvider = postChangeEmailServiceProvider;
        this.putChangeEmailServiceProvider = putChangeEmailServiceProvider;
        this.getOneTimeLoginHashServiceProvider = getOneTimeLoginHashServiceProvider;
        this.cacheProvider = cacheProvider;
        this.userMapperProvider = userMapperProvider;
        this.oneTimeLoginHashMapperProvider = oneTimeLoginHashMapperProvider;
        this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
    }

    /**
     * Static entry point with the same argument order as the constructor, to which it passes
     * everything unchanged.
     */
    public static UserServicesProvider create(UserModule module, Provider<Logger> loggerProvider, Provider<GetUserService> getUserServiceProvider, Provider<PutUserService> putUserServiceProvider, Provider<PostSocialConnectionService> postSocialConnectionServiceProvider, Provider<DeleteSocialConnectionService> deleteSocialConnectionServiceProvider, Provider<PutChangePasswordService> putChangePasswordServiceProvider, Provider<PostChangeEmailService> postChangeEmailServiceProvider, Provider<PutChangeEmailService> putChangeEmailServiceProvider, Provider<GetOneTimeLoginHashService> getOneTimeLoginHashServiceProvider, Provider<SingleValueCache<User>> cacheProvider, Provider<Mapper<GetUserResponse, User>> userMapperProvider, Provider<OneTimeLoginHashMapper> oneTimeLoginHashMapperProvider, Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
        return new UserServicesProvider(module, loggerProvider, getUserServiceProvider, putUserServiceProvider, postSocialConnectionServiceProvider, deleteSocialConnectionServiceProvider, putChangePasswordServiceProvider, postChangeEmailServiceProvider, putChangeEmailServiceProvider, getOneTimeLoginHashServiceProvider, cacheProvider, userMapperProvider, oneTimeLoginHashMapperProvider, networkConnectionUtilsProvider);
    }

    /**
     * Works without a factory instance for callers that already hold every dependency. Each
     * parameter has a distinct type, so passing arguments in the wrong order fails to compile
     * instead of wiring the wrong service.
     */
    public static UserRepository provideUserServices(UserModule userModule, Logger logger, GetUserService getUserService, PutUserService putUserService, PostSocialConnectionService postSocialConnectionService, DeleteSocialConnectionService deleteSocialConnectionService, PutChangePasswordService putChangePasswordService, PostChangeEmailService postChangeEmailService, PutChangeEmailService putChangeEmailService, GetOneTimeLoginHashService getOneTimeLoginHashService, SingleValueCache<User> cache, Mapper<GetUserResponse, User> userMapper, OneTimeLoginHashMapper oneTimeLoginHashMapper, NetworkConnectionUtils networkConnectionUtils) {
        // checkNotNullFromProvides throws when provideUserRepository returns null, so the failure
        // shows up at injection time.
        return Preconditions.checkNotNullFromProvides(userModule.provideUserRepository(logger, getUserService, putUserService, postSocialConnectionService, deleteSocialConnectionService, putChangePasswordService, postChangeEmailService, putChangeEmailService, getOneTimeLoginHashService, cache, userMapper, oneTimeLoginHashMapper, networkConnectionUtils));
    }

    @Override
    public UserRepository get() {
        // Calls every provider in field order on each get(); unscoped providers therefore hand out
        // fresh instances each time, and a provider that throws stops the call before the module
        // is reached.
        return provideUserServices(this.module, this.loggerProvider.get(), this.getUserServiceProvider.get(), this.putUserServiceProvider.get(), this.postSocialConnectionServiceProvider.get(), this.deleteSocialConnectionServiceProvider.get(), this.putChangePasswordServiceProvider.get(), this.postChangeEmailServiceProvider.get(), this.putChangeEmailServiceProvider.get(), this.getOneTimeLoginHashServiceProvider.get(), this.cacheProvider.get(), this.userMapperProvider.get(), this.oneTimeLoginHashMapperProvider.get(), this.networkConnectionUtilsProvider.get());
    }
}
