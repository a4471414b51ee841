package app.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.cache2.SubjectCache;
import app.config.endpoints.LatviaEndpoints;
import app.creditcard.CreditCardManager;
import app.creditcard.CreditCardModule;
import app.creditcard.CreditCardsResponseMapper;
import app.datasources.CredentialsApiClient;
import app.datasources.CredentialsLocalDataSource;
import app.datasources.CredentialsRemoteDataSource;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.payment.PaymentRequest;
import app.payment.PaymentRequestMapper;
import app.storage.PropertyValidationExceptionHandler;
import backend.BackendServer;
import io.reactivex.Observable;
import lv.bite.manabite.data.repositories.creditcardrepository.CreditCardDatabase;
import lv.bite.manabite.network.services.api.payment.creditcard.AddCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.DeleteCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.UpdateCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards.GetCreditCardsService;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import payment.creditcard.CreditCardsMapper;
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

/**
 * Saved payment cards (payment settings): the card is added through the card page the backend
 * stand-in serves (what the screen's WebView shows), the page's return to the success URL makes
 * the screen fetch the cards again, and the card can then be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPaymentCardsTest {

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
    private CreditCardDatabase database;
    private OkHttpClient browser;
    private PaymentSettingsViewModel viewModel;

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
        browser = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(context, CreditCardDatabase.class).allowMainThreadQueries().build();
        LatviaEndpoints endpoints = new LatviaEndpoints();
        CreditCardManager cards = new CreditCardManager(
                LOGGER,
                retrofit.create(GetCreditCardsService.class),
                retrofit.create(DeleteCreditCardService.class),
                retrofit.create(AddCreditCardService.class),
                retrofit.create(UpdateCreditCardService.class),
                new SubjectCache<>(CreditCardModule.provideCreditCardDao(database), CreditCardModule.provideCreditCardRelay()),
                new CreditCardsResponseMapper(),
                new NetworkConnectionUtils(context),
                new PaymentRequestMapper(),
                endpoints);
        viewModel = new PaymentSettingsViewModel(
                LOGGER,
                () -> Observable.just(new Translations()),
                new PropertyValidationExceptionHandler(LOGGER),
                new CredentialsLocalDataSource(LOGGER, cards, new CreditCardsMapper()),
                new AddCreditCardInteractor(LOGGER, cards),
                new CredentialsApiClient(LOGGER, cards),
                new CredentialsRemoteDataSource(LOGGER, cards),
                endpoints);
    }

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void cardAddedThroughTheCardPageIsShownAndCanBeDeleted() throws Exception {
        waitFor(() -> viewModel.getUiState().getValue().isLoaded());
        assertNull(viewModel.getUiState().getValue().getCreditCard());

        viewModel.onAddCardClicked();
        waitFor(() -> viewModel.getOpenWebViewEvent().getValue() != null);
        PaymentRequest page = viewModel.getOpenWebViewEvent().getValue();

        // What the WebView does: open the card page, enter the card and confirm it.
        String form = browser.newCall(new Request.Builder().url(page.getUrl()).build()).execute().body().string();
        assertTrue(form, form.contains("card_number"));
        String confirmed = browser.newCall(new Request.Builder()
                .url(okhttp3.HttpUrl.get(page.getUrl()).resolve(formAction(form)))
                .post(new FormBody.Builder().add("card_number", "4111111111111111").build())
                .build()).execute().body().string();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(confirmed);
        assertTrue(confirmed, next.find());
        viewModel.checkIfCreditCardAdditionSuccessful(next.group(1));

        waitFor(() -> viewModel.getUiState().getValue().hasCreditCard());
        assertEquals("**** **** **** 1111", viewModel.getUiState().getValue().getFormattedCardNumber());
        assertEquals("Tester One", viewModel.getUiState().getValue().getCardHolder());

        viewModel.onDeleteCreditCardClicked();
        viewModel.onDeleteCreditCardConfirmed();
        waitFor(() -> !viewModel.getUiState().getValue().hasCreditCard());
        synchronized (backend.state()) {
            assertEquals(0, backend.state().find("users", "username", "tester.one@mail.example")
                    .getAsJsonArray("creditCards").size());
        }
    }

    /** The action of the page's first form: where its confirm button posts. */
    private static String formAction(String page) {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        return action.group(1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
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
