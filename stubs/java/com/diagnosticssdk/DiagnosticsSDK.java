// Stand-in for com.diagnosticssdk.DiagnosticsSDK (vendor diagnostics SDK, no public artifact).
// Its licence registration stays in force and always refuses: register reports an error to the
// registration listener, and startTest, with no licence, runs no test and completes with every
// requested test marked "not run" (reason code 116, as the callers read it). The device state
// holds only results of tests that ran, so it stays empty until cleared.
package com.diagnosticssdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.diagnosticssdk.common.RegistrationListener;
import com.diagnosticssdk.common.ResultListener;
import com.diagnosticssdk.communicator.ErrorModel;
import com.diagnosticssdk.communicator.Result;
import com.diagnosticssdk.communicator.TestSuite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiagnosticsSDK {
    public static final int REASON_NOT_RUN = 116;
    public static final int RESULT_NONE = -1;

    private static final DiagnosticsSDK INSTANCE = new DiagnosticsSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<Result> deviceState = new ArrayList<>();
    private RegistrationListener registrationListener;
    private ResultListener resultListener;

    private DiagnosticsSDK() {
    }

    public static DiagnosticsSDK getInstance() {
        return INSTANCE;
    }

    public void setRegistrationListener(RegistrationListener listener) {
        registrationListener = listener;
    }

    public void setTestResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void register(Context context, String licenceKey, String sessionId, String deviceId) {
        register(context, licenceKey, sessionId, deviceId, null);
    }

    public void register(Context context, String licenceKey, String sessionId, String deviceId,
            String serverUrl) {
        RegistrationListener listener = registrationListener;
        main.post(() -> {
            if (listener != null) {
                listener.onError(new ErrorModel(REASON_NOT_RUN, "Licence refused"));
            }
        });
    }

    public void startTest(Activity activity, TestSuite testSuite) {
        startTest(activity, testSuite, null);
    }

    public void startTest(Activity activity, TestSuite testSuite, Map<String, Object> config) {
        List<Result> results = new ArrayList<>();
        if (testSuite.getTestIdList() != null) {
            for (Integer testId : testSuite.getTestIdList()) {
                results.add(new Result(testId, RESULT_NONE, REASON_NOT_RUN, null));
            }
        }
        TestSuite done = new TestSuite();
        done.setTestIdList(testSuite.getTestIdList());
        done.setResultList(results);
        ResultListener listener = resultListener;
        main.post(() -> {
            if (listener != null) {
                listener.onComplete(done);
            }
        });
    }

    public ArrayList<Result> getDeviceState() {
        return new ArrayList<>(deviceState);
    }

    public void clearDeviceState() {
        deviceState.clear();
    }

    /** The SDK configuration the SDKTestConfigConstant paths point into; no test is configured. */
    public JSONObject getDefaultConfiguration(Context context) {
        try {
            return new JSONObject().put("tests", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
