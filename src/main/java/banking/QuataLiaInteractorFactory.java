package banking;

import app.quatalia.BankSet;
import app.format.TextFormatter;
import app.logging.Logger;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * BankSet is an abstract dependency, so the bank list this interactor sees is decided by the
 * BankSet binding, not here. All four providers are resolved per get(), and each call yields a new
 * QuataLiaInteractor.
 */
public final class QuataLiaInteractorFactory implements Factory<QuataLiaInteractor> {
    private final Provider<Logger> logger;
    private final Provider<TextFormatter> textFormatter;
    private final Provider<TranslationsProvider> translationsProvider;
    private final Provider<BankSet> bankSet;

    public QuataLiaInteractorFactory(Provider<Logger> aLogger, Provider<TextFormatter> aTextFormatter, Provider<TranslationsProvider> aTranslationsProvider, Provider<BankSet> aBankSet) {
        logger = aLogger;
        textFormatter = aTextFormatter;
        translationsProvider = aTranslationsProvider;
        bankSet = aBankSet;
    }

    public static QuataLiaInteractorFactory create(Provider<Logger> aLogger, Provider<TextFormatter> aTextFormatter, Provider<TranslationsProvider> aTranslationsProvider, Provider<BankSet> aBankSet) {
        return new QuataLiaInteractorFactory(aLogger, aTextFormatter, aTranslationsProvider, aBankSet);
    }

    public static QuataLiaInteractor provideInstance(Logger aLogger, TextFormatter aTextFormatter, TranslationsProvider aTranslationsProvider, BankSet aBankSet) {
        return new QuataLiaInteractor(aLogger, aTextFormatter, aTranslationsProvider, aBankSet);
    }

    @Override
    public QuataLiaInteractor get() {
        return provideInstance(logger.get(), textFormatter.get(), translationsProvider.get(), bankSet.get());
    }
}
