/*
 * Queues a list of installed apps as an upload event on the hub, either all of them or one named
 * app. exec later sends a queued item to the diagnostics server synchronously and reports success
 * only when the server answers HTTP 200.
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
import com.fenvilix.healthchecker.utils.AppUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UploadAppInstallWS extends UploadWSBase<AppInstallList> {

    public static void upload(Context context) {
        AppUtils appUtils = new AppUtils();

        List<AppInstallList.AppInstall> appInstallList = appUtils.createAppInstallList(context, appUtils.getInstalledApps(context));

        AppInstallList installs = new AppInstallList();
        installs.apps = appInstallList;
        Hub.getInstance(context).events().raiseEvent(IUploadEvent.class, installs);
    }

    /**
     * Raises an event only when the single-app lookup returns a non-empty list; a null or empty
     * result is dropped without notice.
     */
    public static void upload(Context context, String singleApp) {
        AppUtils appUtils = new AppUtils();
        AppInstallList installs = new AppInstallList();
        installs.apps = appUtils.getSingleInstall(context, singleApp);
        if (installs.apps != null && installs.apps.size() > 0) {
            Hub.getInstance(context).events().raiseEvent(IUploadEvent.class, installs);
        }
    }

    @Override
    public boolean exec(final Context context, UploadItem item) {
        ISettings settings = new DiagnosticsSettingsAdapter(context);

        AppInstallList installList = getData(item);
        Gson gson = ServiceGenerator.getGson();
        String tagCode = settings.getTagCode();
        // Only the apps list is serialized, so the request body is a JSON array rather than an
        // object with an apps field.
        JsonElement element = gson.toJsonTree(installList.apps);
        // A new client is built on every call from the diagnostics URL saved in settings.
        AppInstallApi service = ServiceGenerator.createService(context, settings.getDiagnosticsUrl() + "/api/device/v4/", AppInstallApi.class);
        Call<Void> call = service.postAppInfo(tagCode, element);
        Response<Void> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // a failed request leaves no response: report the upload as not done
        if (response == null) {
            return false;
        }
        int code = response.code();
        // Any other status, including other 2xx codes, counts as not uploaded.
        return (code == 200);
    }

    @Override
    public boolean wifiOnly() {
        // These uploads may run on any network, not only Wi-Fi.
        return false;
    }

    public interface AppInstallApi {
        @POST("{tagcode}/diagnostics/appInfo")
        Call<Void> postAppInfo(@Path("tagcode") String tagCode, @Body JsonElement array);
    }

}
