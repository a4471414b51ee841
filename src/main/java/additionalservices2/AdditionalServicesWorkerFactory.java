/*
 * Supplies GetAdditionalServicesInteractor instances to Dagger from five Providers. The
 * constructor keeps them unresolved. Each get() reads the logger, the selected-MSISDN interactor,
 * both permission interactors and the repository, then passes them through the static provide
 * method to the interactor's constructor, creating a new interactor each time.
 * AdditionalServicesPresenterFactory takes a provider of this same type as its second input.
 */
package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import billing.permissions.HasNorsaVelEditPermissionInteractor;

import billing.permissions.HasNorsaVelViewPermissionInteractor;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields GetAdditionalServicesInteractor. The edit-permission interactor arrives through
 * hasNorsaVelEditPermissionInteractorProvider and the view-permission one through
 * hasNorsaVelViewPermissionInteractorProvider. Both are handed to the
 * interactor rather than checked here.
 */
public final class AdditionalServicesWorkerFactory implements Factory<GetAdditionalServicesInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<HasNorsaVelEditPermissionInteractor> hasNorsaVelEditPermissionInteractorProvider;

    private final Provider<HasNorsaVelViewPermissionInteractor> hasNorsaVelViewPermissionInteractorProvider;

    /**
     * Named additionalServicesRepositoryProvider here, unlike additionalServiceRepositoryProvider
     * in the sibling factories, but it holds the same repository type.
     */
    private final Provider<AdditionalServiceRepository> additionalServicesRepositoryProvider;

    /**
     * Takes the five providers in the same order the interactor's constructor takes the values:
     * logger, MSISDN, edit permission, view permission, repository.
     */
    public AdditionalServicesWorkerFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<HasNorsaVelEditPermissionInteractor> hasNorsaVelEditPermissionInteractorProvider, Provider<HasNorsaVelViewPermissionInteractor> hasNorsaVelViewPermissionInteractorProvider, Provider<AdditionalServiceRepository> additionalServicesRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.hasNorsaVelEditPermissionInteractorProvider = hasNorsaVelEditPermissionInteractorProvider;
        this.hasNorsaVelViewPermissionInteractorProvider = hasNorsaVelViewPermissionInteractorProvider;
        this.additionalServicesRepositoryProvider = additionalServicesRepositoryProvider;
    }

    @Override
    public GetAdditionalServicesInteractor get() {
        // On every call the edit-permission provider is read before the view-permission one. Both
        // values reach the interactor unchanged.
        return provideGetAdditionalServicesInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), hasNorsaVelEditPermissionInteractorProvider.get(), hasNorsaVelViewPermissionInteractorProvider.get(), additionalServicesRepositoryProvider.get());
    }

    public static AdditionalServicesWorkerFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<HasNorsaVelEditPermissionInteractor> hasNorsaVelEditPermissionInteractorProvider, Provider<HasNorsaVelViewPermissionInteractor> hasNorsaVelViewPermissionInteractorProvider, Provider<AdditionalServiceRepository> additionalServicesRepositoryProvider) {
        // Same argument order as the constructor.
        return new AdditionalServicesWorkerFactory(loggerProvider, getSelectedMsisdnInteractorProvider, hasNorsaVelEditPermissionInteractorProvider, hasNorsaVelViewPermissionInteractorProvider, additionalServicesRepositoryProvider);
    }

    /**
     * Constructs a new interactor on each call. Here the repository comes last, whereas in the
     * three-argument siblings it directly follows the MSISDN interactor.
     */
    public static GetAdditionalServicesInteractor provideGetAdditionalServicesInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, HasNorsaVelEditPermissionInteractor hasNorsaVelEditPermissionInteractor, HasNorsaVelViewPermissionInteractor hasNorsaVelViewPermissionInteractor, AdditionalServiceRepository additionalServicesRepository) {
        return new GetAdditionalServicesInteractor(logger, getSelectedMsisdnInteractor, hasNorsaVelEditPermissionInteractor, hasNorsaVelViewPermissionInteractor, additionalServicesRepository);
    }
}
