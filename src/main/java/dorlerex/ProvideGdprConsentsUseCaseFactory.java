/*
 * Provides the CompletableInteractor over SendGdprAnswersForSelectedAccountAndMsisdnInteractorData
 * by passing a logger and the GdprRepository to GdprConsentsModule. This is the third interactor
 * type DorleRexViewModelFactory injects. The logger and repository are resolved per get(), while
 * the module is fixed when the factory is constructed.
 */
package dorlerex;

import app.gdpr2.*;
import app.gdpr4.GdprRepository;
import app.logging.Logger;
import javax.inject.Provider;
import interactor.CompletableInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGdprConsentsUseCaseFactory implements Factory<CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData>> {
    private final GdprConsentsModule module;
    private final Provider<Logger> logger;
    /**
     * This is the same GdprRepository type that both all-consents interactor factories depend on.
     */
    private final Provider<GdprRepository> gdprRepository;

    public ProvideGdprConsentsUseCaseFactory(GdprConsentsModule aModule, Provider<Logger> aLogger, Provider<GdprRepository> aGdprRepository) {
        module = aModule;
        logger = aLogger;
        gdprRepository = aGdprRepository;
    }

    public static ProvideGdprConsentsUseCaseFactory create(GdprConsentsModule aModule, Provider<Logger> aLogger, Provider<GdprRepository> aGdprRepository) {
        return new ProvideGdprConsentsUseCaseFactory(aModule, aLogger, aGdprRepository);
    }

    public static CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData> provideInstance(GdprConsentsModule aModule, Logger aLogger, GdprRepository aGdprRepository) {
        // A null from the module throws NullPointerException here instead of reaching the view
        // model.
        return Preconditions.checkNotNull(aModule.provideGdprConsentsUseCase(aLogger, aGdprRepository));
    }

    @Override
    public CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData> get() {
        return provideInstance(module, logger.get(), gdprRepository.get());
    }
}
