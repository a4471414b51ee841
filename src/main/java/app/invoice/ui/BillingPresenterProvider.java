/*
 * Dagger factory for InvoicesViewModel. The view model receives an ObservableInteractor that maps
 * InvoicesInfoParams to an optional invoice list, plus collaborators for PDF files, PeldeRio data,
 * translations, listener registration, text formatting, storage and dashboard navigation.
 * Providers are stored by the constructor or create and only read in get, which resolves all nine
 * in parameter order and passes them to newInstance; newInstance itself just calls the
 * InvoicesViewModel constructor.
 */
package app.invoice.ui;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.di.session.GetPeldeRioInteractor;
import app.format.TextFormatter;
import app.interactors.GetInvoicePdfFileInteractor;
import app.logging.Logger;
import app.storage.Storage;
import dagger.internal.Factory;
import interactor.ObservableInteractor;
import invoices.InvoicesInfoParams;
import option.Option;
import javax.inject.Provider;
import translations.TranslationsProvider;

import java.util.ArrayList;

public final class BillingPresenterProvider implements Factory<InvoicesViewModel> {
    /**
     * Typed as the generic ObservableInteractor rather than a concrete class, so any binding from
     * InvoicesInfoParams to an Option of an invoice list can be supplied here.
     */
    private final Provider<ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>> invoicesInteractor;
    private final Provider<Logger> logger;
    private final Provider<GetInvoicePdfFileInteractor> invoicePdfFileInteractor;
    private final Provider<GetPeldeRioInteractor> peldeRioInteractor;
    private final Provider<TranslationsProvider> translationsProvider;
    private final Provider<ListenerRegistry> listenerRegistry;
    private final Provider<TextFormatter> textFormatter;
    private final Provider<Storage> storage;
    private final Provider<DashboardNavigation> dashboardNavigation;

    /**
     * Parameter order differs from the field declaration order: logger comes first and the
     * invoices interactor second, matching newInstance and the view model constructor.
     */
    public BillingPresenterProvider(Provider<Logger> provider, Provider<ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>> provider2, Provider<GetPeldeRioInteractor> provider3, Provider<GetInvoicePdfFileInteractor> provider4, Provider<TranslationsProvider> provider5, Provider<ListenerRegistry> provider6, Provider<TextFormatter> provider7, Provider<Storage> provider8, Provider<DashboardNavigation> provider9) {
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

    public static BillingPresenterProvider create(Provider<Logger> provider, Provider<ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>> provider2, Provider<GetPeldeRioInteractor> provider3, Provider<GetInvoicePdfFileInteractor> provider4, Provider<TranslationsProvider> provider5, Provider<ListenerRegistry> provider6, Provider<TextFormatter> provider7, Provider<Storage> provider8, Provider<DashboardNavigation> provider9) {
        return new BillingPresenterProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Usable without Dagger when all nine objects are already at hand; the arguments are forwarded
     * to the constructor unchanged.
     */
    public static InvoicesViewModel newInstance(Logger logger, ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>> invoicesInteractor, GetPeldeRioInteractor getPeldeRioInteractor, GetInvoicePdfFileInteractor getInvoicePdfFileInteractor, TranslationsProvider translationsProvider, ListenerRegistry listenerRegistry, TextFormatter textFormatter, Storage storage, DashboardNavigation dashboardNavigation) {
        return new InvoicesViewModel(logger, invoicesInteractor, getPeldeRioInteractor, getInvoicePdfFileInteractor, translationsProvider, listenerRegistry, textFormatter, storage, dashboardNavigation);
    }

    @Override
    public InvoicesViewModel get() {
        // Produces a new view model on every call, reading each Provider once, in the same order
        // newInstance declares its parameters.
        return newInstance(this.logger.get(), this.invoicesInteractor.get(), this.peldeRioInteractor.get(), this.invoicePdfFileInteractor.get(), this.translationsProvider.get(), this.listenerRegistry.get(), this.textFormatter.get(), this.storage.get(), this.dashboardNavigation.get());
    }
}
