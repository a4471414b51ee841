/*
 * Creates a PutEnableAdditionalServicesInteractor as a Dagger Factory from three Providers: a
 * logger, the selected-MSISDN interactor and the additional-service repository. The constructor
 * just stores them. Each get() reads all three and hands the values to the static provide method,
 * which calls the interactor's constructor, so repeated calls give separate objects. The same type
 * is one of the fourteen inputs of AdditionalServicesPresenterFactory.
 */
package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

public final class AdditionalServicesSummaryFactory implements Factory<PutEnableAdditionalServicesInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider;

    /**
     * Keeps the providers unresolved and unchecked, so a null provider is detected only at the
     * first get(), as a NullPointerException.
     */
    public AdditionalServicesSummaryFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.additionalServiceRepositoryProvider = additionalServiceRepositoryProvider;
    }

    @Override
    public PutEnableAdditionalServicesInteractor get() {
        return providePutEnableAdditionalServicesInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), additionalServiceRepositoryProvider.get());
    }

    public static AdditionalServicesSummaryFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        return new AdditionalServicesSummaryFactory(loggerProvider, getSelectedMsisdnInteractorProvider, additionalServiceRepositoryProvider);
    }

    /**
     * Usable without providers; the values pass unchanged and in order to the interactor
     * constructor.
     */
    public static PutEnableAdditionalServicesInteractor providePutEnableAdditionalServicesInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, AdditionalServiceRepository additionalServiceRepository) {
        return new PutEnableAdditionalServicesInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository);
    }
}
