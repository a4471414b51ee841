package app.invoice.ui;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.di.session.GetPeldeRioInteractor;
import app.format.TextFormatter;
import app.interactors.GetInvoicePdfFileInteractor;
import app.logging.Logger;
import di.BindingFactory;
import interactor.Interactor4;
import invoices.InvoicesInfoParams;
import option.Option;
import provision.InstanceSource;
import translations.TranslationsProvider;

import java.util.ArrayList;

/**
 * Builds a new InvoicesViewModel on every get(). Every dependency is taken from its source at that
 * moment, and nothing is kept between calls.
 */
public final class BillingPresenterProvider implements BindingFactory<InvoicesViewModel> {
    private final InstanceSource<Interactor4<InvoicesInfoParams, Option<ArrayList<Invoice>>>> invoicesInteractor;
    private final InstanceSource<Logger> logger;
    private final InstanceSource<GetInvoicePdfFileInteractor> invoicePdfFileInteractor;
    private final InstanceSource<GetPeldeRioInteractor> peldeRioInteractor;
    private final InstanceSource<TranslationsProvider> translationsProvider;
    private final InstanceSource<ListenerRegistry> listenerRegistry;
    private final InstanceSource<TextFormatter> textFormatter;
    private final InstanceSource<Storage> storage;
    private final InstanceSource<DashboardNavigation> dashboardNavigation;

    /**
     * Parameter order differs from field order: the logger comes first, then the invoices
     * interactor. create, newInstance and get all follow this parameter order, not the fields.
     */
    public BillingPresenterProvider(InstanceSource<Logger> provider, InstanceSource<Interactor4<InvoicesInfoParams, Option<ArrayList<Invoice>>>> provider2, InstanceSource<GetPeldeRioInteractor> provider3, InstanceSource<GetInvoicePdfFileInteractor> provider4, InstanceSource<TranslationsProvider> provider5, InstanceSource<ListenerRegistry> provider6, InstanceSource<TextFormatter> provider7, InstanceSource<Storage> provider8, InstanceSource<DashboardNavigation> provider9) {
        this.logger = provider;
        this.invoicesInteractor = provider2;
        this.peldeRioInteractor = provider3;
        this.invoicePdfFileInteractor = provider4;
        this.translationsProvider = provider5;
        this.listenerRegistry = provider6;
        this.textFormatter = provider7;
        this.storage = provider8;
        this.dashboardNavigation = provider9;
    }

    public static BillingPresenterProvider create(InstanceSource<Logger> provider, InstanceSource<Interactor4<InvoicesInfoParams, Option<ArrayList<Invoice>>>> provider2, InstanceSource<GetPeldeRioInteractor> provider3, InstanceSource<GetInvoicePdfFileInteractor> provider4, InstanceSource<TranslationsProvider> provider5, InstanceSource<ListenerRegistry> provider6, InstanceSource<TextFormatter> provider7, InstanceSource<Storage> provider8, InstanceSource<DashboardNavigation> provider9) {
        return new BillingPresenterProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Arguments reach InvoicesViewModel in the order they arrive here. Keep this order in step
     * with that constructor's parameter list.
     */
    public static InvoicesViewModel newInstance(Logger logger, Interactor4<InvoicesInfoParams, Option<ArrayList<Invoice>>> invoicesInteractor, GetPeldeRioInteractor getPeldeRioInteractor, GetInvoicePdfFileInteractor getInvoicePdfFileInteractor, TranslationsProvider translationsProvider, ListenerRegistry listenerRegistry, TextFormatter textFormatter, Storage storage, DashboardNavigation dashboardNavigation) {
        return new InvoicesViewModel(logger, invoicesInteractor, getPeldeRioInteractor, getInvoicePdfFileInteractor, translationsProvider, listenerRegistry, textFormatter, storage, dashboardNavigation);
    }

    @Override
    public InvoicesViewModel get() {
        // Sources are read left to right, logger first. No result is cached here, so any sharing
        // of instances rests with each source.
        return newInstance(this.logger.get(), this.invoicesInteractor.get(), this.peldeRioInteractor.get(), this.invoicePdfFileInteractor.get(), this.translationsProvider.get(), this.listenerRegistry.get(), this.textFormatter.get(), this.storage.get(), this.dashboardNavigation.get());
    }
}
