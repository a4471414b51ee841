/*
 * Supplies the all-consents StreamInteractor through GdprConsentsModule. It hands the module the
 * same four inputs that GetAllGdprConsentsInteractorFactory passes to the
 * GetAllGdprConsentsInteractor constructor: logger, mapper, GdprRepository and
 * GetSelectedMsisdnInteractor. The result type, StreamInteractor of an Option of
 * GetAllGdprConsentsInteractorResult, is what DorleRexViewModelFactory injects. The
 * selected-account interactor factory depends on the concrete class instead. The two bindings are
 * independent, so the view model and the selected-account interactor may end up with separate
 * objects for the same consents.
 */
package dorlerex;

import app.gdpr2.*;
import app.gdpr4.GdprRepository;
import app.logging.Logger;
import mapping.Mapper;
import javax.inject.Provider;
import interactor.StreamInteractor;
import msisdn.GetSelectedMsisdnInteractor;
import option.Option;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGetAllGdprConsentsInteractorFactory implements Factory<StreamInteractor<Option<GetAllGdprConsentsInteractorResult>>> {
    private final GdprConsentsModule module;
    private final Provider<Logger> logger;
    /**
     * This is the same mapper type that ProvideGdprConsentsMapperFactory supplies.
     */
    private final Provider<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> mapper;
    private final Provider<GdprRepository> gdprRepository;
    /**
     * This input is passed through to the module and never called here.
     */
    private final Provider<GetSelectedMsisdnInteractor> selectedMsisdnInteractor;

    public ProvideGetAllGdprConsentsInteractorFactory(GdprConsentsModule aModule, Provider<Logger> aLogger, Provider<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> aMapper, Provider<GdprRepository> aGdprRepository, Provider<GetSelectedMsisdnInteractor> aSelectedMsisdnInteractor) {
        module = aModule;
        logger = aLogger;
        mapper = aMapper;
        gdprRepository = aGdprRepository;
        selectedMsisdnInteractor = aSelectedMsisdnInteractor;
    }

    public static ProvideGetAllGdprConsentsInteractorFactory create(GdprConsentsModule aModule, Provider<Logger> aLogger, Provider<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> aMapper, Provider<GdprRepository> aGdprRepository, Provider<GetSelectedMsisdnInteractor> aSelectedMsisdnInteractor) {
        return new ProvideGetAllGdprConsentsInteractorFactory(aModule, aLogger, aMapper, aGdprRepository, aSelectedMsisdnInteractor);
    }

    public static StreamInteractor<Option<GetAllGdprConsentsInteractorResult>> provideInstance(GdprConsentsModule aModule, Logger aLogger, Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult> aMapper, GdprRepository aGdprRepository, GetSelectedMsisdnInteractor aSelectedMsisdnInteractor) {
        // Arguments follow the module method's order: logger, mapper, repository, then the
        // selected-msisdn interactor. A null result fails checkNotNull with a
        // NullPointerException.
        return Preconditions.checkNotNull(aModule.provideGetAllGdprConsentsInteractor(aLogger, aMapper, aGdprRepository, aSelectedMsisdnInteractor));
    }

    @Override
    public StreamInteractor<Option<GetAllGdprConsentsInteractorResult>> get() {
        // Each input is fetched again on every get(). Whether it is a new object depends on that
        // input's own binding.
        return provideInstance(module, logger.get(), mapper.get(), gdprRepository.get(), selectedMsisdnInteractor.get());
    }
}
