/*
 * Produces an ActivateAnytimeInsuranceInteractor for Dagger from a logger, the selected-MSISDN
 * interactor and the additional-service repository. The three Providers are only stored at
 * construction. get() reads them and routes the values through the static provide method into the
 * interactor's constructor, so each call yields a new interactor.
 * AdditionalServicesPresenterFactory takes a provider of this type, and create simply wraps the
 * constructor.
 */
package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

public final class AdditionalServicesRepositoryFactory implements Factory<ActivateAnytimeInsuranceInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider;

    /**
     * No provider is invoked or checked here; a null provider only fails, with a
     * NullPointerException, when get() runs.
     */
    public AdditionalServicesRepositoryFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.additionalServiceRepositoryProvider = additionalServiceRepositoryProvider;
    }

    @Override
    public ActivateAnytimeInsuranceInteractor get() {
        return provideActivateAnytimeInsuranceInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), additionalServiceRepositoryProvider.get());
    }

    public static AdditionalServicesRepositoryFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        return new AdditionalServicesRepositoryFactory(loggerProvider, getSelectedMsisdnInteractorProvider, additionalServiceRepositoryProvider);
    }

    /**
     * Static route for callers that already hold the three values; the arguments keep the
     * constructor's order.
     */
    public static ActivateAnytimeInsuranceInteractor provideActivateAnytimeInsuranceInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, AdditionalServiceRepository additionalServiceRepository) {
        return new ActivateAnytimeInsuranceInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository);
    }
}
