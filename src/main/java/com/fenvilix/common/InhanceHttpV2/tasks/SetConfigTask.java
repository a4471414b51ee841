/*
 * Sends a list of setting values to the device settings update service, under the tag code from
 * Hub settings, and reports the outcome to a handler. execute takes the handler first and the
 * value list second.
 */
package com.fenvilix.common.InhanceHttpV2.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceSettingsService;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SetConfigTask extends AsyncTask<Object, Void, Boolean> {
    private ITaskHandler handler;
    private Context context;
    private UpdateDeviceSettingsService updateService;

    public SetConfigTask(Context context) {
        this.context = context;
        updateService = new UpdateDeviceSettingsService(context);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // With fewer than two arguments no handler is stored, so onPostExecute returns without
        // calling back.
        if (params.length < 2) {
            return false;
        } else {
            handler = (ITaskHandler) params[0];
            List values = (List) params[1];
            try {
                Call<?> call = updateService.put(Hub.getSettings(context).getTagCode(), values);
                Response<?> response = call.execute();
                // Only status 200 counts as success; any other code, 2xx or not, reports fail.
                return response.code() == 200;
            } catch (IOException e) {
                // String.valueOf turns a null exception message into "null" text for the log.
                Log.e("SetConfigTask", String.valueOf(e.getMessage()));
                return false;
            }
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (handler == null)
            return;
        if (success) {
            handler.succeed();
        } else {
            handler.fail();
        }
    }
}
