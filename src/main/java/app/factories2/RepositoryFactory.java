/*
 * Builds the interactor that gathers user properties from five parts: the selected-msisdn
 * interactor, the user interactor, the user-segment interactor, the UserPropertiesMapper that
 * ContextFactory supplies, and a Logger. get() resolves every provider anew and passes the results
 * positionally to newInstance, so the order must stay the same across the fields, create(),
 * newInstance and the interactor's own constructor. Both PresenterFactory and ServiceFactory take
 * a provider of the type built here.
 */
package app.factories2;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import app.usersegment.UserSegmentInteractor;

import javax.inject.Provider;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<GetUserPropertiesForInteractionStudioInteractor> {
    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    private final Provider<GetUserInteractor> getUserInteractorProvider;

    private final Provider<UserSegmentInteractor> getUserSegmentInteractorProvider;

    /**
     * This is where ContextFactory's mapper comes in; each get() asks it again, so with an
     * unscoped provider every interactor receives its own mapper.
     */
    private final Provider<UserPropertiesMapper> userPropertiesMapperProvider;

    private final Provider<Logger> loggerProvider;

    public RepositoryFactory(Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
                             Provider<GetUserInteractor> getUserInteractorProvider,
                             Provider<UserSegmentInteractor> getUserSegmentInteractorProvider, Provider<UserPropertiesMapper> userPropertiesMapperProvider,
                             Provider<Logger> loggerProvider) {
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.getUserInteractorProvider = getUserInteractorProvider;
        this.getUserSegmentInteractorProvider = getUserSegmentInteractorProvider;
        this.userPropertiesMapperProvider = userPropertiesMapperProvider;
        this.loggerProvider = loggerProvider;
    }

    public static RepositoryFactory create(Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
                                           Provider<GetUserInteractor> getUserInteractorProvider,
                                           Provider<UserSegmentInteractor> getUserSegmentInteractorProvider,
                                           Provider<UserPropertiesMapper> userPropertiesMapperProvider,
                                           Provider<Logger> loggerProvider) {
        return new RepositoryFactory(getSelectedMsisdnInteractorProvider, getUserInteractorProvider, getUserSegmentInteractorProvider, userPropertiesMapperProvider, loggerProvider);
    }

    public static GetUserPropertiesForInteractionStudioInteractor newInstance(GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
                                                                              GetUserInteractor getUserInteractor, UserSegmentInteractor getUserSegmentInteractor, UserPropertiesMapper userPropertiesMapper, Logger logger) {
        return new GetUserPropertiesForInteractionStudioInteractor(getSelectedMsisdnInteractor, getUserInteractor, getUserSegmentInteractor, userPropertiesMapper, logger);
    }

    @Override
    public GetUserPropertiesForInteractionStudioInteractor get() {
        // Java evaluates these arguments left to right, so the providers are asked in field order;
        // if one throws, the later ones are never asked and no interactor is made.
        return newInstance(getSelectedMsisdnInteractorProvider.get(), getUserInteractorProvider.get(), getUserSegmentInteractorProvider.get(), userPropertiesMapperProvider.get(), loggerProvider.get());
    }
}
