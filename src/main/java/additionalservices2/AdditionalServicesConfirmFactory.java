/*
 * Builds a DisableAnytimeInsuranceInteractor as a Dagger Factory from three Providers: a logger,
 * the selected-MSISDN interactor and the additional-service repository. The constructor only
 * stores the providers. get() reads all three and passes the values to the static provide method,
 * which calls the interactor's constructor, so every get() returns a new object. The same
 * interactor type is one of the fourteen inputs of AdditionalServicesPresenterFactory, and create
 * is a static equivalent of the constructor.
 */
package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

public final class AdditionalServicesConfirmFactory implements Factory<DisableAnytimeInsuranceInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider;

    /**
     * No provider is called or null-checked here, so a null provider fails with a
     * NullPointerException only when get() runs.
     */
    public AdditionalServicesConfirmFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.additionalServiceRepositoryProvider = additionalServiceRepositoryProvider;
    }

    @Override
    public DisableAnytimeInsuranceInteractor get() {
        return provideDisableAnytimeInsuranceInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), additionalServiceRepositoryProvider.get());
    }

    public static AdditionalServicesConfirmFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        return new AdditionalServicesConfirmFactory(loggerProvider, getSelectedMsisdnInteractorProvider, additionalServiceRepositoryProvider);
    }

    /**
     * Lets callers that already hold the three values build the interactor without providers; the
     * arguments pass in the interactor constructor's order.
     */
    public static DisableAnytimeInsuranceInteractor provideDisableAnytimeInsuranceInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, AdditionalServiceRepository additionalServiceRepository) {
        return new DisableAnytimeInsuranceInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository);
    }
}
