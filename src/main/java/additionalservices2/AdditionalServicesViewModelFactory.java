/*
 * Builds InitializeAnytimeInsuranceInteractor instances for Dagger with the same shape as the
 * other interactor factories here, plus a network-connection utility. Values are taken from the
 * providers only when get() runs. They then pass through the static provide method to the
 * interactor's constructor, and create mirrors the constructor.
 */
package additionalservices2;

import javax.inject.Provider;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields an InitializeAnytimeInsuranceInteractor built from four dependencies. The repository
 * comes through additionalServiceRepositoryProvider and the network utility through
 * networkConnectionUtilsProvider.
 */
public final class AdditionalServicesViewModelFactory implements Factory<InitializeAnytimeInsuranceInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider;

    /**
     * Among the factories in this document, only this one takes NetworkConnectionUtils; it is the
     * fourth and last argument.
     */
    private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

    /**
     * Stores providers only; a null provider shows up as a NullPointerException at the first
     * get(), not here.
     */
    public AdditionalServicesViewModelFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider, Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.additionalServiceRepositoryProvider = additionalServiceRepositoryProvider;
        this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
    }

    @Override
    public InitializeAnytimeInsuranceInteractor get() {
        // Resolves the four providers in constructor order on each call and returns a newly
        // constructed interactor.
        return provideInitializeAnytimeInsuranceInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), additionalServiceRepositoryProvider.get(), networkConnectionUtilsProvider.get());
    }

    public static AdditionalServicesViewModelFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<AdditionalServiceRepository> additionalServiceRepositoryProvider, Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
        return new AdditionalServicesViewModelFactory(loggerProvider, getSelectedMsisdnInteractorProvider, additionalServiceRepositoryProvider, networkConnectionUtilsProvider);
    }

    /**
     * Static path that skips providers; callers passing instances get the same construction as
     * get().
     */
    public static InitializeAnytimeInsuranceInteractor provideInitializeAnytimeInsuranceInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, AdditionalServiceRepository additionalServiceRepository, NetworkConnectionUtils networkConnectionUtils) {
        return new InitializeAnytimeInsuranceInteractor(logger, getSelectedMsisdnInteractor, additionalServiceRepository, networkConnectionUtils);
    }
}
