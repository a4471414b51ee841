package lv.bite.manabite.features.payment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.authentication.di.AuthenticationModule;
import app.authentication.di.RegistrationCredentials;
import io.reactivex.schedulers.Schedulers;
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
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the money screens' tests share: the user's password login through the app's own
 * authentication repository (the token lands in the app's authentication database, where the
 * program's clients read it), waiting on the main looper, finding views, and doing what a
 * browser does on the stand-in's bank and card pages.
 */
public final class MoneyScreens {

    private MoneyScreens() {
    }

    public static void logIn(String username, String password) {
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
                .loginEmailUser(new RegistrationCredentials(username, password))
                .subscribeOn(Schedulers.io())
                .blockingAwait();
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Runs the main looper until value gives something other than null (15 s at most). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        T found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) Thread.sleep(20);
        }
        assertNotNull("nothing came within 15 s", found);
        return found;
    }

    /** The first view of the type that the condition accepts, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type, Predicate<T> condition) {
        return find(activity.getWindow().getDecorView(), type, condition);
    }

    private static <T extends View> T find(View view, Class<T> type, Predicate<T> condition) {
        if (type.isInstance(view) && condition.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                T found = find(((ViewGroup) view).getChildAt(index), type, condition);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView findText(Activity activity, String text) {
        return find(activity, TextView.class, view -> view.isShown() && text.equals(view.getText().toString()));
    }

    /**
     * What the browser does on the page the WebView was last sent to: fills the field of the
     * confirm form, sends it, and follows the answer's forward to the app's URL, which goes to the
     * screen's own WebViewClient as the next navigation.
     */
    public static void completeWebPage(WebView webView, String field, String value) throws Exception {
        OkHttpClient browser = new OkHttpClient();
        HttpUrl page = HttpUrl.get(shadowOf(webView).getLastLoadedUrl());
        String form = browser.newCall(new Request.Builder().url(page).build()).execute().body().string();
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(form, action.find());
        FormBody.Builder body = new FormBody.Builder();
        if (field != null) body.add(field, value);
        String answer = browser.newCall(new Request.Builder().url(page.resolve(action.group(1)))
                .post(body.build()).build()).execute().body().string();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(answer);
        assertTrue(answer, next.find());
        Uri url = Uri.parse(next.group(1).replace("&amp;", "&"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }
}
