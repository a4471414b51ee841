/*
 * Posts a subscription for the stored brand and device type to the subscription service, keyed by
 * the saved tag code, then tells a handler whether it worked. The constructor builds the request
 * body from settings. doInBackground sends it on a worker thread and reduces the reply to a
 * Boolean, and onPostExecute calls succeed or fail on the main thread. The handler must be the
 * first argument to execute.
 */
package com.fenvilix.common.InhanceHttpV2.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.core.dto.subscription.CreateSubscriptionDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.CreateSubscriptionService;

import retrofit2.Call;
import retrofit2.Response;

public class CreateSubscriptionTask extends AsyncTask<ITaskHandler, Void, Boolean> {

    private final String logTag = "CreateSubscriptionTask";
    private ITaskHandler handler;
    private Context context;
    private SettingsAdapter settings;
    private CreateSubscriptionDTO subscription;

    public CreateSubscriptionTask(Context context) {
        this.context = context;
        settings = new SettingsAdapter(context);
        subscription = new CreateSubscriptionDTO();
        subscription.setCustomer(settings.getBrandId());
        subscription.setProductCode(settings.getDeviceType());
    }

    @Override
    protected Boolean doInBackground(ITaskHandler... params) {
        // This read is outside the try, so calling execute with no arguments throws here instead
        // of returning false.
        this.handler = params[0];
        try {

            CreateSubscriptionService createSubscriptionService = new CreateSubscriptionService(context);
            Call<?> call = createSubscriptionService.post(settings.getTagCode(), subscription);
            Response<?> response = call.execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            // Any exception ends as false, so the handler hears fail.
            Log.e(logTag, e.getMessage());
            return false;
        }

    }

    @Override
    public void onPostExecute(Boolean success) {
        if (success) {
            handler.succeed();
        } else {
            handler.fail();
        }
    }


}
