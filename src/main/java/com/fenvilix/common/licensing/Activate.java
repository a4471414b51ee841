/*
 * Runs device license activation as a chain of asynchronous network calls and tasks: each success
 * callback starts the next step, while failures mostly just get logged and end the chain. activate
 * stores the auth code, fetches a tag code if none is stored, looks up the client id and records a
 * one-day expiry. It then fetches configuration, launches tests, marks the device activated and
 * raises an activation event. activateApiKey instead fetches the server URL and brand id, a tag
 * code, creates a subscription, fetches configuration and verifies the key before launching tests.
 * The apiKeyMode field, read inside the callbacks, picks which branch fetchTagCode and fetchConfig
 * follow.
 */
package com.fenvilix.common.licensing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.common.InhanceHttpV2.tasks.CreateSubscriptionTask;
import com.fenvilix.common.InhanceHttpV2.tasks.GetConfigTask;
import com.fenvilix.common.InhanceHttpV2.tasks.ITaskHandler;
import com.fenvilix.common.InhanceHttpV2.tasks.TagCodeTask;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.event.IActivationEvent;
import com.fenvilix.framework.webservices.core.dto.ClientIdDto;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeGlobalDTO;
import com.fenvilix.framework.webservices.core.v5.ClientIdService;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("LogNotTimber")
public class Activate {
    private static final String TAG = "Activate";
    /**
     * Preferences holding the CLIENT_ID_ACTIVATED flag, which isActivated reads and the success
     * and failure paths write.
     */
    protected SharedPreferences settings;
    private final Context context;
    private final SettingsAdapter settingsAdapter;
    /**
     * Set only by activateApiKey and never cleared, so once it is set every later step run by this
     * object follows the API-key branch.
     */
    private boolean apiKeyMode;

