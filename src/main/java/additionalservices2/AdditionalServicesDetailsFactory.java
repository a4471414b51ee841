/*
 * Yields a PutDisableAdditionalServicesInteractor under Dagger's Factory contract from the same
 * three Providers as the other three-argument interactor factories in this package. Nothing is
 * resolved at construction. Each get() reads the logger, the selected-MSISDN interactor and the
 * repository, then delegates to the static provide method, which constructs a fresh interactor.
 * AdditionalServicesPresenterFactory takes a provider of this same type as one of its inputs.
 */
package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

public final class AdditionalServicesDetailsFactory implements Factory<PutDisableAdditionalServicesInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider;

    /**
     * Stores the providers without calling or checking them, so a null provider surfaces as a
     * NullPointerException at the first get().
     */
    public AdditionalServicesDetailsFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.additionalServiceRepositoryProvider = additionalServiceRepositoryProvider;
    }

    @Override
    public PutDisableAdditionalServicesInteractor get() {
        return providePutDisableAdditionalServicesInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), additionalServiceRepositoryProvider.get());
    }

    public static AdditionalServicesDetailsFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider) {
        return new AdditionalServicesDetailsFactory(loggerProvider, getSelectedMsisdnInteractorProvider, additionalServiceRepositoryProvider);
    }

    /**
     * Static path for callers holding instances; it forwards them unchanged, in order, to the
     * interactor constructor.
     */
    public static PutDisableAdditionalServicesInteractor providePutDisableAdditionalServicesInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, AdditionalServiceRepository additionalServiceRepository) {
        return new PutDisableAdditionalServicesInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository);
    }
}
