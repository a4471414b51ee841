/*
 * Records the removal of a package as an upload event. When the queued item is processed, it posts
 * the removed apps as a JSON array to the appUninstalls endpoint for this device's tag code.
 */
package com.fenvilix.healthchecker.upload.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.features.metrics.database.model.UploadItem;
import com.fenvilix.features.metrics.events.interfaces.IUploadEvent;
import com.fenvilix.features.metrics.ws.UploadWSBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.upload.dto.AppInstallList;
import com.fenvilix.healthchecker.upload.dto.AppUnInstallList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UploadAppUninstallWS extends UploadWSBase<AppInstallList> {

    /**
     * Builds a one-entry list stamped with the current time, so each removal is queued and sent as
     * its own event.
     */
    public static void upload(Context context, String packageName) {
        AppUnInstallList uninstallList = new AppUnInstallList();
        uninstallList.apps = new ArrayList<AppUnInstallList.AppUnInstall>();
        uninstallList.apps.add(new AppUnInstallList.AppUnInstall(packageName, new Date()));
        Hub.getInstance(context).events().raiseEvent(IUploadEvent.class, uninstallList);
    }

    /**
     * Sends synchronously, so it must run off the main thread. Returns true only for HTTP 200. An
     * IllegalArgumentException or IOException counts as not uploaded; other exceptions propagate.
     */
    @Override
    public boolean exec(final Context context, UploadItem item) {
        ISettings settings = new DiagnosticsSettingsAdapter(context);
        AppInstallList uninstallList = getData(item);

        Gson gson = ServiceGenerator.getGson();
        String tagCode = settings.getTagCode();
        // Only the apps list is sent, so the body is a JSON array of entries.
        JsonElement element = gson.toJsonTree(uninstallList.apps);
        // The base URL is read from settings on every call, so a changed diagnostics URL applies
        // to the next upload.
        AppUninstallApi service = ServiceGenerator.createService(context, settings.getDiagnosticsUrl() + "/api/device/v4/", AppUninstallApi.class);
        boolean uploaded = false;
        try {
            Response<Void> response = service.postAppUninstalls(tagCode, element).execute();
            int code = response.code();
            uploaded = code == 200;
        } catch (IllegalArgumentException e) {
        } catch (IOException e) { }

        return uploaded;
    }

    @Override
    public boolean wifiOnly() {
        // These uploads may run on mobile data as well as Wi-Fi.
        return false;
    }

    public interface AppUninstallApi {
        /**
         * The tag code fills the path, giving
         * {diagnosticsUrl}/api/device/v4/{tagCode}/diagnostics/appUninstalls.
         */
        @POST("{tagcode}/diagnostics/appUninstalls")
        Call<Void> postAppUninstalls(@Path("tagcode") String tagCode, @Body JsonElement jsonArray);
    }
}
