/*
 * Dagger factory that constructs the concrete GetAllGdprConsentsInteractor from a logger, a
 * data-to-result mapper, a GdprRepository and a GetSelectedMsisdnInteractor.
 * ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory depends on this concrete type.
 * ProvideGetAllGdprConsentsInteractorFactory, by contrast, gets a StreamInteractor from
 * GdprConsentsModule using the same four inputs. These are two separate bindings, so the
 * selected-account interactor and the view model can hold different all-consents objects.
 */
package dorlerex;

import app.gdpr2.*;
import app.gdpr4.GdprRepository;
import app.logging.Logger;
import mapping.Mapper;
import javax.inject.Provider;
import msisdn.GetSelectedMsisdnInteractor;
import dagger.internal.Factory;

public final class GetAllGdprConsentsInteractorFactory implements Factory<GetAllGdprConsentsInteractor> {
    private final Provider<Logger> logger;
    /**
     * This is the same mapper type that ProvideGdprConsentsMapperFactory supplies from
     * GdprConsentsModule.
     */
    private final Provider<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> mapper;
    private final Provider<GdprRepository> gdprRepository;
    /**
     * The selected-msisdn interactor is passed through to the constructed interactor unchanged.
     * This factory does not call it.
     */
    private final Provider<GetSelectedMsisdnInteractor> selectedMsisdnInteractor;

    public GetAllGdprConsentsInteractorFactory(Provider<Logger> aLogger, Provider<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> aMapper, Provider<GdprRepository> aGdprRepository, Provider<GetSelectedMsisdnInteractor> aSelectedMsisdnInteractor) {
        logger = aLogger;
        mapper = aMapper;
        gdprRepository = aGdprRepository;
        selectedMsisdnInteractor = aSelectedMsisdnInteractor;
    }

    public static GetAllGdprConsentsInteractorFactory create(Provider<Logger> aLogger, Provider<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> aMapper, Provider<GdprRepository> aGdprRepository, Provider<GetSelectedMsisdnInteractor> aSelectedMsisdnInteractor) {
        return new GetAllGdprConsentsInteractorFactory(aLogger, aMapper, aGdprRepository, aSelectedMsisdnInteractor);
    }

    public static GetAllGdprConsentsInteractor provideInstance(Logger aLogger, Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult> aMapper, GdprRepository aGdprRepository, GetSelectedMsisdnInteractor aSelectedMsisdnInteractor) {
        return new GetAllGdprConsentsInteractor(aLogger, aMapper, aGdprRepository, aSelectedMsisdnInteractor);
    }

    @Override
    public GetAllGdprConsentsInteractor get() {
        // Each of the four providers is resolved on every call. No GetAllGdprConsentsInteractor is
        // reused between calls within this class.
        return provideInstance(logger.get(), mapper.get(), gdprRepository.get(), selectedMsisdnInteractor.get());
    }
}