    public Activate(Context mContext) {
        context = mContext;
        settingsAdapter = new SettingsAdapter(context);
        settings = mContext.getSharedPreferences("SuperheroPrefsFile", 0);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Broadcast error code to HealthChecker
     *
     * @param value error message which parsed from response body
     */
    private void broadcastError(String value) {
        Log.d(TAG, "sendIntent()");
        // Receivers must match this action and extra key exactly.
        Intent intent = new Intent("com.fenvilix.healthchecker.PIN_LICENSE_MESSAGE");
        intent.putExtra("PIN_LICENSE_ERROR_MESSAGE", value);
        context.getApplicationContext().sendBroadcast(intent);
    }

    private void activateWithClientId() {
        // Skipped once the stored flag says activated, so repeated calls do not run the chain
        // again.
        if (isActivated()) {
            return;
        }

        ClientIdService service = new ClientIdService(context);
        Call<ClientIdDto> call = service.get(settingsAdapter.getTagCode(), settingsAdapter.getAuthCode());
        call.enqueue(new Callback<ClientIdDto>() {
            @Override
            public void onFailure(Call<ClientIdDto> call, Throwable t) {
                Log.e(getTag(), t.getMessage());
            }

            @Override
            public void onResponse(Call<ClientIdDto> call, Response<ClientIdDto> response) {
                // Logs only whether an auth code is present, not its value.
                Log.d("auth code h", "present: " + !TextUtils.isEmpty(settingsAdapter.getAuthCode()));
                // An error response is logged and ends the chain without touching any stored
                // state.
                if (!response.isSuccessful()) {
                    Log.e(getTag(), ErrorUtils.parseError(response).toString());
                    return;
                }
                ClientIdDto json = response.body();
                assert json != null;
                // An empty brand id keeps the one already stored.
                if (!TextUtils.isEmpty(json.getBrandId())) {
                    settingsAdapter.setBrandId(json.getBrandId());
                }
                saveExpiryTime();
                fetchConfig();

            }
        });
    }

    private void createSubscription2() {
        // API-key counterpart of activateWithClientId, reached from fetchTagCode.
        CreateSubscriptionTask task = new CreateSubscriptionTask(context);
        task.execute(new ITaskHandler() {
            @Override
            public void fail() {
                Log.e(getTag(), "createSubscription() -> fail()");
            }

            @Override
            public void succeed() {
                // Marking the device activated here, before configuration is fetched, makes later
                // isActivated checks return early; commit writes synchronously, so the flag is
                // visible at once.
                settings.edit().putBoolean("CLIENT_ID_ACTIVATED", true).commit();
                settingsAdapter.setActivated(true);
                saveExpiryTime();
                fetchConfig();
            }
        });
    }

    /**
     * Fetches the server URL and brand id for the API key, then requests a tag code.
     */
    private void fetchApiKeyServerConfig() {
        Log.d(TAG, "doApiKeyLicense()");
        if (isActivated()) {
            return;
        }
        SettingsAdapter settings = new SettingsAdapter(context);
        String mAuthCode = settings.getAuthCode();

        SubscriptionCodeVerifyService service = new SubscriptionCodeVerifyService(context);

        Call<SubscriptionCodeGlobalDTO> call = service.getApiKeyServerConfig(mAuthCode);
        call.enqueue(new Callback<SubscriptionCodeGlobalDTO>() {
            @Override
            public void onFailure(Call<SubscriptionCodeGlobalDTO> call, Throwable t) {
                Log.e(getTag(), "doPinGlobalLicense() onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<SubscriptionCodeGlobalDTO> call, Response<SubscriptionCodeGlobalDTO> response) {
                // Unsuccessful responses are dropped silently, and an error object inside a
                // successful body is broadcast and stops the chain.
                if (response.isSuccessful()) {
                    try {
                        SubscriptionCodeGlobalDTO jsonDTO = response.body();

                        if (jsonDTO != null) {
                            if (jsonDTO.getError() != null) {
                                String errorMessage = "Error code: " + jsonDTO.getError().getErrorCode()
                                        + ", Error message: " + jsonDTO.getError().getErrorMessage();
                                broadcastError(errorMessage);
                                return;
                            }

                            String serverUrl = jsonDTO.getServerUrl();
                            // A bare host gets an https scheme prepended; a value already
                            // beginning with http, which includes https, is stored unchanged, and
                            // null is stored as null.
                            if (serverUrl != null
                                    && !serverUrl.startsWith("http")
                                    && !serverUrl.startsWith("https")) {
                                serverUrl = "https://" + serverUrl;
                            }
                            settingsAdapter.setServerUrl(serverUrl);

                            String apiKeyBrandId = jsonDTO.getBrandId();
                            settingsAdapter.setBrandId(apiKeyBrandId);

                            // Continues to the tag code step, which goes on to create the
                            // subscription because apiKeyMode is set.
                            fetchTagCode();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * This call must be after doConfig/getConfig
     */
    private void verifyApiKeyLicense() {
        // Captured before the request, and on success this value is saved as the license pin.
        String mAuthCode = Hub.getSettings(context).getAuthCode();

        SubscriptionCodeVerifyService service = new SubscriptionCodeVerifyService(context);

        Call<SubscriptionCodeDTO> call = service.verifyApiKeyLicenseApi(Hub.getSettings(context).getAuthCode());
        call.enqueue(new Callback<SubscriptionCodeDTO>() {
            @Override
            public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                SubscriptionCodeDTO json = response.body();

                // Success needs status exactly 200 with a body; then only a non-null max age
                // stores the pin and launches tests, and a missing one does nothing.
                if (response.isSuccessful() && response.body() != null && response.code() == 200) {
                    assert json != null;
                    if (json.getMaxAge() != null) {
                        // This local shadows the settingsAdapter field and writes through the
                        // Hub's settings.
                        com.fenvilix.common.state.ISettings settingsAdapter = Hub.getSettings(context);
                        settingsAdapter.setLicensePin(mAuthCode);
                        launchTests();
                    }
                } else {
                    // Clearing the flag and the tag code means the next activateApiKey starts
                    // again from fetchApiKeyServerConfig instead of jumping to fetchConfig.
                    settings.edit().putBoolean("CLIENT_ID_ACTIVATED", false).commit();
                    settingsAdapter.setTagCode("");
                    settingsAdapter.setActivated(false);
                    String errorMessage = ErrorUtils.parseError(response).toString();
                    broadcastError(errorMessage);

                }
            }
        });
    }

    private void fetchConfig() {
        GetConfigTask task = new GetConfigTask(context);
        task.execute(new ITaskHandler() {
            @Override
            public void fail() {
                Log.e(getTag(), "getConfig() -> fail()");
            }

            @Override
            public void succeed() {
                // In API-key mode, configuration success leads to key verification instead of
                // marking the device activated here.
                if (apiKeyMode) {
                    verifyApiKeyLicense();
                } else {
                    launchTests();
                    // Tests are launched before the activated flag is written and the activation
                    // event raised.
                    settings.edit().putBoolean("CLIENT_ID_ACTIVATED", true).commit();
                    settingsAdapter.setActivated(true);
                    Hub.getInstance(context).events().raiseEvent(IActivationEvent.class);

                }
            }
        });
    }

    private void fetchTagCode() {
        TagCodeTask tagCodeTask = new TagCodeTask(context);
        tagCodeTask.execute(new ITaskHandler() {
            @Override
            public void fail() {
                Log.e(getTag(), "getTagCode() -> fail()");
            }

            @Override
            public void succeed() {
                // Routes by apiKeyMode: the client id lookup for tag-code activation, subscription
                // creation for API keys.
                if (!apiKeyMode) {
                    activateWithClientId();
                } else {
                    createSubscription2();
                }
            }
        });
    }

    private void launchTests() {
        Log.e(TAG, "getTests()");
        // Delegates the test run to the Hub under these two names.
        Hub.getInstance(context).launch("DeviceTests", "SDK_CONFIGURED_TESTS");
    }

    @SuppressLint("SimpleDateFormat")
    private void saveExpiryTime() {
        // The client id expires one day from now
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        Date tomorrow = cal.getTime();
        // Formatted in the default time zone, so a call at 14:05:09 stores the next calendar day's
        // date with 14:05:09.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        settingsAdapter.setTimeIdExpires(df.format(tomorrow));
    }

    /**
     * Call this method to activate with a tag and auth code
     */
    public void activate(String authCode) {
        // Stored first because activateWithClientId and fetchApiKeyServerConfig read the auth code
        // back from settings.
        settingsAdapter.setAuthCode(authCode);
        // With no stored tag code one is fetched first, and fetchTagCode then runs the client id
        // lookup unless apiKeyMode was set earlier on this object.
        if (TextUtils.isEmpty(settingsAdapter.getTagCode())) {
            fetchTagCode();
        } else {
            activateWithClientId();
        }
    }

    /**
     * Call this method to activate with an API key
     */
    public void activateApiKey(String authCode) {
        Log.d(TAG, "activateApiKey()");
        // Set before any call so the callbacks further down the chain take the API-key branches.
        apiKeyMode = true;
        settingsAdapter.setAuthCode(authCode);
        // A stored tag code skips the server config, tag code and subscription steps and goes
        // straight to configuration and verification.
        if (TextUtils.isEmpty(settingsAdapter.getTagCode())) {
            Log.d(TAG, "doApiKeyLicense()");

            fetchApiKeyServerConfig();
        } else {
            fetchConfig();
        }
    }

    public boolean isActivated() {
        // Defaults to false when the flag was never written.
        return settings.getBoolean("CLIENT_ID_ACTIVATED", false);
    }
}
