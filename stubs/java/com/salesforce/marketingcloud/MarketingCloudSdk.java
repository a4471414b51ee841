// Stand-in for com.salesforce.marketingcloud.MarketingCloudSdk (Marketing Cloud SDK, not served
// here). init checks the config (an application id and an access token are required) and reports
// the outcome on the main thread; getInstance is null until init succeeded; requestSdk callbacks
// wait for that. Registration, push and inbox state is kept in memory.
package com.salesforce.marketingcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {
    private static final String TAG = "MarketingCloudSdk";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<WhenReadyListener> waiting = new ArrayList<>();
    private static MarketingCloudSdk instance;
    private static int logLevel = Log.WARN;
    private static MCLogListener logListener;

    private final MarketingCloudConfig config;
    private final RegistrationManager registrationManager = new RegistrationManager();
    private final InboxMessageManager inboxMessageManager = new InboxMessageManager();
    private final PushMessageManager pushMessageManager = new PushMessageManager(inboxMessageManager);

    private MarketingCloudSdk(MarketingCloudConfig config) {
        this.config = config;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogListener(MCLogListener listener) {
        logListener = listener;
    }

    private static void log(int level, String message) {
        MCLogListener listener = logListener;
        if (listener != null && level >= logLevel) {
            listener.out(level, TAG, message, null);
        }
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        MAIN.post(() -> {
            boolean valid = !isBlank(config.applicationId) && !isBlank(config.accessToken);
            List<WhenReadyListener> ready = new ArrayList<>();
            synchronized (MarketingCloudSdk.class) {
                if (valid) {
                    instance = new MarketingCloudSdk(config);
                    ready.addAll(waiting);
                    waiting.clear();
                }
            }
            log(valid ? Log.INFO : Log.ERROR, valid ? "Initialized for application " + config.applicationId
                    : "Initialization failed: application id and access token are required");
            listener.complete(new InitializationStatus(valid
                    ? InitializationStatus.Status.SUCCESS : InitializationStatus.Status.FAILED));
            for (WhenReadyListener whenReady : ready) {
                whenReady.ready(instance);
            }
        });
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static synchronized MarketingCloudSdk getInstance() {
        return instance;
    }

    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk ready;
        synchronized (MarketingCloudSdk.class) {
            ready = instance;
            if (ready == null) {
                waiting.add(listener);
                return;
            }
        }
        MAIN.post(() -> listener.ready(ready));
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public InboxMessageManager getInboxMessageManager() {
        return inboxMessageManager;
    }

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }
}
