/*
 * Dagger factory for InvoicesInteractor, which is handed a logger, a BillingAccountRepository,
 * account and selection interactors, an invoices repository, two mapping functions and a stream of
 * all billing accounts. The nine dependencies are held as Providers and nothing is resolved until
 * get is called. At that point each Provider is read once, in the same order as the newInstance
 * parameters, and the resulting objects are passed to the InvoicesInteractor constructor. create
 * and the public constructor are equivalent, and newInstance lets code that already has the
 * objects skip the Providers entirely.
 */
package app.invoice.ui;

import app.interactors.GetSelectedBillingAccountInteractor;
import app.invoices.Invoices;
import app.invoices.InvoicesRepository;
import app.logging.Logger;
import billingaccount.BillingAccountParams;
import billingaccount.GetBillingAccountInteractor;
import dagger.internal.Factory;
import functions.BinaryFunction;
import interactor.StreamInteractor;
import io.reactivex.Observable;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount;
import mapping.Mapper;
import msisdn.GetSelectedMsisdnOptionInteractor;
import pelderio.BillingAccountRepository;
import option.Option;
import javax.inject.Provider;

import java.util.ArrayList;

public final class BillingInteractorProvider implements Factory<InvoicesInteractor> {
    private final Provider<Logger> logger;
    /**
     * Supplies the BillingAccountRepository, passed as the second argument of newInstance right
     * after the logger.
     */
    private final Provider<BillingAccountRepository> msisdnsInfoRepository;
    private final Provider<GetBillingAccountInteractor> getBillingAccountInteractor;
    private final Provider<InvoicesRepository> invoicesRepository;
    private final Provider<GetSelectedBillingAccountInteractor> selectedBillingAccountInteractor;
    private final Provider<GetSelectedMsisdnOptionInteractor> selectedMsisdnOptionInteractor;
    /**
     * Function from an optional BillingAccountParams to an Observable of an optional invoice list;
     * it arrives as the seventh constructor argument and is passed through unchanged.
     */
    private final Provider<Mapper<Option<BillingAccountParams>, Observable<Option<ArrayList<Invoice>>>>> topUpHistoryMapper;
    /**
     * Two-argument function combining optional Invoices with the list of billing accounts into an
     * Observable of an optional invoice list, passed as the eighth argument.
     */
    private final Provider<BinaryFunction<Option<Invoices>, ArrayList<BillingAccount>, Observable<Option<ArrayList<Invoice>>>>> postPaidInvoicesMapper;
    /**
     * Supplies the stream interactor over the full ArrayList of BillingAccount objects; it is the
     * last argument in every signature here.
     */
    private final Provider<StreamInteractor<ArrayList<BillingAccount>>> allBillingAccountsInteractor;

    public BillingInteractorProvider(Provider<Logger> provider, Provider<BillingAccountRepository> provider2, Provider<GetBillingAccountInteractor> provider3, Provider<InvoicesRepository> provider4, Provider<GetSelectedBillingAccountInteractor> provider5, Provider<GetSelectedMsisdnOptionInteractor> provider6, Provider<Mapper<Option<BillingAccountParams>, Observable<Option<ArrayList<Invoice>>>>> provider7, Provider<BinaryFunction<Option<Invoices>, ArrayList<BillingAccount>, Observable<Option<ArrayList<Invoice>>>>> provider8, Provider<StreamInteractor<ArrayList<BillingAccount>>> provider9) {
        this.logger = provider;
        this.msisdnsInfoRepository = provider2;
        this.getBillingAccountInteractor = provider3;
        this.invoicesRepository = provider4;
        this.selectedBillingAccountInteractor = provider5;
        this.selectedMsisdnOptionInteractor = provider6;
        this.topUpHistoryMapper = provider7;
        this.postPaidInvoicesMapper = provider8;
        this.allBillingAccountsInteractor = provider9;
    }

    public static BillingInteractorProvider create(Provider<Logger> provider, Provider<BillingAccountRepository> provider2, Provider<GetBillingAccountInteractor> provider3, Provider<InvoicesRepository> provider4, Provider<GetSelectedBillingAccountInteractor> provider5, Provider<GetSelectedMsisdnOptionInteractor> provider6, Provider<Mapper<Option<BillingAccountParams>, Observable<Option<ArrayList<Invoice>>>>> provider7, Provider<BinaryFunction<Option<Invoices>, ArrayList<BillingAccount>, Observable<Option<ArrayList<Invoice>>>>> provider8, Provider<StreamInteractor<ArrayList<BillingAccount>>> provider9) {
        return new BillingInteractorProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Builds the interactor from already resolved objects by position, so this parameter order has
     * to line up with the InvoicesInteractor constructor and with the order get uses.
     */
    public static InvoicesInteractor newInstance(Logger logger, BillingAccountRepository billingAccountRepository, GetBillingAccountInteractor getBillingAccountInteractor, InvoicesRepository invoicesRepository, GetSelectedBillingAccountInteractor getSelectedBillingAccountInteractor, GetSelectedMsisdnOptionInteractor getSelectedMsisdnOptionInteractor, Mapper<Option<BillingAccountParams>, Observable<Option<ArrayList<Invoice>>>> mapper, BinaryFunction<Option<Invoices>, ArrayList<BillingAccount>, Observable<Option<ArrayList<Invoice>>>> binaryFunction, StreamInteractor<ArrayList<BillingAccount>> streamInteractor) {
        return new InvoicesInteractor(logger, billingAccountRepository, getBillingAccountInteractor, invoicesRepository, getSelectedBillingAccountInteractor, getSelectedMsisdnOptionInteractor, mapper, binaryFunction, streamInteractor);
    }

    @Override
    public InvoicesInteractor get() {
        // Each call constructs a new InvoicesInteractor and reads all nine Providers again, so
        // whether dependencies are shared depends only on what those Providers return.
        return newInstance(this.logger.get(), this.msisdnsInfoRepository.get(), this.getBillingAccountInteractor.get(), this.invoicesRepository.get(), this.selectedBillingAccountInteractor.get(), this.selectedMsisdnOptionInteractor.get(), this.topUpHistoryMapper.get(), this.postPaidInvoicesMapper.get(), this.allBillingAccountsInteractor.get());
    }
}
