/*
 * Fetches the list of auto-capture test configs from a web service, caches a successful result in
 * FenlaLinTestsPrefs and reports the outcome to registered observers. fetchTestConfigs enqueues an
 * asynchronous call; on an HTTP success the body is cached first and then every observer gets the
 * list, while an HTTP error sends the Response to the failure callback. One shared instance comes
 * from getInstance.
 */
package com.fenvilix.healthchecker.autocapture;

import android.content.Context;
import android.content.ContextWrapper;

import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;

import app.prefs.FenlaLinTestsPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoCaptureTestConfigManager extends ContextWrapper {

    /**
     * Observers get either the parsed list on success or the raw Response on an HTTP error, but
     * not both.
     */
    public interface AutoCaptureTestConfigObserver {
        void onSuccessAutoCaptureTestConfigQuery(List<TestConfigDTO> testConfigs);

        void onFailureAutoCaptureTestConfigQuery(Response response);
    }

    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes it fully.
     */
    public static volatile AutoCaptureTestConfigManager instance;

    public final ArrayList<AutoCaptureTestConfigObserver> observers;

    /**
     * Only the Context from the first call is kept; contexts passed later are ignored once the
     * instance exists.
     */
    public static AutoCaptureTestConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoCaptureTestConfigManager.class) {
                if (instance == null) {
                    instance = new AutoCaptureTestConfigManager(context);
                }
            }
        }
        return instance;
    }

    public AutoCaptureTestConfigManager(Context context) {
        super(context);
        observers = new ArrayList<>();
    }

    /**
     * Duplicates, judged by equals, are ignored, so each observer is notified at most once per
     * result.
     */
    public void addObserver(AutoCaptureTestConfigObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void fetchTestConfigs(String authenticationScheme) {
        Call<List<TestConfigDTO>> request = new AutoCaptureTestConfigWS(this).getTestConfigs(authenticationScheme);
        request.enqueue(new Callback<List<TestConfigDTO>>() {

            @Override
            public void onResponse(Call<List<TestConfigDTO>> call, Response<List<TestConfigDTO>> response) {
                // An HTTP error status arrives here rather than in onFailure, so it reaches
                // observers as a failure.
                if (response.isSuccessful()) {
                    List<TestConfigDTO> configs = response.body();
                    // Caching happens before notifying, so observers can read the stored configs
                    // from preferences.
                    saveTestConfigs(AutoCaptureTestConfigManager.this, configs);
                    notifyTestConfigsLoaded(configs);
                } else {
                    notifyTestConfigsFailed(response);
                }
            }

            @Override
            public void onFailure(Call<List<TestConfigDTO>> call, Throwable t) {
                // Network failures are not reported to observers.
            }
        });
    }

    public void notifyTestConfigsLoaded(List<TestConfigDTO> testConfigs) {
        for(AutoCaptureTestConfigObserver observer : observers) {
            observer.onSuccessAutoCaptureTestConfigQuery(testConfigs);
        }
    }

    public void notifyTestConfigsFailed(Response response) {
        for(AutoCaptureTestConfigObserver observer : observers) {
            observer.onFailureAutoCaptureTestConfigQuery(response);
        }
    }

    public void removeObserver(AutoCaptureTestConfigObserver observer) {
        observers.remove(observer);
    }

    public static void saveTestConfigs(AutoCaptureTestConfigManager manager, List testConfigs) {
        manager.cacheTestConfigs(testConfigs);
    }

    public final void cacheTestConfigs(List<TestConfigDTO> testConfigs) {
        // The retrieved flag is set before the configs are written.
        new FenlaLinTestsPrefs(this).setFenlaLinTestsConfigsRetrieved(true);
        new FenlaLinTestsPrefs(this).saveFenlaLinTestsConfig(testConfigs);
    }
}
