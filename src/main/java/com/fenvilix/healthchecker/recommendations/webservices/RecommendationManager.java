/*
 * Runs three asynchronous backend queries (maximum OS version, recommendation thresholds, and
 * recommendations for a fault report) and passes each outcome to every registered observer. Each
 * query builds a fresh web-service helper with this manager as its Context, enqueues the Retrofit
 * call, and on reply picks the success or failure notifier by HTTP status. A request that gets no
 * HTTP reply goes to onConnectivityFailure with a readable message instead. The observer list is
 * the only shared state, and observers must be added before a query completes to hear its result.
 */
package com.fenvilix.healthchecker.recommendations.webservices;

import android.content.Context;
import android.content.ContextWrapper;

import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationDTO;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationMaxOSVersionDTO;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationThresholdDTO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls to backend services so thresholds / recommendation data can be gathered
 * Uses the observer pattern
 */
public class RecommendationManager extends ContextWrapper {
    /**
     * Volatile so the double-checked locking in getInstance(Context) sees a fully built instance;
     * it stays null until the first call with a Context.
     */
    public static volatile RecommendationManager instance = null;

    /**
     * Listeners in insertion order, each held at most once; every notify method loops over this
     * list, so a listener added after a result arrives misses that result.
     */
    public final ArrayList<RecommendationObserver> observers;

    public RecommendationManager(Context context) {
        super(context);
        this.observers = new ArrayList<>();
    }

    /**
     * Each of the three queries has its own success and failure callback, while
     * onConnectivityFailure is shared by all three for requests that got no HTTP response.
     */
    public interface RecommendationObserver {
        void onConnectivityFailure(String error);
        void onSuccessMaxOSQuery(RecommendationMaxOSVersionDTO maxOsVersion);
        void onFailureMaxOSQuery(Response response);
        void onSuccessThresholdQuery(List<RecommendationThresholdDTO> thresholds);
        void onFailureThresholdQuery(Response response);
        void onSuccessRecommendationQuery(List<RecommendationDTO> recommendations);
        void onFailureRecommendationQuery(Response response);
    }

    /**
     * Returns null until getInstance(Context) has run at least once; the failure callbacks use it
     * to get a Context for building the error message.
     */
    public static RecommendationManager getInstance() {
        return instance;
    }

    /**
     * The first null check keeps later calls lock-free, and the second, inside the lock, stops two
     * threads from both constructing. Once an instance exists, the Context passed on later calls
     * is ignored.
     */
    public static RecommendationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendationManager.class) {
                if (instance == null) {
                    instance = new RecommendationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The contains check stops a listener registered twice from being notified twice for one
     * result.
     */
    public void addObserver(RecommendationObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void notifyMaxOSSuccess(RecommendationMaxOSVersionDTO maxOsVersion) {
        for (RecommendationObserver observer : observers) {
            observer.onSuccessMaxOSQuery(maxOsVersion);
        }
    }

    public void queryMaxOSVersion(String tagCode) {
        RecommendationMaxOSVersionWS ws = new RecommendationMaxOSVersionWS(this);

        // enqueue returns at once and the callback runs later, so results only reach observers
        // through the notify methods.
        ws.getMaxOSVersion(tagCode).enqueue(new Callback<RecommendationMaxOSVersionDTO>() {
            @Override
            public void onResponse(Call<RecommendationMaxOSVersionDTO> call, Response<RecommendationMaxOSVersionDTO> response) {
                // isSuccessful is true for HTTP 2xx; any other status reaches observers as the raw
                // Response so they can read its code or error body.
                if (response.isSuccessful()) {
                    RecommendationMaxOSVersionDTO versionDto = response.body();
                    RecommendationManager.this.notifyMaxOSSuccess(versionDto);
                } else {
                    RecommendationManager.this.notifyMaxOSFailure(response);
                }
            }

            @Override
            public void onFailure(Call<RecommendationMaxOSVersionDTO> call, Throwable t) {
                // onFailure means no usable HTTP response arrived, for example a network error;
                // the throwable is turned into a message using the singleton as Context.
                String message = ErrorUtils.getErrorMessage(RecommendationManager.getInstance(), t);
                RecommendationManager.this.notifyConnectivityFailure(message);
            }
        });

    }

    public final void notifyRecommendationSuccess(List<RecommendationDTO> recommendations) {
        for (RecommendationObserver observer : observers) {
            observer.onSuccessRecommendationQuery(recommendations);
        }
    }

    public final void notifyRecommendationFailure(Response response) {
        for (RecommendationObserver observer : observers) {
            observer.onFailureRecommendationQuery(response);
        }
    }

    /**
     * Get recommendations for the device and the fault report
     * @param tagCode tag code of the device
     * @param reportId fault report id for the fault report the user's requesting
     */
    public void queryRecommendations(String tagCode, long reportId) {
        RecommendationsWS ws = new RecommendationsWS(this);

        // tagCode and reportId both go into the request path, so the result is specific to one
        // device and one fault report.
        ws.listRecommendations(tagCode, reportId).enqueue(new Callback<List<RecommendationDTO>>() {
            @Override
            public void onResponse(Call<List<RecommendationDTO>> call, Response<List<RecommendationDTO>> response) {
                if (response.isSuccessful()) {
                    List<RecommendationDTO> recommendations = response.body();
                    RecommendationManager.this.notifyRecommendationSuccess(recommendations);
                } else {
                    RecommendationManager.this.notifyRecommendationFailure(response);
                }
            }

            @Override
            public void onFailure(Call<List<RecommendationDTO>> call, Throwable t) {
                String message = ErrorUtils.getErrorMessage(RecommendationManager.getInstance(), t);
                RecommendationManager.this.notifyConnectivityFailure(message);
            }
        });

    }



    /**
     * Removing an observer that is not registered leaves the list unchanged.
     */
    public void removeObserver(RecommendationObserver observer) {
        observers.remove(observer);
    }

    public final void notifyThresholdFailure(Response response) {
        for (RecommendationObserver observer : observers) {
            observer.onFailureThresholdQuery(response);
        }
    }

    public final void notifyThresholdSuccess(List<RecommendationThresholdDTO> thresholds) {
        for (RecommendationObserver observer : observers) {
            observer.onSuccessThresholdQuery(thresholds);
        }
    }

    public final void notifyMaxOSFailure(Response response) {
        for (RecommendationObserver observer : observers) {
            observer.onFailureMaxOSQuery(response);
        }
    }

    public final void notifyConnectivityFailure(String error) {
        for (RecommendationObserver observer : observers) {
            observer.onConnectivityFailure(error);
        }
    }


    /**
     * Get threshold levels for recommendations
     */
    public void queryThresholds(String tagCode) {
        // The threshold list is handed to observers as received; storing it is left to them.
        RecommendationThresholdsWS ws = new RecommendationThresholdsWS(this);

        ws.listThresholds(tagCode).enqueue(new Callback<List<RecommendationThresholdDTO>>() {
            @Override
            public void onResponse(Call<List<RecommendationThresholdDTO>> call, Response<List<RecommendationThresholdDTO>> response) {
                if (response.isSuccessful()) {
                    List<RecommendationThresholdDTO> thresholds = response.body();
                    RecommendationManager.this.notifyThresholdSuccess(thresholds);
                } else {
                    RecommendationManager.this.notifyThresholdFailure(response);
                }
            }

            @Override
            public void onFailure(Call<List<RecommendationThresholdDTO>> call, Throwable t) {
                String message = ErrorUtils.getErrorMessage(RecommendationManager.getInstance(), t);
                RecommendationManager.this.notifyConnectivityFailure(message);
            }
        });
    }
}
