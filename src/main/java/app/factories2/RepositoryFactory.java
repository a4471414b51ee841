package app.factories2;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import app.usersegment.UserSegmentInteractor;

import javax.inject.Provider;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Builds GetUserPropertiesForInteractionStudioInteractor from five providers; PresenterFactory and
 * ServiceFactory both take this type as a dependency.
 */
public final class RepositoryFactory implements Factory<GetUserPropertiesForInteractionStudioInteractor> {
    private final Provider<GetSelectedMsisdnInteractor> firstProvider;

    private final Provider<GetUserInteractor> secondProvider;

    private final Provider<UserSegmentInteractor> thirdProvider;

    private final Provider<UserPropertiesMapper> fourthProvider;

    private final Provider<Logger> fifthProvider;

    /**
     * Only stores the providers; no dependency is resolved until get().
     */
    public RepositoryFactory(Provider<GetSelectedMsisdnInteractor> firstProvider,
                             Provider<GetUserInteractor> secondProvider,
                             Provider<UserSegmentInteractor> thirdProvider, Provider<UserPropertiesMapper> fourthProvider,
                             Provider<Logger> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static RepositoryFactory create(Provider<GetSelectedMsisdnInteractor> firstProvider,
                                           Provider<GetUserInteractor> secondProvider,
                                           Provider<UserSegmentInteractor> thirdProvider,
                                           Provider<UserPropertiesMapper> fourthProvider,
                                           Provider<Logger> fifthProvider) {
        return new RepositoryFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    /**
     * Arguments go to the constructor in the same order; all five types differ, so a swap fails to
     * compile.
     */
    public static GetUserPropertiesForInteractionStudioInteractor newInstance(GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
                                                                              GetUserInteractor getUserInteractor, UserSegmentInteractor getUserSegmentInteractor, UserPropertiesMapper userPropertiesMapper, Logger logger) {
        return new GetUserPropertiesForInteractionStudioInteractor(getSelectedMsisdnInteractor, getUserInteractor, getUserSegmentInteractor, userPropertiesMapper, logger);
    }

    @Override
    public GetUserPropertiesForInteractionStudioInteractor get() {
        // Each call reads all five providers afresh and returns a new interactor; nothing is
        // cached here.
        return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());
    }
}
