package app.invoicedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.room.Room;

import app.brirara.inject.FeaturesMapper;
import app.brirara.inject.FenlaLinDataFactory;
import app.brirara.inject.HomeFlowRepositoryFactory;
import app.format.FormatterFactory;
import app.format.NetworkConnectionUtils;
import app.format.TextFormatter;
import app.interactors.GetInvoicePdfFileInteractor;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.invoice.ui.InvoicesInteractor;
import app.invoice.ui.InvoicesMapper;
import app.invoice.ui.TopUpHistoryMapper;
import app.invoices.InvoicesModule;
import app.invoices.InvoicesRepository;
import app.logging.Logger;
import app.storage.PropertyValidationExceptionHandler;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import billing.BillingAccountsMapper;
import billing.BillingAccountsProviders;
import billing.BillingAccountsRepository;
import billing.permissions.GetMsisdnLevelPermissionsInteractor;
import billing.permissions.HasInvoicesEditPermissionInteractor;
import billing2.BillingAccountsStreamSource;
import invoicedetails.InvoiceDetailsModule;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.data.repositories.invoicesrepository.InvoicesDatabase;
import lv.bite.manabite.data.repositories.invoicesrepository.details.InvoiceDetailsDatabase;
import lv.bite.manabite.data.repositories.msisdnsinforepository.MsisdnsInfoDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import lv.bite.manabite.network.services.api.features.GetFeaturesService;
import lv.bite.manabite.network.services.api.invoices.GetInvoicePdfFileService;
import lv.bite.manabite.network.services.api.invoices.GetInvoicesService;
import lv.bite.manabite.network.services.api.invoices.details.GetInvoiceDetailsService;
import lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.msisdntopuphistory.GetMsisdnTopUpHistoryService;
import lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService;
import lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService;
import msisdn.GetSelectedMsisdnOptionInteractor;
import msisdnstopuphistory.MsisdnsTopUpHistoryRepository;
import msisdnstopuphistory.TopUpHistoryResponseMapper;
import okhttp3.OkHttpClient;
import pelderio.Helper;
import pelderio.PeldeRioModule;
import pelderio.PeldeRioRepositoryImpl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import translations.Translations;
import translations.TranslationsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * An invoice in detail (invoice details screen): the open invoice of the selected account with its
 * numbers' plans and fees, the summary lines and the pay option, and its PDF, downloaded into the
 * invoice files and handed over as a content Uri.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailsTest {

    private static final Logger LOGGER = new Logger() {
        @Override
        public void debug(String tag, String message) {
            System.out.println(tag + ": " + message);
        }

        @Override
        public void info(String tag, String message) {
            debug(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable throwable) {
            debug(tag, message + " " + throwable);
        }

        @Override
        public void log(String tag, String message) {
            debug(tag, message);
        }
    };

    private BackendServer backend;
    private BillingAccountsDatabase billingDatabase;
    private MsisdnsInfoDatabase infoDatabase;
    private InvoicesDatabase invoicesDatabase;
    private InvoiceDetailsDatabase detailsDatabase;
    private app.features.repository.FeaturesRepositoryImpl featuresRepository;
    private InvoiceDetailsViewModel viewModel;
    private BillingAccountsRepository accounts;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        String token;
        synchronized (backend.state()) {
            token = backend.state().openSession("tester.one@mail.example");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        NetworkConnectionUtils network = new NetworkConnectionUtils(context);
        billingDatabase = Room.inMemoryDatabaseBuilder(context, BillingAccountsDatabase.class).allowMainThreadQueries().build();
        accounts = new BillingAccountsRepository(
                LOGGER,
                retrofit.create(GetAccessRightsService.class),
                retrofit.create(AddZenraVanService.class),
                BillingAccountsProviders.provideCombinedSource(BillingAccountsProviders.createAccountsSubject(),
                        BillingAccountsProviders.provideSingleAccountDao(billingDatabase)),
                BillingAccountsProviders.provideRelay(BillingAccountsProviders.createAccountsRelay()),
                BillingAccountsProviders.provideItemSource(BillingAccountsProviders.provideKeyExtractor(),
                        BillingAccountsProviders.provideItemDao(billingDatabase),
                        BillingAccountsProviders.createItemsSubject(), BillingAccountsProviders.createSubjectMap()),
                new BillingAccountsMapper(new HasPartialAccountPredicate()),
                network,
                retrofit.create(AddMsisdnInitService.class),
                retrofit.create(AddMsisdnValidateService.class));
        infoDatabase = Room.inMemoryDatabaseBuilder(context, MsisdnsInfoDatabase.class).allowMainThreadQueries().build();
        PeldeRioRepositoryImpl numbers = new PeldeRioRepositoryImpl(
                LOGGER,
                retrofit.create(GetPeldeRioService.class),
                retrofit.create(GetAccountEstimatedInvoiceService.class),
                retrofit.create(GetMsisdnEstimatedInvoiceService.class),
                retrofit.create(GetUnclearedAmountService.class),
                PeldeRioModule.provideStore(PeldeRioModule.provideErrorMap(), PeldeRioModule.provideCache(infoDatabase),
                        PeldeRioModule.providePeldeRioList(), PeldeRioModule.provideHashMap()),
                new Helper(),
                network);
        InvoicesModule invoicesModule = new InvoicesModule();
        invoicesDatabase = Room.inMemoryDatabaseBuilder(context, InvoicesDatabase.class).allowMainThreadQueries().build();
        InvoicesRepository invoices = invoicesModule.provideInvoicesRepository(
                LOGGER,
                retrofit.create(GetInvoicesService.class),
                retrofit.create(GetInvoicePdfFileService.class),
                invoicesModule.provideInvoicesStore(invoicesModule.provideKeyExtractor(), invoicesDatabase,
                        invoicesModule.createInvoicesSubject(), invoicesModule.provideSubjectMap()),
                invoicesModule.provideInvoicesMapper(),
                network);
        Translations texts = new Translations();
        texts.put("invoices_download_pdf_text", "PDF");
        texts.put("invoices_view_text", "View");
        texts.put("invoice_details_title", "Invoice");
        TranslationsProvider translations = () -> Observable.just(texts);
        TextFormatter formatter = new FormatterFactory().createTextFormatter(context, translations);
        GetSelectedMsisdnOptionInteractor selectedMsisdn = new GetSelectedMsisdnOptionInteractor(LOGGER, accounts);
        GetSelectedBillingAccountInteractor selectedAccount = new GetSelectedBillingAccountInteractor(LOGGER, accounts);
        InvoicesInteractor invoiceList = new InvoicesInteractor(
                LOGGER, numbers,
                new MsisdnsTopUpHistoryRepository(LOGGER, retrofit.create(GetMsisdnTopUpHistoryService.class), new TopUpHistoryResponseMapper()),
                invoices, selectedAccount, selectedMsisdn,
                (mapping.Mapper) new TopUpHistoryMapper(formatter, translations), (kotlin.jvm.functions.Function2) new InvoicesMapper(formatter, translations),
                new BillingAccountsStreamSource(accounts));
        featuresRepository = new app.features.repository.FeaturesRepositoryImpl(
                LOGGER,
                () -> retrofit.create(GetFeaturesService.class),
                app.features.repository.FeaturesModule.Companion.createFeaturesStore(
                        app.features.repository.FeaturesModule.Companion.createDatabase(context),
                        app.features.repository.FeaturesModule.Companion.createSubject()),
                new app.features.repository.FeaturesMapper(),
                network);
        InvoiceDetailsModule detailsModule = new InvoiceDetailsModule();
        detailsDatabase = Room.inMemoryDatabaseBuilder(context, InvoiceDetailsDatabase.class).allowMainThreadQueries().build();
        viewModel = new InvoiceDetailsViewModel(
                LOGGER,
                new PropertyValidationExceptionHandler(LOGGER),
                new GetInvoiceDetailsInteractor(
                        LOGGER, selectedAccount,
                        detailsModule.provideRepository(LOGGER, retrofit.create(GetInvoiceDetailsService.class),
                                detailsModule.provideEntityStore(detailsModule.provideKeyExtractor(), detailsDatabase,
                                        detailsModule.createAllInvoicesSubject(), detailsModule.provideSubjectMap()),
                                detailsModule.provideInvoiceDetailsMapper(), network),
                        (interactor.Interactor4) invoiceList,
                        new HasInvoicesEditPermissionInteractor(LOGGER, new GetMsisdnLevelPermissionsInteractor(LOGGER, selectedMsisdn)),
                        FenlaLinDataFactory.newInstance(LOGGER, HomeFlowRepositoryFactory.newInstance(LOGGER, featuresRepository, new FeaturesMapper())),
                        new InvoiceDetailsMapper(formatter)),
                new GetInvoicePdfFileInteractor(selectedAccount, invoices, new FormatterFactory().createInvoicePdfFiles(context, LOGGER), LOGGER),
                formatter,
                translations);
    }

    @After
    public void tearDown() {
        billingDatabase.close();
        infoDatabase.close();
        invoicesDatabase.close();
        detailsDatabase.close();
        backend.stop();
    }

    @Test
    public void openInvoiceShowsItsNumbersFeesAndSummaryAndItsPdf() throws Exception {
        // The number (and so its account) chosen on the dashboard.
        TestObserver<java.util.List<lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount>> synced =
                accounts.getAccounts().filter(list -> !list.isEmpty()).take(1).test();
        waitFor(() -> synced.valueCount() == 1);
        TestObserver<Void> selected = accounts.findAccount("37060000001").test();
        waitFor(() -> selected.completions() == 1);

        viewModel.getInvoiceDetails("INV-300-2026-11");
        waitFor(() -> viewModel.getInvoiceDetailsLiveData().getValue().getInvoiceDetails() != null);
        InvoiceDetailsViewData viewData = viewModel.getInvoiceDetailsLiveData().getValue();
        InvoiceDetails details = viewData.getInvoiceDetails();

        assertEquals("Invoice 2026-11", viewData.getTitle());
        assertTrue(viewData.isUnpaid());
        assertTrue(viewData.getPayOptionVisible());
        assertEquals(29.98, details.getTotalAmountWithVat(), 0.001);
        List<InvoiceDetails.InvoiceRecord> records = details.getInvoiceRecords();
        assertEquals(2, records.size());
        InvoiceDetails.InvoiceMsisdnRecord first = ((InvoiceDetails.InvoiceRecord.MsisdnRecord) records.get(0)).getRecord();
        assertEquals("Unlimited 5G", first.getRatePlan());
        assertEquals(19.99, first.getAmount(), 0.001);
        // The extra usage of the first number is its only other fee.
        assertEquals(1, details.getOtherFeeRecordsMap().size());
        assertEquals("Extra usage", details.getOtherFeeRecordsMap().values().iterator().next().get(0).getServiceName());
        // VAT first, then the lines the view model puts in front: VAT taxable amount and numbers' total.
        List<InvoiceDetails.InvoiceSummaryRecord> summary = details.getInvoiceSummaryRecords();
        assertTrue(summary.toString(), summary.stream().anyMatch(r -> r.getType().equals("invoice_details_vat_taxable_amount_label") && Math.abs(r.getAmount() - 24.78) < 0.001));

        viewModel.onPdfButtonClicked();
        waitFor(() -> viewModel.getOnPdfUriEvent().getValue() != null);
        Uri pdf = viewModel.getOnPdfUriEvent().getValue();
        // Handed out through the app's file provider; the file is kept in the invoice files.
        assertEquals("lt.bite.manobite.fileprovider", pdf.getAuthority());
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "invoices/Invoice_100200300_INV-300-2026-11.pdf");
        String content = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-1.4"));
        assertTrue(content, content.contains("(Invoice 2026-11)"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
