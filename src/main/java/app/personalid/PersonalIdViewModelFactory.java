/*
 * Supplies RegisterVerificationBanklinkViewModel for dependency injection from nine providers. On
 * each call, get() resolves every provider, in field order, and newInstance forwards the values to
 * the view model constructor unchanged, so each call builds a new view model. Two of the
 * dependencies are SingleInteractor instances with different type arguments, one taking a Bank and
 * the other taking BanklinkVerificationData. The rest are a Logger, a
 * RegisterVerificationFragmentListener, Storage, TranslationsProvider, TextFormatter, a BankSet
 * and an EndpointsProvider.
 */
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
 * Builds RegisterVerificationBanklinkViewModel.
 */
public final class PersonalIdViewModelFactory implements Factory<RegisterVerificationBanklinkViewModel> {
    /**
     * Supplies the Logger, passed as the view model's first constructor argument.
     */
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the listener given to the view model as its second argument. This factory never
     * calls the listener itself.
     */
    private final Provider<RegisterVerificationFragmentListener> registerVerificationFragmentListenerProvider;
    /**
     * The two SingleInteractor fields differ only in type arguments, and erasure makes them look the
     * same at runtime. Passing them in the wrong order still fails to compile, because the generic
     * types are checked.
     */
    private final Provider<SingleInteractor<Bank, BanklinkLoginData>> initBanklinkVerificationInteractorProvider;
    /**
     * This interactor maps a BanklinkVerificationData to one of the two PersonalIdStatus values.
     */
    private final Provider<SingleInteractor<BanklinkVerificationData, PersonalIdStatus>> verifyBanklinkInteractorProvider;
    /**
     * Storage that newInstance receives under the parameter name
     * propertyValidationExceptionHandler, as the fifth argument.
     */
    private final Provider<Storage> storageProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;
    /**
     * TextFormatter, forwarded as stringFormatUtils, the seventh constructor argument.
     */
    private final Provider<TextFormatter> stringFormatUtilsProvider;
    /**
     * BankSet, forwarded as the eighth constructor argument.
     */
    private final Provider<BankSet> quataLiaProviderProvider;
    /**
     * EndpointsProvider, forwarded as the ninth and last argument.
     */
    private final Provider<EndpointsProvider> endpointsProviderProvider;

    /**
     * Stores the nine providers without calling any of them.
     */
    public PersonalIdViewModelFactory(Provider<Logger> loggerProvider, Provider<RegisterVerificationFragmentListener> registerVerificationFragmentListenerProvider, Provider<SingleInteractor<Bank, BanklinkLoginData>> initBanklinkVerificationInteractorProvider, Provider<SingleInteractor<BanklinkVerificationData, PersonalIdStatus>> verifyBanklinkInteractorProvider, Provider<Storage> storageProvider, Provider<TranslationsProvider> translationsProviderProvider, Provider<TextFormatter> stringFormatUtilsProvider, Provider<BankSet> quataLiaProviderProvider, Provider<EndpointsProvider> endpointsProviderProvider) {
        this.loggerProvider = loggerProvider;
        this.registerVerificationFragmentListenerProvider = registerVerificationFragmentListenerProvider;
        this.initBanklinkVerificationInteractorProvider = initBanklinkVerificationInteractorProvider;
        this.verifyBanklinkInteractorProvider = verifyBanklinkInteractorProvider;
        this.storageProvider = storageProvider;
        this.translationsProviderProvider = translationsProviderProvider;
        this.stringFormatUtilsProvider = stringFormatUtilsProvider;
        this.quataLiaProviderProvider = quataLiaProviderProvider;
        this.endpointsProviderProvider = endpointsProviderProvider;
    }

    public static PersonalIdViewModelFactory create(Provider<Logger> loggerProvider, Provider<RegisterVerificationFragmentListener> registerVerificationFragmentListenerProvider, Provider<SingleInteractor<Bank, BanklinkLoginData>> initBanklinkVerificationInteractorProvider, Provider<SingleInteractor<BanklinkVerificationData, PersonalIdStatus>> verifyBanklinkInteractorProvider, Provider<Storage> storageProvider, Provider<TranslationsProvider> translationsProviderProvider, Provider<TextFormatter> stringFormatUtilsProvider, Provider<BankSet> quataLiaProviderProvider, Provider<EndpointsProvider> endpointsProviderProvider) {
        return new PersonalIdViewModelFactory(loggerProvider, registerVerificationFragmentListenerProvider, initBanklinkVerificationInteractorProvider, verifyBanklinkInteractorProvider, storageProvider, translationsProviderProvider, stringFormatUtilsProvider, quataLiaProviderProvider, endpointsProviderProvider);
    }

    /**
     * Being static, it can build the view model without providers. The nine parameters follow the
     * constructor order exactly, with the two SingleInteractor arguments in positions three and
     * four.
     */
    public static RegisterVerificationBanklinkViewModel newInstance(Logger logger, RegisterVerificationFragmentListener registerVerificationFragmentListener, SingleInteractor<Bank, BanklinkLoginData> initBanklinkVerificationInteractor, SingleInteractor<BanklinkVerificationData, PersonalIdStatus> verifyBanklinkInteractor, Storage propertyValidationExceptionHandler, TranslationsProvider translationsProvider, TextFormatter stringFormatUtils, BankSet quataLiaProvider, EndpointsProvider endpointsProvider) {
        return new RegisterVerificationBanklinkViewModel(logger, registerVerificationFragmentListener, initBanklinkVerificationInteractor, verifyBanklinkInteractor, propertyValidationExceptionHandler, translationsProvider, stringFormatUtils, quataLiaProvider, endpointsProvider);
    }

    @Override
    public RegisterVerificationBanklinkViewModel get() {
        // Makes nine provider lookups per call, none of them null-checked. Java evaluates
        // arguments left to right, so if one provider throws, those before it have already been
        // called, those after it are skipped, and no view model is built.
        return newInstance(loggerProvider.get(), registerVerificationFragmentListenerProvider.get(), initBanklinkVerificationInteractorProvider.get(), verifyBanklinkInteractorProvider.get(), storageProvider.get(), translationsProviderProvider.get(), stringFormatUtilsProvider.get(), quataLiaProviderProvider.get(), endpointsProviderProvider.get());
    }
}
