package app.payment.banklink;

import analytics.AnalyticsEventHandler;
import app.logging.Logger;
import app.payment.PaymentRepository;
import di.BindingFactory;
import msisdn.GetSelectedMsisdnInteractor;
import pelderio.BillingAccountRepository;
import provision.InstanceSource;

/**
 * Builds a new InitPaymentBanklinkInteractor on every get(). The fields are declared in a
 * different order from the one the constructor takes.
 */
public final class InitPaymentBanklinkInteractorProvider implements BindingFactory<InitPaymentBanklinkInteractor> {
    private final InstanceSource<AnalyticsEventHandler> analyticsEventHandler;
    private final InstanceSource<Logger> logger;
    private final InstanceSource<PaymentRepository> paymentRepository;
    private final InstanceSource<BillingAccountRepository> msisdnsInfoRepository;
    private final InstanceSource<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractor;

    /**
     * create, newInstance and get use this order: logger, analytics, payment repository,
     * selected-msisdn interactor, then billing account repository.
     */
    public InitPaymentBanklinkInteractorProvider(InstanceSource<Logger> provider, InstanceSource<AnalyticsEventHandler> provider2, InstanceSource<PaymentRepository> provider3, InstanceSource<GetSelectedMsisdnInteractor> provider4, InstanceSource<BillingAccountRepository> provider5) {
        this.logger = provider;
        this.analyticsEventHandler = provider2;
        this.paymentRepository = provider3;
        this.getSelectedMsisdnInteractor = provider4;
        this.msisdnsInfoRepository = provider5;
    }

    public static InitPaymentBanklinkInteractorProvider create(InstanceSource<Logger> provider, InstanceSource<AnalyticsEventHandler> provider2, InstanceSource<PaymentRepository> provider3, InstanceSource<GetSelectedMsisdnInteractor> provider4, InstanceSource<BillingAccountRepository> provider5) {
        return new InitPaymentBanklinkInteractorProvider(provider, provider2, provider3, provider4, provider5);
    }

    public static InitPaymentBanklinkInteractor newInstance(Logger logger, AnalyticsEventHandler analyticsEventHandler, PaymentRepository paymentRepository, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, BillingAccountRepository msisdnsInfoRepository) {
        return new InitPaymentBanklinkInteractor(logger, analyticsEventHandler, paymentRepository, getSelectedMsisdnInteractor, msisdnsInfoRepository);
    }

    @Override
    public InitPaymentBanklinkInteractor get() {
        // Sources are read in constructor order, so msisdnsInfoRepository supplies the
        // BillingAccountRepository last.
        return newInstance(this.logger.get(), this.analyticsEventHandler.get(), this.paymentRepository.get(), this.getSelectedMsisdnInteractor.get(), this.msisdnsInfoRepository.get());
    }
}
