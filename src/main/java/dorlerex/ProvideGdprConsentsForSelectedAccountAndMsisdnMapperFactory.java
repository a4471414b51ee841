/*
 * Module-backed provider for the mapper that turns an Option of GetAllGdprConsentsInteractorResult
 * into GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult. It has no dependencies besides
 * the module, so get() simply asks the held GdprConsentsModule on every call.
 */
package dorlerex;

import app.gdpr2.*;
import mapping.Mapper;
import option.Option;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGdprConsentsForSelectedAccountAndMsisdnMapperFactory implements Factory<Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult>> {
    private final GdprConsentsModule module;

    public ProvideGdprConsentsForSelectedAccountAndMsisdnMapperFactory(GdprConsentsModule aModule) {
        module = aModule;
    }

    public static ProvideGdprConsentsForSelectedAccountAndMsisdnMapperFactory create(GdprConsentsModule aModule) {
        return new ProvideGdprConsentsForSelectedAccountAndMsisdnMapperFactory(aModule);
    }

    public static Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult> provideInstance(GdprConsentsModule aModule) {
        // This class keeps no mapper, so whether repeated calls share one depends on the module
        // method. A null return fails checkNotNull.
        return Preconditions.checkNotNull(aModule.provideGdprConsentsForSelectedAccountAndMsisdnMapper());
    }

    @Override
    public Mapper<Option<GetAllGdprConsentsInteractorResult>, GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult> get() {
        return provideInstance(module);
    }
}
