/*
 * Saves, reads and clears the diagnostics SDK's device-state results as JSON in the private
 * SharedPreferences file TestResultsSharedPref, with one entry per session id.
 */
package com.fenvilix.healthchecker.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.communicator.Result;
import com.google.gson.Gson;
import com.fenvilix.healthchecker.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class UsdkTestResults {
    private static final String SHARED_PREFS_KEY = "TestResultsSharedPref";

    /**
     * Overwrites the entry with a blank value instead of removing it; getTestResults treats that
     * value as no results.
     */
    public void deleteStoredTestResults(Context context, String sessionId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edits = prefs.edit();
        edits.putString(sessionId, "");
        edits.apply();
    }

    /**
     * Returns a new empty list when nothing or a blank value is stored; otherwise GsonUtils parses
     * the JSON into Result objects.
     */
    public List<Result> getTestResults(Context context, String sessionId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        String sAttrs = prefs.getString(sessionId, "");
        if (TextUtils.isEmpty(sAttrs)) {
            return new ArrayList<>();
        } else {
            return GsonUtils.stringToArrayList(sAttrs, Result[].class);
        }
    }

    /**
     * Writes only when the SDK reports at least one result, so an empty state keeps the earlier
     * entry. apply writes in the background, and any exception is printed and dropped.
     */
    public void storeTestResults(Context context, String sessionId) throws NullPointerException {
        try {
            if (DiagnosticsSDK.getInstance().getDeviceState() != null &&
                    DiagnosticsSDK.getInstance().getDeviceState().size() > 0) {
                ArrayList<Result> testResults = DiagnosticsSDK.getInstance().getDeviceState();
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor edits = prefs.edit();
                String sAttrs = new Gson().toJson(testResults);
                edits.putString(sessionId, sAttrs);
                edits.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
