/*
 * Dagger factory for PaymentBanklinkViewModel, which is given a Logger, an
 * InitiatePaymentContract, Storage, a SingleInteractor that turns InitPaymentBanklinkData into a
 * PaymentRequest, and an EndpointsProvider. The constructor and create only keep the Providers.
 * get resolves them in the order logger, contract, storage, interactor, endpoints and hands them
 * to newInstance, which calls the view model constructor.
 */
package app.payment.banklink;

import app.config.endpoints.EndpointsProvider;
import app.logging.Logger;
import app.payment.PaymentRequest;
import app.storage.Storage;
import dagger.internal.Factory;
import interactor.SingleInteractor;
import payment.InitiatePaymentContract;
import javax.inject.Provider;

public final class PaymentBanklinkViewModelProvider implements Factory<PaymentBanklinkViewModel> {
    private final Provider<InitiatePaymentContract> initiatePaymentContract;
    private final Provider<Logger> logger;
    /**
     * Bound as the generic SingleInteractor type, so whatever Dagger binds from
     * InitPaymentBanklinkData to PaymentRequest is injected; it is the fourth argument.
     */
    private final Provider<SingleInteractor<InitPaymentBanklinkData, PaymentRequest>> paymentRequestInteractor;
    private final Provider<EndpointsProvider> endpointsProvider;
    private final Provider<Storage> storage;

    /**
     * Storage comes third here, ahead of the interactor, even though the fields declare it last.
     */
    public PaymentBanklinkViewModelProvider(Provider<Logger> provider, Provider<InitiatePaymentContract> provider2, Provider<Storage> provider3, Provider<SingleInteractor<InitPaymentBanklinkData, PaymentRequest>> provider4, Provider<EndpointsProvider> provider5) {
        this.logger = provider;
        this.initiatePaymentContract = provider2;
        this.storage = provider3;
        this.paymentRequestInteractor = provider4;
        this.endpointsProvider = provider5;
    }

    public static PaymentBanklinkViewModelProvider create(Provider<Logger> provider, Provider<InitiatePaymentContract> provider2, Provider<Storage> provider3, Provider<SingleInteractor<InitPaymentBanklinkData, PaymentRequest>> provider4, Provider<EndpointsProvider> provider5) {
        return new PaymentBanklinkViewModelProvider(provider, provider2, provider3, provider4, provider5);
    }

    public static PaymentBanklinkViewModel newInstance(Logger logger, InitiatePaymentContract initiatePaymentContract, Storage storage, SingleInteractor<InitPaymentBanklinkData, PaymentRequest> paymentRequestInteractor, EndpointsProvider endpointsProvider) {
        return new PaymentBanklinkViewModel(logger, initiatePaymentContract, storage, paymentRequestInteractor, endpointsProvider);
    }

    @Override
    public PaymentBanklinkViewModel get() {
        // A new view model results from every call; no instance is cached in this factory.
        return newInstance(this.logger.get(), this.initiatePaymentContract.get(), this.storage.get(), this.paymentRequestInteractor.get(), this.endpointsProvider.get());
    }
}
