/*
 * Loads the provider list for this device's tag code when the part is selected, caches it, and
 * then advances the player. selected() calls readConfig(), which shows a progress dialog and
 * enqueues the providers request; parseFCResponse() sets each provider's channel name from its
 * first channel, stores the list as JSON in FenlaLinPrefs, removes the dialog and goes next. When
 * exactly one provider comes back and the show_single_country_and_provider flag is false, it also
 * saves that provider's details locally and reports its provider id through
 * sendSingleProviderToServer(). HTTP errors and transport failures remove the dialog and show an
 * error alert without advancing the player.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.UpdateDeviceService;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.webservices.ProvidersWS;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;

import app.prefs.FenlaLinPrefs;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadAutoCaptureConfigFragment extends PlayerBaseFragment {

    private static final String TAG = "ReadConfigFragment";

    private void readConfig() {
        String tagCode = Hub.getSettings(context).getTagCode();

        // The spinner is added only while the fragment is attached, and each exit path removes it
        // under the same check.
        if (isAdded() && getActivity() != null) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        new ProvidersWS(context).fenlaLinProviders(tagCode).enqueue(new Callback<List<FCProviderDto>>() {
            @Override
            public void onResponse(@NonNull Call<List<FCProviderDto>> call,
                    @NonNull Response<List<FCProviderDto>> response) {
                // Every HTTP response, successful or not, is handled by parseFCResponse.
                parseFCResponse(response);
            }

            @Override
            public void onFailure(@NonNull Call<List<FCProviderDto>> call, @NonNull Throwable t) {
                // Transport failure: while attached, the spinner is removed and an error alert is
                // shown. The player does not advance.
                if (isAdded() && getActivity() != null) {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());

                    Alerts.alertDialog(getActivity(), getPlayer(),
                            context.getString(R.string.common__error),
                            ErrorUtils.getErrorMessage(context, t));
                }
            }
        });
    }

    private void parseFCResponse(Response<List<FCProviderDto>> response) {
        if (response.isSuccessful()) {
            List<FCProviderDto> providersList = response.body();
            // map channel name
            List<FCProviderDto> providers = new ArrayList<>();

            // Single-provider case: DiagnosticsSettingsAdapter gets the provider's name as its
            // provider id, while the server is sent getProviderId(); with one provider, its name
            // is stored locally and its providerId goes into the device update.
            if (providersList.size() == 1) {
                String id = providersList.get(0).getName();

                Log.d(TAG, "providerName: " + id);

                // When the flag is true, the single provider's details are not saved here, but the
                // list is still cached below.
                if (!context.getResources().getBoolean(R.bool.show_single_country_and_provider)) {
                    DiagnosticsSettingsAdapter diagnosticsSettings =
                            new DiagnosticsSettingsAdapter(context);
                    diagnosticsSettings.setProviderId(id);

                    FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);

                    fenlaLinPrefs.setProviderCountry(providersList.get(0).getRegion());
                    fenlaLinPrefs.setProviderName(providersList.get(0).getName());
                    // The channel type is taken from the provider's first channel.
                    fenlaLinPrefs.setChannelType(providersList.get(0).getChannels().get(0).getType());

                    // send to server
                    sendSingleProviderToServer(providersList.get(0).getProviderId());
                }
            }

            // Each provider needs at least one channel, since the first channel's name becomes its
            // channel name; the server's order is kept.
            for (FCProviderDto provider : providersList) {
                provider.setChannelName(provider.getChannels().get(0).getName());
                providers.add(provider);
            }

            Log.d(TAG, "Providers Web Service call success() size: " + providers.size());

            FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);

            // The list is wrapped in an FCProviderList before Gson turns it into the string saved
            // by setProviders.
            FCProviderList list = new FCProviderList();
            list.setData(providers);

            Gson gson = new Gson();
            String str = gson.toJson(list, FCProviderList.class);
            fenlaLinPrefs.setProviders(str);

            // The prefs above are written even when the fragment is detached; only removing the
            // dialog and navigating wait for it to be attached.
            if (isAdded() && getActivity() != null) {
                ProgressDialog.remove(getActivity().getSupportFragmentManager());
                getPlayer().nav().goNext();
            }
        } else {
            Log.e(TAG, "Providers Retrofit failure(): " + response);

            if (isAdded() && getActivity() != null) {
                ProgressDialog.remove(getActivity().getSupportFragmentManager());

                Alerts.alertDialog(getActivity(), getPlayer(),
                        context.getString(R.string.common__error),
                        ErrorUtils.getFailureMessage(context, response));
            }
        }
    }

    /**
     * Sends the chosen provider id in a DeviceDTO for this device's tag code; the outcome is only
     * logged, and parseFCResponse goes on without waiting for it.
     */
    private void sendSingleProviderToServer(String id) {
        ISettings settings = new SettingsAdapter(context);

        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setFenlaLinProviderId(id);

        UpdateDeviceService updateDeviceService = new UpdateDeviceService(context);
        Call<Void> call = updateDeviceService.updateDevice(settings.getTagCode(), deviceDTO);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    Logger.log("providerId sent to server");
                } else {
                    Logger.log("providerId NOT sent to server");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Logger.log("error sending providerId" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Each selection of this part starts a new read of the provider list.
     */
    @Override
    public void selected() {
        super.selected();

        readConfig();
    }
}
