package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import analytics.AnalyticsEventHandlerImpl;
import app.cache2.SubjectCache;
import app.config.endpoints.LatviaEndpoints;
import app.dashboard.providers.GetPaymentStatusInteractor;
import app.format.NetworkConnectionUtils;
import app.invoices.InvoicesModule;
import app.invoices.InvoicesRepository;
import app.logging.Logger;
import app.payment.PaymentModule;
import app.payment.PaymentRepositoryImpl;
import app.payment.PaymentRequest;
import app.payment.PaymentRequestMapper;
import app.payment.banklink.InitPaymentBanklinkInteractor;
import app.payment.banklink.PaymentBanklinkViewModel;
import app.storage.PropertyValidationExceptionHandler;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import banks.Bank;
import billing.BillingAccountsMapper;
import billing.BillingAccountsProviders;
import billing.BillingAccountsRepository;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.data.repositories.invoicesrepository.InvoicesDatabase;
import lv.bite.manabite.data.repositories.msisdnsinforepository.MsisdnsInfoDatabase;
import lv.bite.manabite.data.repositories.paymentrepository.PaymentDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import lv.bite.manabite.network.services.api.invoices.GetInvoicePdfFileService;
import lv.bite.manabite.network.services.api.invoices.GetInvoicesService;
import lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.payment.banklink.GetPaymentStatusService;
import lv.bite.manabite.network.services.api.payment.banklink.postpaid.InitializePaymentPostpaidService;
import lv.bite.manabite.network.services.api.payment.banklink.prepaid.InitializePaymentPrepaidService;
import lv.bite.manabite.network.services.api.payment.creditcard.postpaid.InitializeCreditCardPaymentPostpaidService;
import lv.bite.manabite.network.services.api.payment.creditcard.prepaid.InitializeCreditCardPaymentPrepaidService;
import lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService;
import lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService;
import msisdn.GetSelectedMsisdnInteractor;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import pelderio.Helper;
import pelderio.PeldeRioModule;
import pelderio.PeldeRioRepositoryImpl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import translations.Translations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.creditcard.CreditCardManager;
import app.creditcard.CreditCardModule;
import app.creditcard.CreditCardsResponseMapper;
import app.datasources.CredentialsApiClient;
import app.datasources.CredentialsLocalDataSource;
import app.datasources.CredentialsRemoteDataSource;
import lv.bite.manabite.data.repositories.creditcardrepository.CreditCardDatabase;
import lv.bite.manabite.network.services.api.payment.creditcard.AddCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.DeleteCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.UpdateCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards.GetCreditCardsService;
import payment.creditcard.CreditCardsMapper;
import payment.creditcard.InitPaymentCreditCardInteractor;
import payment.creditcard.PaymentCreditCardViewModel;

