/*
 * Assembles a GdprViewModel that receives one interactor for getting GDPR questions and one for
 * sending answers, together with a logger, translations and storage. The constructor and create()
 * only keep providers. The view model itself is built in provideInstance, which callers can also
 * use directly with concrete instances.
 */
package gdpr;

import app.gdpr3.GetGdprQuestionsInteractor;
import app.gdpr3.SendGdprAnswersInteractor;
import app.gdpr.GdprViewModel;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * Builds a GdprViewModel from five providers resolved at get() time. Both GDPR interactors come
 * from app.gdpr3, while the dorlerex factories use the app.gdpr4 repository.
 */
public final class GdprViewModelFactory implements Factory<GdprViewModel> {
    private final Provider<Logger> logger;
    private final Provider<TranslationsProvider> translationsProvider;
    private final Provider<Storage> storage;
    /**
     * The send interactor is stored before the get interactor. provideInstance and the
     * GdprViewModel constructor take them in this same order.
     */
    private final Provider<SendGdprAnswersInteractor> sendGdprAnswersInteractor;
    private final Provider<GetGdprQuestionsInteractor> getGdprQuestionsInteractor;

    public GdprViewModelFactory(Provider<Logger> aLogger, Provider<TranslationsProvider> aTranslationsProvider, Provider<Storage> aStorage, Provider<SendGdprAnswersInteractor> aSendGdprAnswersInteractor, Provider<GetGdprQuestionsInteractor> aGetGdprQuestionsInteractor) {
        logger = aLogger;
        translationsProvider = aTranslationsProvider;
        storage = aStorage;
        sendGdprAnswersInteractor = aSendGdprAnswersInteractor;
        getGdprQuestionsInteractor = aGetGdprQuestionsInteractor;
    }

    public static GdprViewModelFactory create(Provider<Logger> aLogger, Provider<TranslationsProvider> aTranslationsProvider, Provider<Storage> aStorage, Provider<SendGdprAnswersInteractor> aSendGdprAnswersInteractor, Provider<GetGdprQuestionsInteractor> aGetGdprQuestionsInteractor) {
        return new GdprViewModelFactory(aLogger, aTranslationsProvider, aStorage, aSendGdprAnswersInteractor, aGetGdprQuestionsInteractor);
    }

    public static GdprViewModel provideInstance(Logger aLogger, TranslationsProvider aTranslationsProvider, Storage aStorage, SendGdprAnswersInteractor aSendGdprAnswersInteractor, GetGdprQuestionsInteractor aGetGdprQuestionsInteractor) {
        // Argument order must match the GdprViewModel constructor: logger, translations, storage,
        // send interactor, then questions interactor.
        return new GdprViewModel(aLogger, aTranslationsProvider, aStorage, aSendGdprAnswersInteractor, aGetGdprQuestionsInteractor);
    }

    @Override
    public GdprViewModel get() {
        // All five providers are resolved once per call, left to right. Each call returns a
        // distinct GdprViewModel.
        return provideInstance(logger.get(), translationsProvider.get(), storage.get(), sendGdprAnswersInteractor.get(), getGdprQuestionsInteractor.get());
    }
}
