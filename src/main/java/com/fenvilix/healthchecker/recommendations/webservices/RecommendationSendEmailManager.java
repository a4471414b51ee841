package com.fenvilix.healthchecker.recommendations.webservices;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Send Recommendation email manager class
 * Uses the observer pattern
 * Where an object can observe communication from other objects
 * E.g. one activity can listen for something another activity is going to do
 * Send Recommendation email observer has 2 events - email send succeeded, and email send failed
 */
public class RecommendationSendEmailManager extends ContextWrapper {
    /**
     * Lazily created singleton. It is volatile for the double-checked lock in getInstance.
     */
    public static volatile RecommendationSendEmailManager instance = null;

    public final ArrayList<RecommendationSendEmailObserver> observers;

    /**
     * Constructor
     * @param context app context
     */
    public RecommendationSendEmailManager(Context context) {
        super(context);
        observers = new ArrayList<RecommendationSendEmailObserver>();
    }

    /**
     * Interface for sending a recommendation email
     * Provides callback observer methods when an email has been sent successfully, or not
     */
    public interface RecommendationSendEmailObserver {
        void onSuccessSendEmail();
        void onFailureSendEmail(Response response);
    }

    /**
     * Get instance of send recommendation email manager
     *
     * @return send recommendation email manager instance
     */
    public static RecommendationSendEmailManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendationSendEmailManager.class) {
                if (instance == null) {
                    // Holds the application context rather than the caller's, so the singleton
                    // does not keep an Activity alive.
                    instance = new RecommendationSendEmailManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Triggers onSuccess when an email send succeeds
     */
    public void notifySendEmailSuccess() {
        // A copy is iterated: the sending page moves on in this callback and so removes itself.
        for (RecommendationSendEmailObserver observer : new ArrayList<>(observers)) {
            observer.onSuccessSendEmail();
        }
    }

    /**
     * Add an observer to the collection
     *
     * @param observer observer implementing the RecommendationSendEmailObserver interface
     */
    public void addObserver(RecommendationSendEmailObserver observer) {
        // Duplicate observers are ignored, so each is notified once per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Send email for the user, of the recommendations for the fault report
     * Successful email or unsuccessful email will trigger different API callbacks
     * @param email user provided email address
     */
    public void sendEmail(String email) {
        SendRecommendationEmailWS ws = new SendRecommendationEmailWS(this);

        // The call runs asynchronously, and its outcome reaches observers only.
        ws.sendRecommendationEmail(email).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx status codes are passed to onFailureSendEmail with the raw response.
                if (response.isSuccessful()) {
                    RecommendationSendEmailManager.this.notifySendEmailSuccess();
                } else {
                    RecommendationSendEmailManager.this.notifySendEmailFailure(response);
                }
            }

            // Network failures are passed to onFailureSendEmail with a null response, as no
            // response was received.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RecommendationSendEmailManager.this.notifySendEmailFailure(null);
            }
        });
    }

    /**
     * Triggers onFailure when an email fails to send
     * @param response response object from the API
     */
    public void notifySendEmailFailure(Response response) {
        for (RecommendationSendEmailObserver observer : observers) {
            observer.onFailureSendEmail(response);
        }
    }

    /**
     * Remove an observer from the collection
     *
     * @param observer observer implementing the RecommendationSendEmailObserver interface
     */
    public void removeObserver(RecommendationSendEmailObserver observer) {
        // At most one entry exists, because addObserver skips duplicates.
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }
}
