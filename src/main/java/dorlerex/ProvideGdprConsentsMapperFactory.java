/*
 * Supplies the GetAllGdprConsentsInteractorData-to-Result mapper from GdprConsentsModule. It is
 * the mapper type both all-consents interactor factories in this package inject.
 */
package dorlerex;

import app.gdpr2.*;
import mapping.Mapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGdprConsentsMapperFactory implements Factory<Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>> {
    private final GdprConsentsModule module;

    public ProvideGdprConsentsMapperFactory(GdprConsentsModule aModule) {
        module = aModule;
    }

    public static ProvideGdprConsentsMapperFactory create(GdprConsentsModule aModule) {
        return new ProvideGdprConsentsMapperFactory(aModule);
    }

    public static Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult> provideInstance(GdprConsentsModule aModule) {
        // Every call goes back to the module. A null result throws NullPointerException here.
        return Preconditions.checkNotNull(aModule.provideGdprConsentsMapper());
    }

    @Override
    public Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult> get() {
        return provideInstance(module);
    }
}
