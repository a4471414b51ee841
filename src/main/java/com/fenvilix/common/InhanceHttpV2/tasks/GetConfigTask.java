/*
 * Downloads the device settings for the saved tag code and passes the returned config to
 * ConfigParser, then reports to an optional handler. Only a successful response is parsed. An
 * unsuccessful status or an IOException gives false. If execute gets no handler, the request and
 * parse still run, but nobody is told the result.
 */
package com.fenvilix.common.InhanceHttpV2.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvilix.common.parsers.ConfigParser;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.core.dto.ConfigDTO;
import com.fenvilix.framework.webservices.core.v5.device.GetDeviceSettingsService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetConfigTask extends AsyncTask<ITaskHandler, Void, Boolean> {

    private ITaskHandler handler = null;
    private Context context;
    private ISettings settings;
    private GetDeviceSettingsService deviceSettingsService;

    public GetConfigTask(Context context) {
        this.context = context;
        settings = new SettingsAdapter(context);
        deviceSettingsService = new GetDeviceSettingsService(context);
    }

    @Override
    protected Boolean doInBackground(ITaskHandler... params) {
        // With no argument the handler stays null, and onPostExecute then returns without calling
        // back.
        if (params.length > 0)
            this.handler = params[0];
        try {
            Call<ConfigDTO> call = deviceSettingsService.get(settings.getTagCode());
            Response<ConfigDTO> response = call.execute();

            // The body is read before the status check and is used only on success.
            ConfigDTO config = response.body();
            if (response.isSuccessful()) {
                ConfigParser parser = new ConfigParser(context);
                // Parsing runs on the worker thread, so its effects are in place before
                // onPostExecute calls succeed.
                parser.parse(config);
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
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
