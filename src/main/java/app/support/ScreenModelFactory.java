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
public final class ScreenModelFactory implements zi.d_2<GetEmailContentsInteractor> {
   private final bl.a_2<Logger> networkExecutor;
   private final bl.a_2<GetUserLanguageInteractor> cacheStore;
   private final bl.a_2<GetIsSingleNumberInteractor> preferences;
   private final bl.a_2<LtEmailContentsProvider> contextService;
   private final bl.a_2<LvEmailContentsProvider> contextStore;
   private final bl.a_2<RuEmailContentsProvider> useCaseCache;
   private final bl.a_2<GetSelectedMsisdnInteractor> analytics;
   private final bl.a_2<UserRepository> settings;

   /**
    * The order matches GetEmailContentsInteractor's constructor: Logger,
    * GetUserLanguageInteractor, GetIsSingleNumberInteractor, the Lt, Lv and Ru email content
    * providers, GetSelectedMsisdnInteractor, UserRepository.
    */
   public ScreenModelFactory(bl.a_2<Logger> networkExecutor, bl.a_2<GetUserLanguageInteractor> cacheStore, bl.a_2<GetIsSingleNumberInteractor> preferences, bl.a_2<LtEmailContentsProvider> contextService, bl.a_2<LvEmailContentsProvider> contextStore, bl.a_2<RuEmailContentsProvider> useCaseCache, bl.a_2<GetSelectedMsisdnInteractor> analytics, bl.a_2<UserRepository> settings) {
      this.networkExecutor = networkExecutor;
      this.cacheStore = cacheStore;
      this.preferences = preferences;
      this.contextService = contextService;
      this.contextStore = contextStore;
      this.useCaseCache = useCaseCache;
      this.analytics = analytics;
      this.settings = settings;
   }

   public static ScreenModelFactory create(bl.a_2<Logger> networkExecutor, bl.a_2<GetUserLanguageInteractor> cacheStore, bl.a_2<GetIsSingleNumberInteractor> preferences, bl.a_2<LtEmailContentsProvider> contextService, bl.a_2<LvEmailContentsProvider> contextStore, bl.a_2<RuEmailContentsProvider> useCaseCache, bl.a_2<GetSelectedMsisdnInteractor> analytics, bl.a_2<UserRepository> settings) {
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
