package lv.bite.manabite.features.dashboard.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.authentication.di.AuthenticationModule;
import app.authentication.di.RegistrationCredentials;
import backend.BackendServer;
import com.google.gson.JsonObject;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.limit.VelbeNexCreditLimitFragment;
import lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService;
import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService;
import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService;
import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService;
import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService;
import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService;
import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService;
import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService;
import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService;
import lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService;
import lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The dashboard's credit-limit page (devices and limits), as the program makes it
 * (ManaBiteApplication's component injects each page and builds its view model) against the
 * backend stand-in, for a user signed in through the program's own login (AuthenticationRepository
 * stores the token the program's clients send). Each page is put into an activity the way the
 * dashboard puts its tab pages (DashboardActivity itself comes with the dashboard's screens).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardPagesJobTest {

    private static BackendServer backend;

    /** Before the Application is made, so that every client it builds points at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signIn() {
        Retrofit auth = retrofit(System.getProperty("auth.base.url"));
        Retrofit api = retrofit(System.getProperty("api.base.url"));
        AuthenticationModule module = new AuthenticationModule();
        module.createAuthenticationRepository(
                        new app.logging.AppLogger(),
                        auth.create(EmailLoginService.class),
                        () -> api.create(BanklinkLoginService.class),
                        auth.create(SocialNetworkLoginService.class),
                        auth.create(LimitedAuthenticateService.class),
                        auth.create(ReauthenticateService.class),
                        auth.create(ESignatureLoginService.class),
                        auth.create(SmartIdLoginService.class),
                        () -> api.create(CheckESignatureLoginStateService.class),
                        () -> api.create(InitESignatureLoginService.class),
                        () -> api.create(AuthorizeESignatureService.class),
                        () -> api.create(InitSmartIdLoginService.class),
                        module.provideAuthenticationTokenStore(
                                module.provideExtractKeyFunctionFactory(),
                                module.provideAuthenticationDatabase(RuntimeEnvironment.getApplication()),
                                module.createAllTokensSubject(),
                                module.createSubjectsMap()),
                        module.provideAuthenticationMapper())
                .loginEmailUser(new RegistrationCredentials("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1"))
                .subscribeOn(Schedulers.io())
                .blockingAwait();
        // What the dashboard does after the login (UpdateUserDataInteractor): the user's billing
        // accounts and numbers are synced into the program's store, the first number selected.
        String token;
        synchronized (backend.state()) {
            token = backend.state().openSession("tester.one@mail.example");
        }
        Retrofit user = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                        chain.request().newBuilder().header("Authorization", "Bearer " + token).build())).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        android.content.Context context = RuntimeEnvironment.getApplication();
        lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase accounts =
                billing.BillingAccountsProviders.provideDatabase(context);
        io.reactivex.observers.TestObserver<Void> sync = new billing.BillingAccountsRepository(
                new app.logging.AppLogger(),
                user.create(lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService.class),
                user.create(lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService.class),
                billing.BillingAccountsProviders.provideCombinedSource(billing.BillingAccountsProviders.createAccountsSubject(),
                        billing.BillingAccountsProviders.provideSingleAccountDao(accounts)),
                billing.BillingAccountsProviders.provideRelay(billing.BillingAccountsProviders.createAccountsRelay()),
                billing.BillingAccountsProviders.provideItemSource(billing.BillingAccountsProviders.provideKeyExtractor(),
                        billing.BillingAccountsProviders.provideItemDao(accounts),
                        billing.BillingAccountsProviders.createItemsSubject(), billing.BillingAccountsProviders.createSubjectMap()),
                new billing.BillingAccountsMapper(new app.value.HasPartialAccountPredicate()),
                new app.format.NetworkConnectionUtils(context),
                user.create(lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService.class),
                user.create(lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService.class))
                .setSyncEnabled()
                .subscribeOn(Schedulers.io())
                .test();
        await(sync::isTerminated);
        sync.assertNoErrors();
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** The page in an activity, shown. */
    private static <F extends Fragment> F show(F page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** Runs the main looper (where the repositories deliver) until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) {
        waitFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    private static <T> T waitFor(Supplier<T> value) {
        long deadline = System.currentTimeMillis() + 15_000;
        T found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("nothing came within 15 s; requests: " + backend.requests(), found);
        return found;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Job 1: the user agrees to the terms and asks for the limit; the risk evaluation is shown. */
    @Test
    public void creditLimitIsShownAfterTheTermsAreAgreed() throws Exception {
        VelbeNexCreditLimitFragment page = show(new VelbeNexCreditLimitFragment());
        View root = page.requireView();
        android.widget.CheckBox agree = waitFor(() -> root.findViewById(R.id.viewVelbeNexAgreeTermsCheckbox));
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.viewVelbeNexAgreeTermsButton).performClick();

        View leasing = root.findViewById(R.id.viewVelbeNexLeasing);
        waitFor(() -> leasing.isShown() ? leasing : null);
        JsonObject evaluation = backend.state().object("cachedRiskEvaluations").getAsJsonObject("38001010001");
        String available = new app.format.FormatterFactory()
                .createTextFormatter(RuntimeEnvironment.getApplication(), io.reactivex.Observable::never)
                .formatAmount(evaluation.get("available_amount").getAsFloat(), true, true);
        assertTrue(texts(leasing).toString(), texts(leasing).contains(available));
    }
}
