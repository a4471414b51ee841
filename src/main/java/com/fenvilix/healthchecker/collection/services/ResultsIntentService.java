/*
 * Uploads test results in the background and then announces that the attempt is over. onHandleWork
 * takes the results from the intent's "ResultList" extra, or from TestResultProvider when that
 * extra is absent. A stored session id above 0 makes it update that session. Otherwise it uploads
 * everything and saves the session id the server returns in both DiagnosticsSettingsAdapter and
 * the live DiagnosticsSession. It always broadcasts the SENDTESTRESULTS action at the end, whether
 * the upload succeeded or threw.
 */
package com.fenvilix.healthchecker.collection.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.webservices.TestResultUploadWS;
import com.fenvilix.healthchecker.webservices.dto.TestUploadResponseDTO;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Job service that uploads test results to the web service
 */
public class ResultsIntentService extends JobIntentService {
    public static final String TAG = "ResultsIntentService";

    public static final int JOB_ID = 91240;

    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ResultsIntentService.class, JOB_ID, intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandleWork(Intent intent) {
        TestResultProvider provider = new TestResultProvider(this.getApplicationContext());
        List results;
        DiagnosticsSession session;
        // The extra takes precedence, so an intent carrying it never reads results from the
        // provider.
        if (intent.hasExtra("ResultList")) {
            results = (List) intent.getSerializableExtra("ResultList");
        } else {
            results = provider.testResults();
        }
        TestResultUploadWS webService = new TestResultUploadWS(this);
        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(this.getApplicationContext());
        try {
            // A positive id means an earlier upload already created a session, so the results are
            // sent as an update to that session.
            if (adapter.getTestSessionId() > 0) {
                ResponseBody body = (ResponseBody) webService.updateResults(adapter.getTestSessionId(), results).execute().body();
                Log.d(TAG, body != null ? body.string() : null);
            } else {
                TestUploadResponseDTO uploadResponse = (TestUploadResponseDTO) webService.uploadAll(results).execute().body();
                if (uploadResponse != null ) {
                    // Saving the id in settings makes the next run take the update branch. A null
                    // response body leaves both stores unchanged.
                    new DiagnosticsSettingsAdapter(getApplicationContext()).setTestSessionId(uploadResponse.getTestSessionId());
                    session = DiagnosticsSession.get(this.getApplicationContext());
                    session.getTestSessionManager().setTestSessionId(uploadResponse.getTestSessionId());
                }
            }
        } catch (Exception e) {
            // Any failure, whether network or parsing, is only logged, and the broadcast below
            // still runs.
            String errorMsg = e.toString();
            Log.e(TAG, errorMsg);
        }
        // A fresh intent is sent, so receivers get only the action and none of the incoming
        // extras.
        intent = new Intent();
        intent.setAction("com.fenvilix.healthchecker.SENDTESTRESULTS");
        this.getApplicationContext().sendBroadcast(intent);
    }
}
