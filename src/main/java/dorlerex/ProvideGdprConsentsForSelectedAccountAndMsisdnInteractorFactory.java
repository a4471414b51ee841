/*
 * Supplies the selected-account-and-msisdn consent interactor by delegating to GdprConsentsModule.
 * The module method receives a logger, the concrete GetAllGdprConsentsInteractor, and a mapper
 * from an Option of the all-consents result to the per-switch result. The module is held directly
 * rather than through a Provider, so every get() calls the same module object while the other
 * three inputs are resolved anew. The result is exposed only as the SingleInteractor interface,
 * which is the type DorleRexViewModelFactory injects.
 */
package dorlerex;

import app.gdpr2.*;
import mapping.Mapper;
import javax.inject.Provider;
import app.logging.Logger;
import interactor.SingleInteractor;
import option.Option;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory implements Factory<SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> {
    private final GdprConsentsModule module;
    private final Provider<Logger> logger;
    /**
     * This field uses the concrete class that GetAllGdprConsentsInteractorFactory constructs. It
     * is not the StreamInteractor interface that ProvideGetAllGdprConsentsInteractorFactory
     * supplies.
     */
    private final Provider<GetAllGdprConsentsInteractor> getAllGdprConsentsInteractor;
    /**
     * This is the same mapper type that
     * ProvideGdprConsentsForSelectedAccountAndMsisdnMapperFactory supplies.
     */
    private final Provider<Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> mapper;

    public ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory(GdprConsentsModule aModule, Provider<Logger> aLogger, Provider<GetAllGdprConsentsInteractor> aGetAllGdprConsentsInteractor, Provider<Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> aMapper) {
        module = aModule;
        logger = aLogger;
        getAllGdprConsentsInteractor = aGetAllGdprConsentsInteractor;
        mapper = aMapper;
    }

    public static ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory create(GdprConsentsModule aModule, Provider<Logger> aLogger, Provider<GetAllGdprConsentsInteractor> aGetAllGdprConsentsInteractor, Provider<Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> aMapper) {
        return new ProvideGdprConsentsForSelectedAccountAndMsisdnInteractorFactory(aModule, aLogger, aGetAllGdprConsentsInteractor, aMapper);
    }

    public static SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult> provideInstance(GdprConsentsModule aModule, Logger aLogger, GetAllGdprConsentsInteractor aGetAllGdprConsentsInteractor, Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult> aMapper) {
        // Arguments follow the module method's order: logger, all-consents interactor, then
        // mapper. A null return fails here with a NullPointerException.
        return Preconditions.checkNotNull(aModule.provideGdprConsentsForSelectedAccountAndMsisdnInteractor(aLogger, aGetAllGdprConsentsInteractor, aMapper));
    }

    @Override
    public SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult> get() {
        return provideInstance(module, logger.get(), getAllGdprConsentsInteractor.get(), mapper.get());
    }
}