/**
 * Paying the selected number's open invoice by bank link: the payment screen takes the amount to
 * pay from the number's billing summary, the bank-link page starts the payment with the chosen
 * bank, the bank page the backend stand-in serves (what the WebView shows) confirms it and returns
 * to the success URL, the screen reports the payment paid, and the polled status says it went
 * through; the invoice is then paid on the backend.
 *
 * Or paying it with a new card that is to be saved: the card page of
 * the payment screen has no saved card yet, so it pays with a new one; the card page the backend
 * stand-in serves (what the WebView shows) takes the card and returns to the success URL, the
 * screen reports the payment paid, the invoice is paid on the backend and the card now shows among
 * the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PayInvoiceTest {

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
    private PaymentDatabase paymentDatabase;
    private InitiatePaymentViewModel paymentScreen;
    private PaymentBanklinkViewModel banklinkPage;
    private GetPaymentStatusInteractor paymentStatus;
    private CreditCardDatabase cardDatabase;
    private PaymentCreditCardViewModel cardPage;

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
        BillingAccountsRepository accounts = new BillingAccountsRepository(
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
        paymentDatabase = Room.inMemoryDatabaseBuilder(context, PaymentDatabase.class).allowMainThreadQueries().build();
        LatviaEndpoints endpoints = new LatviaEndpoints();
        PaymentRepositoryImpl payments = new PaymentRepositoryImpl(
                LOGGER,
                retrofit.create(InitializePaymentPostpaidService.class),
                retrofit.create(InitializePaymentPrepaidService.class),
                retrofit.create(InitializeCreditCardPaymentPostpaidService.class),
                retrofit.create(InitializeCreditCardPaymentPrepaidService.class),
                retrofit.create(GetPaymentStatusService.class),
                new SubjectCache<>(PaymentModule.providePaymentStore(paymentDatabase), PaymentModule.providePaymentSubject()),
                new PaymentRequestMapper(),
                endpoints);
        Translations texts = new Translations();
        paymentScreen = new InitiatePaymentViewModel(
                LOGGER,
                new GetInitialPaymentDataInteractor(LOGGER, new GetSelectedMsisdnInteractor(LOGGER, accounts), invoices, numbers),
                () -> Observable.just(texts),
                new PropertyValidationExceptionHandler(LOGGER));
        banklinkPage = new PaymentBanklinkViewModel(
                LOGGER,
                paymentScreen,
                new PropertyValidationExceptionHandler(LOGGER),
                new InitPaymentBanklinkInteractor(LOGGER, new AnalyticsEventHandlerImpl(context, LOGGER), payments,
                        new GetSelectedMsisdnInteractor(LOGGER, accounts), numbers),
                endpoints);
        paymentStatus = new GetPaymentStatusInteractor(LOGGER, payments);
        cardDatabase = Room.inMemoryDatabaseBuilder(context, CreditCardDatabase.class).allowMainThreadQueries().build();
        CreditCardManager cards = new CreditCardManager(
                LOGGER,
                retrofit.create(GetCreditCardsService.class),
                retrofit.create(DeleteCreditCardService.class),
                retrofit.create(AddCreditCardService.class),
                retrofit.create(UpdateCreditCardService.class),
                new SubjectCache<>(CreditCardModule.provideCreditCardDao(cardDatabase), CreditCardModule.provideCreditCardRelay()),
                new CreditCardsResponseMapper(),
                network,
                new PaymentRequestMapper(),
                endpoints);
        cardPage = new PaymentCreditCardViewModel(
                LOGGER,
                paymentScreen,
                new PropertyValidationExceptionHandler(LOGGER),
                new CredentialsLocalDataSource(LOGGER, cards, new CreditCardsMapper()),
                new CredentialsApiClient(LOGGER, cards),
                new InitPaymentCreditCardInteractor(LOGGER, new AnalyticsEventHandlerImpl(context, LOGGER), payments, cards,
                        new GetSelectedMsisdnInteractor(LOGGER, accounts), numbers),
                () -> Observable.just(texts),
                new CredentialsRemoteDataSource(LOGGER, cards),
                endpoints);
    }

    @After
    public void tearDown() {
        billingDatabase.close();
        infoDatabase.close();
        invoicesDatabase.close();
        paymentDatabase.close();
        cardDatabase.close();
        backend.stop();
    }

    @Test
    public void openInvoicePaidThroughTheBankPage() throws Exception {
        paymentScreen.requestInitialPaymentData();
        waitFor(() -> paymentScreen.getAmountToPay() > 0f);
        // The account's uncleared amount: its one open invoice.
        assertEquals(29.98f, paymentScreen.getAmountToPay(), 0.001f);
        assertEquals("INV-300-2026-11", paymentScreen.getInvoiceReference());

        banklinkPage.onBankSelected(Bank.SWEDBANK);
        assertTrue(paymentScreen.getViewState().getValue().getContinueButtonEnabled());
        banklinkPage.onContinueClicked();
        waitFor(() -> paymentScreen.getOnOpenBanklinkWebViewEvent().getValue() != null);
        PaymentRequest bankPage = paymentScreen.getOnOpenBanklinkWebViewEvent().getValue();

        // What the WebView does: open the bank page and confirm the payment there.
        OkHttpClient browser = new OkHttpClient();
        String page = browser.newCall(new Request.Builder().url(bankPage.getUrl()).build()).execute().body().string();
        assertTrue(page, page.contains("29.98 EUR"));
        String confirmed = browser.newCall(new Request.Builder().url(okhttp3.HttpUrl.get(bankPage.getUrl()).resolve(formAction(page)))
                .post(new FormBody.Builder().build()).build()).execute().body().string();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(confirmed);
        assertTrue(confirmed, next.find());

        final boolean[] paid = {false};
        paymentScreen.getOnBanklinkPaymentPaidEvent().observeForever(unit -> paid[0] = true);
        banklinkPage.checkIfPaymentSuccessful(next.group(1));
        waitFor(() -> paid[0]);

        TestObserver<Float> status = paymentStatus.request().test();
        waitFor(() -> status.valueCount() == 1 || !status.errors().isEmpty());
        status.assertValue(29.98f);
        synchronized (backend.state()) {
            JsonObject invoice = backend.state().object("billing").getAsJsonArray("invoices").get(1).getAsJsonObject();
            assertEquals("INV-300-2026-11", invoice.get("documentId").getAsString());
            assertEquals("paid", invoice.get("status").getAsString());
            assertNotNull(invoice.get("clearingDate").getAsString());
        }
    }

    @Test
    public void openInvoicePaidWithANewCardThatIsSaved() throws Exception {
        paymentScreen.requestInitialPaymentData();
        waitFor(() -> paymentScreen.getAmountToPay() > 0f && cardPage.getPaymentState().getValue().getPaymentAvailable());
        // No saved card yet: only a new card can be used, and the user asks to keep it.
        assertTrue(cardPage.getPaymentState().getValue().isAddingNewCardOnly());
        cardPage.getPaymentState().getValue().setSaveNewCardInfo(true);

        cardPage.onContinueClicked();
        waitFor(() -> paymentScreen.getOnOpenBanklinkWebViewEvent().getValue() != null);
        PaymentRequest cardPageRequest = paymentScreen.getOnOpenBanklinkWebViewEvent().getValue();

        // What the WebView does: open the card page, enter the card and confirm the payment.
        OkHttpClient browser = new OkHttpClient();
        String page = browser.newCall(new Request.Builder().url(cardPageRequest.getUrl()).build()).execute().body().string();
        assertTrue(page, page.contains("29.98 EUR") && page.contains("card_number"));
        String confirmed = browser.newCall(new Request.Builder().url(okhttp3.HttpUrl.get(cardPageRequest.getUrl()).resolve(formAction(page)))
                .post(new FormBody.Builder().add("card_number", "5500000000000004").build()).build()).execute().body().string();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(confirmed);
        assertTrue(confirmed, next.find());

        final boolean[] paid = {false};
        paymentScreen.getOnBanklinkPaymentPaidEvent().observeForever(unit -> paid[0] = true);
        cardPage.checkIfPaymentSuccessful(next.group(1));
        waitFor(() -> paid[0] && cardPage.getPaymentState().getValue().getCreditCards().size() == 1);
        assertEquals("************0004", cardPage.getPaymentState().getValue().getCreditCards().get(0).getNumber());
        synchronized (backend.state()) {
            JsonObject invoice = backend.state().object("billing").getAsJsonArray("invoices").get(1).getAsJsonObject();
            assertEquals("INV-300-2026-11", invoice.get("documentId").getAsString());
            assertEquals("paid", invoice.get("status").getAsString());
        }
    }

    /** The action of the page's first form: where its confirm button posts. */
    private static String formAction(String page) {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        return action.group(1);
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
