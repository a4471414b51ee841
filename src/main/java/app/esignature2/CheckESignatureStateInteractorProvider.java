package app.esignature2;

import app.auth.GetESignatureLoginStateInteractor;
import app.logging.Logger;
import di.BindingFactory;
import provision.InstanceSource;

/**
 * Builds a new CheckESignatureStateInteractor on every get() from the login-state interactor and a
 * logger.
 */
public final class CheckESignatureStateInteractorProvider implements BindingFactory<CheckESignatureStateInteractor> {
    private final InstanceSource<GetESignatureLoginStateInteractor> getESignatureLoginStateInteractor;
    private final InstanceSource<Logger> logger;

    public CheckESignatureStateInteractorProvider(InstanceSource<GetESignatureLoginStateInteractor> provider, InstanceSource<Logger> provider2) {
        this.getESignatureLoginStateInteractor = provider;
        this.logger = provider2;
    }

    public static CheckESignatureStateInteractorProvider create(InstanceSource<GetESignatureLoginStateInteractor> provider, InstanceSource<Logger> provider2) {
        return new CheckESignatureStateInteractorProvider(provider, provider2);
    }

    /**
     * Unlike most providers here, the logger is the second parameter. Keep create, newInstance and
     * get in this order.
     */
    public static CheckESignatureStateInteractor newInstance(GetESignatureLoginStateInteractor getESignatureLoginStateInteractor, Logger logger) {
        return new CheckESignatureStateInteractor(getESignatureLoginStateInteractor, logger);
    }

    @Override
    public CheckESignatureStateInteractor get() {
        return newInstance(this.getESignatureLoginStateInteractor.get(), this.logger.get());
    }
}
