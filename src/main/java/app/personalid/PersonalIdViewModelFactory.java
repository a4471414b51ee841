package app.personalid;

import app.format.TextFormatter;

import app.logging.Logger;

import app.storage.Storage;

import app.quatalia.BankSet;

import javax.inject.Provider;

import app.config.endpoints.EndpointsProvider;

import banks.Bank;
import banklink.BanklinkLoginData;

import interactor.SingleInteractor;

import translations.TranslationsProvider;

import register.verification2.RegisterVerificationFragmentListener;

import dagger.internal.Factory;

/**
 * Builds RegisterVerificationBanklinkViewModel. Go by the types: helperProvider gives the
 * RegisterVerificationFragmentListener, dataProvider the TranslationsProvider, tariffProvider the
 * TextFormatter, apiProvider the BankSet, and trackerProvider the EndpointsProvider.
 */
public final class PersonalIdViewModelFactory implements Factory<RegisterVerificationBanklinkViewModel> {
    private final Provider<Logger> contextProvider;
    private final Provider<RegisterVerificationFragmentListener> helperProvider;
    /**
     * The two SingleInteractor fields differ only in type arguments, and erasure makes them look the
     * same at runtime. Passing them in the wrong order still fails to compile, because the generic
     * types are checked.
     */
    private final Provider<SingleInteractor<Bank, BanklinkLoginData>> lookupProvider;
    /**
     * This interactor maps a BanklinkVerificationData to one of the two PersonalIdStatus values.
     */
    private final Provider<SingleInteractor<BanklinkVerificationData, PersonalIdStatus>> resultProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<TranslationsProvider> dataProvider;
    private final Provider<TextFormatter> tariffProvider;
    private final Provider<BankSet> apiProvider;
    private final Provider<EndpointsProvider> trackerProvider;

    public PersonalIdViewModelFactory(Provider<Logger> contextProvider, Provider<RegisterVerificationFragmentListener> helperProvider, Provider<SingleInteractor<Bank, BanklinkLoginData>> lookupProvider, Provider<SingleInteractor<BanklinkVerificationData, PersonalIdStatus>> resultProvider, Provider<Storage> storageProvider, Provider<TranslationsProvider> dataProvider, Provider<TextFormatter> tariffProvider, Provider<BankSet> apiProvider, Provider<EndpointsProvider> trackerProvider) {
        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
        this.lookupProvider = lookupProvider;
        this.resultProvider = resultProvider;
        this.storageProvider = storageProvider;
        this.dataProvider = dataProvider;
        this.tariffProvider = tariffProvider;
        this.apiProvider = apiProvider;
        this.trackerProvider = trackerProvider;
    }

    public static PersonalIdViewModelFactory create(Provider<Logger> contextProvider, Provider<RegisterVerificationFragmentListener> helperProvider, Provider<SingleInteractor<Bank, BanklinkLoginData>> lookupProvider, Provider<SingleInteractor<BanklinkVerificationData, PersonalIdStatus>> resultProvider, Provider<Storage> storageProvider, Provider<TranslationsProvider> dataProvider, Provider<TextFormatter> tariffProvider, Provider<BankSet> apiProvider, Provider<EndpointsProvider> trackerProvider) {
        return new PersonalIdViewModelFactory(contextProvider, helperProvider, lookupProvider, resultProvider, storageProvider, dataProvider, tariffProvider, apiProvider, trackerProvider);
    }

    public static RegisterVerificationBanklinkViewModel newInstance(Logger contextProvider, RegisterVerificationFragmentListener helperProvider, SingleInteractor<Bank, BanklinkLoginData> lookupProvider, SingleInteractor<BanklinkVerificationData, PersonalIdStatus> resultProvider, Storage storageProvider, TranslationsProvider dataProvider, TextFormatter tariffProvider, BankSet apiProvider, EndpointsProvider trackerProvider) {
        // Arguments follow the constructor order exactly. Adding a dependency means changing the
        // constructor, create, newInstance and get together.
        return new RegisterVerificationBanklinkViewModel(contextProvider, helperProvider, lookupProvider, resultProvider, storageProvider, dataProvider, tariffProvider, apiProvider, trackerProvider);
    }

    @Override
    public RegisterVerificationBanklinkViewModel get() {
        // Each call invokes all nine providers, so the view model is new every time.
        return newInstance(contextProvider.get(), helperProvider.get(), lookupProvider.get(), resultProvider.get(), storageProvider.get(), dataProvider.get(), tariffProvider.get(), apiProvider.get(), trackerProvider.get());
    }
}
