/*
 * Assembles the register repository: get() resolves a logger, four register services, the payload
 * cache and the response mapper, then hands them all to RegisterModule.provideRegisterRepository.
 * The cache and mapper types match what PayloadStoreFactory and RegisterApiFactory supply, so
 * those factories' products meet here. A null from the module throws NullPointerException.
 */
package app.register.di;

import lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService;
import lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService;
import lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService;
import lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService;

import retrofit2.Response;

import app.logging.Logger;

import app.cache.SingleValueCache;

import auth.model.SocialNetwork;

import io.reactivex.functions.BiFunction;

import javax.inject.Provider;

import registration.RegisterResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterRepositoryFactory implements Factory<RegisterRepository> {
  /**
   * Held directly; every other input comes through a Provider and is resolved on each get().
   */
  private final RegisterModule module;

  private final Provider<Logger> logger;

  private final Provider<EmailRegisterService> emailRegisterService;

  private final Provider<SocialRegisterService> socialRegisterService;

  private final Provider<ResendEmailVerificationService> resendEmailService;

  private final Provider<VerifyEmailService> verifyEmailService;

  /**
   * Same app.cache SingleValueCache type that PayloadStoreFactory provides.
   */
  private final Provider<SingleValueCache<RegisterPayload>> payloadStore;

  /**
   * This BiFunction type matches the one RegisterApiFactory produces.
   */
  private final Provider<BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload>> mapper;

  /**
   * Only stores the providers without calling them, so building the factory creates no
   * dependencies.
   */
  public RegisterRepositoryFactory(RegisterModule module, Provider<Logger> logger,
      Provider<EmailRegisterService> emailRegisterService,
      Provider<SocialRegisterService> socialRegisterService,
      Provider<ResendEmailVerificationService> resendEmailService,
      Provider<VerifyEmailService> verifyEmailService,
      Provider<SingleValueCache<RegisterPayload>> payloadStore,
      Provider<BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload>> mapper) {
    this.module = module;
    this.logger = logger;
    this.emailRegisterService = emailRegisterService;
    this.socialRegisterService = socialRegisterService;
    this.resendEmailService = resendEmailService;
    this.verifyEmailService = verifyEmailService;
    this.payloadStore = payloadStore;
    this.mapper = mapper;
  }

  @Override
  public RegisterRepository get() {
    // The providers are called left to right in argument order on each call, and nothing is cached
    // here, so a new repository follows unless the providers or module reuse instances.
    return provideRegisterRepository(module, logger.get(), emailRegisterService.get(), socialRegisterService.get(), resendEmailService.get(), verifyEmailService.get(), payloadStore.get(), mapper.get());
  }

  public static RegisterRepositoryFactory create(RegisterModule module,
      Provider<Logger> logger, Provider<EmailRegisterService> emailRegisterService,
      Provider<SocialRegisterService> socialRegisterService,
      Provider<ResendEmailVerificationService> resendEmailService,
      Provider<VerifyEmailService> verifyEmailService,
      Provider<SingleValueCache<RegisterPayload>> payloadStore,
      Provider<BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload>> mapper) {
    return new RegisterRepositoryFactory(module, logger, emailRegisterService, socialRegisterService, resendEmailService, verifyEmailService, payloadStore, mapper);
  }

  /**
   * Lets callers pass ready instances and skip the providers; the module still decides how the
   * repository is built.
   */
  public static RegisterRepository provideRegisterRepository(RegisterModule instance, Logger logger,
      EmailRegisterService emailRegisterService, SocialRegisterService socialRegisterService,
      ResendEmailVerificationService resendEmailService, VerifyEmailService verifyEmailService,
      SingleValueCache<RegisterPayload> payloadStore,
      BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload> mapper) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterRepository(logger, emailRegisterService, socialRegisterService, resendEmailService, verifyEmailService, payloadStore, mapper));
  }
}
