/*
 * Process-wide singleton that sends the stored condition answers to the lease service and fans the
 * result out to registered observers. postAnswers reads each question from QuestionStorage, keeps
 * only those with a selected answer, and submits them with the current test session id. The
 * response arrives later through Retrofit's callback, which calls notifySuccess or notifyFailure
 * on every observer in the list. Observers must therefore register before postAnswers is called,
 * or they miss that result.
 */
package com.fenvilix.healthchecker.lease.webservices;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.fenvilix.healthchecker.lease.webservices.dto.LeaseStatusDTO;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.ArrayList;
import java.util.List;

import app.healthcheck.QuestionStorage;
import app.model.QuestionAnswer;

import jaltaria.api.ConfirmationRequest;
import jaltaria.api.LeaseService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaseUpdatedWebServicesManager extends ContextWrapper
{
    public static final String LOG_TAG = "LeaseWebServicesMgr";
    public static final String INELIGIBLE_STATUS = "INELIGIBLE";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile LeaseUpdatedWebServicesManager instance;
    public final ArrayList<LeaseInfoObserver> observers = new ArrayList<>();


    public LeaseUpdatedWebServicesManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's activity.
        super(context.getApplicationContext());
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static LeaseUpdatedWebServicesManager getInstance(final Context aContext) {
        if (instance == null) {
            synchronized (LeaseUpdatedWebServicesManager.class) {
                if (instance == null) {
                    instance = new LeaseUpdatedWebServicesManager(aContext);
                }
            }
        }
        return instance;
    }



    public void postAnswers() {

        final ConfirmationRequest answers = new ConfirmationRequest();
        List<Question> questions = QuestionStorage.getInstance(getBaseContext()).getQuestions();
        List<QuestionAnswer> qA = new ArrayList<QuestionAnswer>();
        // Null questions and questions without a selected answer are skipped. If none qualify, an
        // empty list is submitted.
        for (Question q : questions) {
            if (q != null && q.getSelectedAnswer() != null) {
                Log.d(LOG_TAG, "Question id + answer= " + q.getQuestionId() + " : " + q.getSelectedAnswer().getAnswerValue());
                QuestionAnswer temp = new QuestionAnswer();
                temp.setQuestionId(q.getQuestionId());
                temp.setAnswer(q.getSelectedAnswer().getAnswerValue());
                qA.add(temp);
            }
        }
        answers.setConditionAssessments(qA);
        // The session id comes from the diagnostics session's test session manager at the moment
        // of posting.
        long tempId = DiagnosticsSession.get(getBaseContext()).getTestSessionManager().getTestSessionId();
        LeaseService leaseService = new LeaseService(getBaseContext());
        Call<LeaseStatusDTO> leaseStatusDTOCall = leaseService.submitResults(qA, tempId);
        // The call is asynchronous. Non-2xx responses and transport failures are logged and
        // reported to observers; a transport failure is reported with a null response.
        leaseStatusDTOCall.enqueue(new Callback<LeaseStatusDTO>() {
            @Override
            public void onResponse(Call<LeaseStatusDTO> call, Response<LeaseStatusDTO> response) {
                if (response.isSuccessful()) {
                    notifySuccess(response.body());
                } else {
                    Log.d(LOG_TAG, "post answers unsuccessful");
                    notifyFailure(response);
                }
            }
            @Override
            public void onFailure(Call<LeaseStatusDTO> call, Throwable t) {
                Log.d(LOG_TAG, "post answers unsuccessful");
                notifyFailure(null);

            }
        });
    }

    public void addObserver(LeaseInfoObserver leaseInfoObserver) {
        // Duplicates, as judged by equals, are ignored, so one observer gets each result once.
        if (!observers.contains(leaseInfoObserver)) {
            observers.add(leaseInfoObserver);
        }
    }

    public void removeObserver(LeaseInfoObserver leaseInfoObserver) {
        observers.remove(leaseInfoObserver);
    }

    public void notifySuccess(LeaseStatusDTO leaseStatusDTO) {
        Log.d(LOG_TAG, "notifyObserversSuccess()");
        // Observers are called in the order they were added, on whatever thread Retrofit delivers
        // the callback.
        for (LeaseUpdatedWebServicesManager.LeaseInfoObserver leaseInfoObserver : observers) leaseInfoObserver.onSuccessLeaseStatus(leaseStatusDTO);
    }

    public void notifyFailure(Response response) {
        Log.d(LOG_TAG, "notifyObserversFailure()");
        for (LeaseUpdatedWebServicesManager.LeaseInfoObserver leaseInfoObserver : observers) leaseInfoObserver.onFailureLeaseStatus(response);
    }

    /**
     * Callback contract for the outcome of postAnswers.
     */
    public interface LeaseInfoObserver {
        void onSuccessLeaseStatus(LeaseStatusDTO leaseStatusDTO);

        void onFailureLeaseStatus(Response response);
    }


}
