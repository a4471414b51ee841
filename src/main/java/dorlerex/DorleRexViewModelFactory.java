/*
 * Builds a DorleRexViewModel from a logger, storage, translations, a text formatter and three GDPR
 * consent interactors. The interactors are held through their generic interface types rather than
 * concrete classes. Those interface types match what ProvideGetAllGdprConsentsInteractorFactory,
 * ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory and
 * ProvideGdprConsentsUseCaseFactory supply, so the concrete implementations come from the
 * GdprConsentsModule methods those factories call. Providers are resolved only in get(), once each
 * per call, and every call constructs a new view model.
 */
package dorlerex;

import app.gdpr2.*;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import interactor.CompletableInteractor;
import interactor.SingleInteractor;
import interactor.StreamInteractor;
import translations.TranslationsProvider;
import option.Option;
import dagger.internal.Factory;

public final class DorleRexViewModelFactory implements Factory<DorleRexViewModel> {
    private final Provider<Logger> logger;
    /**
     * This is the same type that ProvideGetAllGdprConsentsInteractorFactory returns: a
     * StreamInteractor over an Option of GetAllGdprConsentsInteractorResult. The view model sees
     * only that interface, not GetAllGdprConsentsInteractor itself.
     */
    private final Provider<StreamInteractor<Option<GetAllGdprConsentsInteractorResult>>> getAllGdprConsentsInteractor;
    /**
     * This is the same type that ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory
     * returns. Its type arguments are the Data and Result classes for the selected account and
     * msisdn. The Result is the eight-flag
     * GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult.
     */
    private final Provider<SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> getGdprConsentsForSelectedAccountAndMsisdnInteractor;
    /**
     * This is the same type that ProvideGdprConsentsUseCaseFactory returns: a
     * CompletableInteractor parameterised only by the send Data class.
     */
    private final Provider<CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData>> sendGdprAnswersForSelectedAccountAndMsisdnInteractor;
    private final Provider<Storage> storage;
    private final Provider<TranslationsProvider> translationsProvider;
    private final Provider<TextFormatter> textFormatter;

    /**
     * The constructor only stores the seven providers. Resolving them here would fix one instance
     * of each for the factory's lifetime, which get() deliberately avoids.
     */
    public DorleRexViewModelFactory(Provider<Logger> aLogger, Provider<StreamInteractor<Option<GetAllGdprConsentsInteractorResult>>> aGetAllGdprConsentsInteractor, Provider<SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> aGetGdprConsentsForSelectedAccountAndMsisdnInteractor, Provider<CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData>> aSendGdprAnswersForSelectedAccountAndMsisdnInteractor, Provider<Storage> aStorage, Provider<TranslationsProvider> aTranslationsProvider, Provider<TextFormatter> aTextFormatter) {
        logger = aLogger;
        getAllGdprConsentsInteractor = aGetAllGdprConsentsInteractor;
        getGdprConsentsForSelectedAccountAndMsisdnInteractor = aGetGdprConsentsForSelectedAccountAndMsisdnInteractor;
        sendGdprAnswersForSelectedAccountAndMsisdnInteractor = aSendGdprAnswersForSelectedAccountAndMsisdnInteractor;
        storage = aStorage;
        translationsProvider = aTranslationsProvider;
        textFormatter = aTextFormatter;
    }

    public static DorleRexViewModelFactory create(Provider<Logger> aLogger, Provider<StreamInteractor<Option<GetAllGdprConsentsInteractorResult>>> aGetAllGdprConsentsInteractor, Provider<SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> aGetGdprConsentsForSelectedAccountAndMsisdnInteractor, Provider<CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData>> aSendGdprAnswersForSelectedAccountAndMsisdnInteractor, Provider<Storage> aStorage, Provider<TranslationsProvider> aTranslationsProvider, Provider<TextFormatter> aTextFormatter) {
        return new DorleRexViewModelFactory(aLogger, aGetAllGdprConsentsInteractor, aGetGdprConsentsForSelectedAccountAndMsisdnInteractor, aSendGdprAnswersForSelectedAccountAndMsisdnInteractor, aStorage, aTranslationsProvider, aTextFormatter);
    }

    /**
     * Parameter order must match the DorleRexViewModel constructor. The three interactor
     * parameters have different generic types, so swapping any two is a compile error.
     */
    public static DorleRexViewModel provideInstance(Logger aLogger, StreamInteractor<Option<GetAllGdprConsentsInteractorResult>> aGetAllGdprConsentsInteractor, SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult> aGetGdprConsentsForSelectedAccountAndMsisdnInteractor, CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData> aSendGdprAnswersForSelectedAccountAndMsisdnInteractor, Storage aStorage, TranslationsProvider aTranslationsProvider, TextFormatter aTextFormatter) {
        return new DorleRexViewModel(aLogger, aGetAllGdprConsentsInteractor, aGetGdprConsentsForSelectedAccountAndMsisdnInteractor, aSendGdprAnswersForSelectedAccountAndMsisdnInteractor, aStorage, aTranslationsProvider, aTextFormatter);
    }

    @Override
    public DorleRexViewModel get() {
        // The seven providers are resolved once each, left to right, and passed in the same order
        // provideInstance declares. Each of the three interactors is therefore fetched again for
        // every view model this factory builds.
        return provideInstance(logger.get(), getAllGdprConsentsInteractor.get(), getGdprConsentsForSelectedAccountAndMsisdnInteractor.get(), sendGdprAnswersForSelectedAccountAndMsisdnInteractor.get(), storage.get(), translationsProvider.get(), textFormatter.get());
    }
}
