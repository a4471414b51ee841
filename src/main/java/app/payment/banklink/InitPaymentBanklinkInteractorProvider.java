/*
 * Dagger factory for InitPaymentBanklinkInteractor, whose five dependencies are a Logger, an
 * AnalyticsEventHandler, a PaymentRepository, a GetSelectedMsisdnInteractor and a
 * BillingAccountRepository. The Providers are kept until get is called. get then resolves all five
 * and passes them to newInstance in constructor order, yielding a new interactor per call.
 */
package app.payment.banklink;

import analytics.AnalyticsEventHandler;
import app.logging.Logger;
import app.payment.PaymentRepository;
import dagger.internal.Factory;
import msisdn.GetSelectedMsisdnInteractor;
import pelderio.BillingAccountRepository;
import javax.inject.Provider;

public final class InitPaymentBanklinkInteractorProvider implements Factory<InitPaymentBanklinkInteractor> {
    private final Provider<AnalyticsEventHandler> analyticsEventHandler;
    private final Provider<Logger> logger;
    private final Provider<PaymentRepository> paymentRepository;
    /**
     * Supplies the BillingAccountRepository, which is the fifth and last argument of every
     * constructor and factory method here.
     */
    private final Provider<BillingAccountRepository> msisdnsInfoRepository;
    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor;

    /**
     * Fields are declared in a different order from these parameters; the assignments go by name,
     * so the parameter order is the one that counts for callers.
     */
    public InitPaymentBanklinkInteractorProvider(Provider<Logger> provider, Provider<AnalyticsEventHandler> provider2, Provider<PaymentRepository> provider3, Provider<GetSelectedMsisdnInteractor> provider4, Provider<BillingAccountRepository> provider5) {
        this.logger = provider;
        this.analyticsEventHandler = provider2;
        this.paymentRepository = provider3;
        this.getSelectedMsisdnInteractor = provider4;
        this.msisdnsInfoRepository = provider5;
    }

    public static InitPaymentBanklinkInteractorProvider create(Provider<Logger> provider, Provider<AnalyticsEventHandler> provider2, Provider<PaymentRepository> provider3, Provider<GetSelectedMsisdnInteractor> provider4, Provider<BillingAccountRepository> provider5) {
        return new InitPaymentBanklinkInteractorProvider(provider, provider2, provider3, provider4, provider5);
    }

    public static InitPaymentBanklinkInteractor newInstance(Logger logger, AnalyticsEventHandler analyticsEventHandler, PaymentRepository paymentRepository, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, BillingAccountRepository msisdnsInfoRepository) {
        return new InitPaymentBanklinkInteractor(logger, analyticsEventHandler, paymentRepository, getSelectedMsisdnInteractor, msisdnsInfoRepository);
    }

    @Override
    public InitPaymentBanklinkInteractor get() {
        return newInstance(this.logger.get(), this.analyticsEventHandler.get(), this.paymentRepository.get(), this.getSelectedMsisdnInteractor.get(), this.msisdnsInfoRepository.get());
    }
}
