package app.factories2;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import app.usersegment.UserSegmentInteractor;

import bl.a_2;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Builds GetUserPropertiesForInteractionStudioInteractor from five providers; PresenterFactory and
 * ServiceFactory both take this type as a dependency.
 */
public final class RepositoryFactory implements d_2<GetUserPropertiesForInteractionStudioInteractor> {
    private final a_2<GetSelectedMsisdnInteractor> firstProvider;

    private final a_2<GetUserInteractor> secondProvider;

    private final a_2<UserSegmentInteractor> thirdProvider;

    private final a_2<UserPropertiesMapper> fourthProvider;

    private final a_2<Logger> fifthProvider;

    /**
     * Only stores the providers; no dependency is resolved until get().
     */
    public RepositoryFactory(a_2<GetSelectedMsisdnInteractor> firstProvider,
                             a_2<GetUserInteractor> secondProvider,
                             a_2<UserSegmentInteractor> thirdProvider, a_2<UserPropertiesMapper> fourthProvider,
                             a_2<Logger> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static RepositoryFactory create(a_2<GetSelectedMsisdnInteractor> firstProvider,
                                           a_2<GetUserInteractor> secondProvider,
                                           a_2<UserSegmentInteractor> thirdProvider,
                                           a_2<UserPropertiesMapper> fourthProvider,
                                           a_2<Logger> fifthProvider) {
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
