package com.fenvilix.healthchecker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.FenlaLinPrefs;
import backend.BackendServer;

import com.fenvilix.features.metrics.database.Schema;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultServicesController;
import com.fenvilix.healthchecker.fenlalin.webservices.ReturnManager;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.trade.TradeManager;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;

/** The start of an SDK flow test: the backend stand-in, and the SDK's singletons afresh for the test's application. */
public final class SdkFlowStart {
    private SdkFlowStart() {}

    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0).setSystemProperties();
        freshSdk();
        return backend;
    }

    /** The hub, its features and the results session afresh for the test's application. */
    public static void freshSdk() throws Exception {
        clear(Hub.class, "instance");
        clear(Hub.class, "settings");
        clear(FeatureCollection.class, "instance");
        FaultServicesController.instance = null;
        ReturnManager.instance = null;
        // the Metrics database (trade outcomes) and the trade manager's listeners afresh as well
        clear(Schema.class, "instance");
        clear(TradeManager.class, "instance");
        freshSession();
    }

    /** Rubs the touch test's whole scratch view with one finger (which stays down). */
    public static void rubTheWholeScreen(View scratch) {
        long now = SystemClock.uptimeMillis();
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (float y = 0; y <= scratch.getHeight() + 20; y += 20) {
            for (float x = 0; x <= scratch.getWidth() + 20; x += 20) {
                scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
    }

    /**
     * A device activated earlier (its stored tag code) whose device-tests feature fetches the
     * tests the SDK backend configures for it, as the host's first launch of the feature does.
     */
    public static void fetchConfiguredTests(Context app, BackendServer backend) throws Exception {
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        if (!Hub.getInstance(app).launch("DeviceTests", "SDK_CONFIGURED_TESTS")) throw new AssertionError("not launched");
        long deadline = System.currentTimeMillis() + 10_000;
        while (!new SdkTestSettings(app).hasTestConfigsRetrieved() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!backend.requests().contains("GET /api/v5/library/device/HC-DEMO-0001/tests -> 200")) {
            throw new AssertionError(backend.requests().toString());
        }
    }

    /** The device's fault check provider, chosen on an earlier run (the server's one provider, as the choice stores it). */
    public static void faultCheckProviderChosenEarlier(Context app, BackendServer backend) {
        FenlaLinPrefs prefs = new FenlaLinPrefs(app);
        prefs.setProviders("{\"data\":" + backend.state().object("sdk").getAsJsonObject("fenlalin").get("providers") + "}");
        prefs.setProviderCountry("LV");
        prefs.setProviderName("Operator");
        prefs.setChannelType("store");
    }

    /** A fault check report sent on an earlier run: the server keeps it, the device its id and return info. */
    public static FenlaLinPrefs keptFaultReport(Context app, BackendServer backend, String faultCode, boolean faultFound, long expiry) {
        faultCheckProviderChosenEarlier(app, backend);
        backend.state().object("sdk").getAsJsonObject("fenlalin").add("reports", JsonParser.parseString(
                "[{\"id\":1,\"faultCode\":\"" + faultCode + "\",\"tagCode\":\"HC-DEMO-0001\",\"events\":[]}]"));
        FenlaLinPrefs prefs = new FenlaLinPrefs(app);
        prefs.setSelectedCode(faultCode);
        prefs.setReportId(1);
        prefs.setFaultFound(faultFound);
        prefs.setFenlaLinComplete(true);
        prefs.setReturnCode("RET-1-7");
        prefs.setExpiryDate(expiry);
        return prefs;
    }

    /** The results session afresh: it subscribes to the results bus once per process. */
    public static void freshSession() throws Exception {
        Field session = DiagnosticsSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        Object old = session.get(null);
        if (old != null) TestResultBus.unsubscribeFromTestResults((TestResultBus.TestResultInterface) old);
        session.set(null, null);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
