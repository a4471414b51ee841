/*
 * Builds a BillingAccountSelectViewModel that queries billing accounts through
 * QueryBillingAccountsInteractor and records a choice through SetBillingAccountSelectedInteractor,
 * alongside a logger, storage and translations. Both interactors have factories in this package
 * that build them over a BillingAccountsDao. Providers are stored at construction and resolved
 * only when get() runs.
 */
package renterex;

import billing2.*;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

public final class BillingAccountSelectViewModelFactory implements Factory<BillingAccountSelectViewModel> {
    private final Provider<Logger> logger;
    private final Provider<Storage> storage;
    /**
     * This is the type QueryBillingAccountsInteractorFactory produces, from a logger, the DAO and
     * a text-search interactor.
     */
    private final Provider<QueryBillingAccountsInteractor> queryBillingAccountsInteractor;
    /**
     * This is the type SetBillingAccountSelectedInteractorFactory produces, from a logger and the
     * DAO.
     */
    private final Provider<SetBillingAccountSelectedInteractor> setBillingAccountSelectedInteractor;
    private final Provider<TranslationsProvider> translationsProvider;

    public BillingAccountSelectViewModelFactory(Provider<Logger> aLogger, Provider<Storage> aStorage, Provider<QueryBillingAccountsInteractor> aQueryBillingAccountsInteractor, Provider<SetBillingAccountSelectedInteractor> aSetBillingAccountSelectedInteractor, Provider<TranslationsProvider> aTranslationsProvider) {
        logger = aLogger;
        storage = aStorage;
        queryBillingAccountsInteractor = aQueryBillingAccountsInteractor;
        setBillingAccountSelectedInteractor = aSetBillingAccountSelectedInteractor;
        translationsProvider = aTranslationsProvider;
    }

    public static BillingAccountSelectViewModelFactory create(Provider<Logger> aLogger, Provider<Storage> aStorage, Provider<QueryBillingAccountsInteractor> aQueryBillingAccountsInteractor, Provider<SetBillingAccountSelectedInteractor> aSetBillingAccountSelectedInteractor, Provider<TranslationsProvider> aTranslationsProvider) {
        return new BillingAccountSelectViewModelFactory(aLogger, aStorage, aQueryBillingAccountsInteractor, aSetBillingAccountSelectedInteractor, aTranslationsProvider);
    }

    public static BillingAccountSelectViewModel provideInstance(Logger aLogger, Storage aStorage, QueryBillingAccountsInteractor aQueryBillingAccountsInteractor, SetBillingAccountSelectedInteractor aSetBillingAccountSelectedInteractor, TranslationsProvider aTranslationsProvider) {
        // Arguments go to the BillingAccountSelectViewModel constructor in the order received:
        // logger, storage, query interactor, select interactor, translations.
        return new BillingAccountSelectViewModel(aLogger, aStorage, aQueryBillingAccountsInteractor, aSetBillingAccountSelectedInteractor, aTranslationsProvider);
    }

    @Override
    public BillingAccountSelectViewModel get() {
        // Each of the five providers is asked once per call, so every view model gets its own
        // fetch of each dependency.
        return provideInstance(logger.get(), storage.get(), queryBillingAccountsInteractor.get(), setBillingAccountSelectedInteractor.get(), translationsProvider.get());
    }
}
