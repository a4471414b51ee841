package app.support;

import app.factories.GetUserLanguageInteractor;
import app.logging.Logger;
import msisdn.GetSelectedMsisdnInteractor;
import app.user2.UserRepository;
import app.value.GetIsSingleNumberInteractor;

/**
 * Builds a new GetEmailContentsInteractor on every get(); it holds providers rather than
 * instances, so dependencies are resolved only when asked for.
 */
public final class ScreenModelFactory implements dagger.internal.Factory<GetEmailContentsInteractor> {
   private final javax.inject.Provider<Logger> networkExecutor;
   private final javax.inject.Provider<GetUserLanguageInteractor> cacheStore;
   private final javax.inject.Provider<GetIsSingleNumberInteractor> preferences;
   private final javax.inject.Provider<LtEmailContentsProvider> contextService;
   private final javax.inject.Provider<LvEmailContentsProvider> contextStore;
   private final javax.inject.Provider<RuEmailContentsProvider> useCaseCache;
   private final javax.inject.Provider<GetSelectedMsisdnInteractor> analytics;
   private final javax.inject.Provider<UserRepository> settings;

   /**
    * The order matches GetEmailContentsInteractor's constructor: Logger,
    * GetUserLanguageInteractor, GetIsSingleNumberInteractor, the Lt, Lv and Ru email content
    * providers, GetSelectedMsisdnInteractor, UserRepository.
    */
   public ScreenModelFactory(javax.inject.Provider<Logger> networkExecutor, javax.inject.Provider<GetUserLanguageInteractor> cacheStore, javax.inject.Provider<GetIsSingleNumberInteractor> preferences, javax.inject.Provider<LtEmailContentsProvider> contextService, javax.inject.Provider<LvEmailContentsProvider> contextStore, javax.inject.Provider<RuEmailContentsProvider> useCaseCache, javax.inject.Provider<GetSelectedMsisdnInteractor> analytics, javax.inject.Provider<UserRepository> settings) {
      this.networkExecutor = networkExecutor;
      this.cacheStore = cacheStore;
      this.preferences = preferences;
      this.contextService = contextService;
      this.contextStore = contextStore;
      this.useCaseCache = useCaseCache;
      this.analytics = analytics;
      this.settings = settings;
   }

   public static ScreenModelFactory create(javax.inject.Provider<Logger> networkExecutor, javax.inject.Provider<GetUserLanguageInteractor> cacheStore, javax.inject.Provider<GetIsSingleNumberInteractor> preferences, javax.inject.Provider<LtEmailContentsProvider> contextService, javax.inject.Provider<LvEmailContentsProvider> contextStore, javax.inject.Provider<RuEmailContentsProvider> useCaseCache, javax.inject.Provider<GetSelectedMsisdnInteractor> analytics, javax.inject.Provider<UserRepository> settings) {
      return new ScreenModelFactory(networkExecutor, cacheStore, preferences, contextService, contextStore, useCaseCache, analytics, settings);
   }

   public static GetEmailContentsInteractor provideScreenModel(Logger networkExecutor, GetUserLanguageInteractor cacheStore, GetIsSingleNumberInteractor preferences, LtEmailContentsProvider contextService, LvEmailContentsProvider contextStore, RuEmailContentsProvider useCaseCache, GetSelectedMsisdnInteractor analytics, UserRepository settings) {
      return new GetEmailContentsInteractor(networkExecutor, cacheStore, preferences, contextService, contextStore, useCaseCache, analytics, settings);
   }

   @Override
   public GetEmailContentsInteractor get() {
      // All eight providers are read at this call, in constructor order.
      return provideScreenModel(this.networkExecutor.get(), this.cacheStore.get(), this.preferences.get(), this.contextService.get(), this.contextStore.get(), this.useCaseCache.get(), this.analytics.get(), this.settings.get());
   }
}
