// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served
// here). There is no Remote Config server on this host: a fetch fails, nothing is activated, and
// getString/getBoolean answer the empty defaults ("" and false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("No Remote Config server reachable"));
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(activated.get(key));
    }
}
