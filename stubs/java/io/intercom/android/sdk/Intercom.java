// Stand-in for io.intercom.android.sdk.Intercom (Intercom SDK, not served here). There is no chat
// service on this host: the client keeps the workspace it was initialised with, the identified user
// and their attributes, and a message composer can only be opened once all of these are set (it
// is logged; no chat screen exists). Without them the calls are logged and ignored.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class Intercom {
    private static final String TAG = "Intercom";
    private static Intercom client;

    private final String apiKey;
    private final String appId;
    private Registration user;
    private final Map<String, Object> attributes = new HashMap<>();

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(apiKey, appId);
        if (!client.hasWorkspace()) {
            Log.e(TAG, "initialize: an API key and an app id are required");
        }
    }

    /** The client; before initialize, one with no workspace, which ignores every call. */
    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom(null, null);
        }
        return client;
    }

    private boolean hasWorkspace() {
        return apiKey != null && !apiKey.isEmpty() && appId != null && !appId.isEmpty();
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        if (!hasWorkspace()) {
            Log.e(TAG, "registerIdentifiedUser: Intercom is not initialized");
            return;
        }
        if (registration.getEmail() == null || registration.getEmail().isEmpty()) {
            Log.e(TAG, "registerIdentifiedUser: a user needs an email");
            return;
        }
        if (user == null || !registration.getEmail().equals(user.getEmail())) {
            attributes.clear();
        }
        user = registration;
    }

    public synchronized void updateUser(UserAttributes userAttributes) {
        if (user == null) {
            Log.e(TAG, "updateUser: no user is registered");
            return;
        }
        attributes.put("name", userAttributes.name);
        attributes.putAll(userAttributes.customAttributes);
    }

    public synchronized void displayMessageComposer() {
        if (user == null) {
            Log.e(TAG, "displayMessageComposer: no user is registered");
            return;
        }
        Log.i(TAG, "Message composer opened for " + user.getEmail() + " " + attributes);
    }
}
