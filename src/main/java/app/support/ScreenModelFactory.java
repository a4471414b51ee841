/*
 * Assembles a GetEmailContentsInteractor from eight dependencies, among them a logger, language
 * and single-number lookups, the selected-number lookup, the user repository and one email
 * contents provider each for Lt, Lv and Ru. The constructor and create only store the Providers,
 * and nothing is resolved until get(). get() asks each provider for its value and hands the
 * results to the static provideScreenModel, which calls the interactor's constructor. Because
 * nothing is cached, every get() call yields a new interactor.
 */
package app.support;

import app.factories.GetUserLanguageInteractor;
import app.logging.Logger;
import msisdn.GetSelectedMsisdnInteractor;
import app.user2.UserRepository;
import app.value.GetIsSingleNumberInteractor;

public final class ScreenModelFactory implements dagger.internal.Factory<GetEmailContentsInteractor> {
   /**
    * Each field holds a Provider rather than the value itself, so its dependency is resolved
    * lazily, once per get() call.
    */
   private final javax.inject.Provider<Logger> logger;
   private final javax.inject.Provider<GetUserLanguageInteractor> getUserLanguageInteractor;
   private final javax.inject.Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor;
   /**
    * Any Factory of the matching type, such as ContextServiceFactory for LtEmailContentsProvider,
    * can fill this slot, because dagger.internal.Factory extends Provider.
    */
   private final javax.inject.Provider<LtEmailContentsProvider> ltEmailContentsProvider;
   private final javax.inject.Provider<LvEmailContentsProvider> lvEmailContentsProvider;
   private final javax.inject.Provider<RuEmailContentsProvider> ruEmailContentsProvider;
   private final javax.inject.Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor;
   private final javax.inject.Provider<UserRepository> userRepository;

   public ScreenModelFactory(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetUserLanguageInteractor> getUserLanguageInteractor, javax.inject.Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor, javax.inject.Provider<LtEmailContentsProvider> ltEmailContentsProvider, javax.inject.Provider<LvEmailContentsProvider> lvEmailContentsProvider, javax.inject.Provider<RuEmailContentsProvider> ruEmailContentsProvider, javax.inject.Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor, javax.inject.Provider<UserRepository> userRepository) {
      this.logger = logger;
      this.getUserLanguageInteractor = getUserLanguageInteractor;
      this.getIsSingleNumberInteractor = getIsSingleNumberInteractor;
      this.ltEmailContentsProvider = ltEmailContentsProvider;
      this.lvEmailContentsProvider = lvEmailContentsProvider;
      this.ruEmailContentsProvider = ruEmailContentsProvider;
      this.getSelectedMsisdnInteractor = getSelectedMsisdnInteractor;
      this.userRepository = userRepository;
   }

   /**
    * Static entry point that does the same as the constructor and takes the providers in the same
    * order.
    */
   public static ScreenModelFactory create(javax.inject.Provider<Logger> logger, javax.inject.Provider<GetUserLanguageInteractor> getUserLanguageInteractor, javax.inject.Provider<GetIsSingleNumberInteractor> getIsSingleNumberInteractor, javax.inject.Provider<LtEmailContentsProvider> ltEmailContentsProvider, javax.inject.Provider<LvEmailContentsProvider> lvEmailContentsProvider, javax.inject.Provider<RuEmailContentsProvider> ruEmailContentsProvider, javax.inject.Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor, javax.inject.Provider<UserRepository> userRepository) {
      return new ScreenModelFactory(logger, getUserLanguageInteractor, getIsSingleNumberInteractor, ltEmailContentsProvider, lvEmailContentsProvider, ruEmailContentsProvider, getSelectedMsisdnInteractor, userRepository);
   }

   /**
    * Lets a caller that already holds the resolved values build the interactor without a factory
    * instance. The arguments go to the GetEmailContentsInteractor constructor in this exact order.
    */
   public static GetEmailContentsInteractor provideScreenModel(Logger logger, GetUserLanguageInteractor getUserLanguageInteractor, GetIsSingleNumberInteractor getIsSingleNumberInteractor, LtEmailContentsProvider ltEmailContentsProvider, LvEmailContentsProvider lvEmailContentsProvider, RuEmailContentsProvider ruEmailContentsProvider, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, UserRepository userRepository) {
      return new GetEmailContentsInteractor(logger, getUserLanguageInteractor, getIsSingleNumberInteractor, ltEmailContentsProvider, lvEmailContentsProvider, ruEmailContentsProvider, getSelectedMsisdnInteractor, userRepository);
   }

   @Override
   public GetEmailContentsInteractor get() {
      // Java evaluates these arguments left to right, so a provider that throws stops the later
      // providers from being asked and no interactor is built.
      return provideScreenModel(this.logger.get(), this.getUserLanguageInteractor.get(), this.getIsSingleNumberInteractor.get(), this.ltEmailContentsProvider.get(), this.lvEmailContentsProvider.get(), this.ruEmailContentsProvider.get(), this.getSelectedMsisdnInteractor.get(), this.userRepository.get());
   }
}
