/*
 * Dagger factory that builds a CheckESignatureStateInteractor from a
 * GetESignatureLoginStateInteractor and a Logger, each drawn from its own Provider. The create
 * method and the constructor only keep the two Providers, and every get call pulls a value from
 * both and hands them to newInstance, which callers holding the objects can also use directly.
 */
package app.esignature2;

import app.auth.GetESignatureLoginStateInteractor;
import app.logging.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CheckESignatureStateInteractorProvider implements Factory<CheckESignatureStateInteractor> {
    private final Provider<GetESignatureLoginStateInteractor> getESignatureLoginStateInteractor;
    private final Provider<Logger> logger;

    public CheckESignatureStateInteractorProvider(Provider<GetESignatureLoginStateInteractor> provider, Provider<Logger> provider2) {
        this.getESignatureLoginStateInteractor = provider;
        this.logger = provider2;
    }

    public static CheckESignatureStateInteractorProvider create(Provider<GetESignatureLoginStateInteractor> provider, Provider<Logger> provider2) {
        return new CheckESignatureStateInteractorProvider(provider, provider2);
    }

    public static CheckESignatureStateInteractor newInstance(GetESignatureLoginStateInteractor getESignatureLoginStateInteractor, Logger logger) {
        return new CheckESignatureStateInteractor(getESignatureLoginStateInteractor, logger);
    }

    @Override
    public CheckESignatureStateInteractor get() {
        // Both Providers are read on each call rather than in the constructor, so each call builds
        // a new interactor from whatever they return at that moment.
        return newInstance(this.getESignatureLoginStateInteractor.get(), this.logger.get());
    }
}
