/*
 * Fetches the provider list for the device's tag code, caches it as JSON in FenlaLinPrefs and
 * moves the player to the next step. When the showProvidersForFenlaLin resource is false, the
 * request is skipped and the player advances directly. If the server returns exactly one provider
 * and show_single_country_and_provider is false, that provider is saved as the selection and its
 * id is sent to the server in a device update whose result is only logged. A progress dialog
 * covers the request and is removed on every outcome. Transport failures offer retry or cancel,
 * while HTTP errors show a shared alert.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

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
import app.prefs.FenlaLinPrefs;
import com.fenvilix.healthchecker.fenlalin.webservices.UpdateDeviceService;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.webservices.ProvidersWS;
import com.fenvilix.healthchecker.webservices.dto.FCChannelDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadFenlaLinProvidersFragment extends PlayerBaseFragment {

    private static final String TAG = "ReadFCProvidersFragment";

    /**
     * The dialog cannot be dismissed by tapping outside it. OK retries readProviders, which shows
     * the progress dialog again, and Cancel cancels the player's navigation. Nothing is shown
     * without an activity.
     */
    private void alertDialog(String message) {

            if (getActivity() == null) {
                return;
            }

            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.common__error))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.common__ok), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        readProviders();
                    })
                    .setNegativeButton(getString(R.string.common__cancel), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        getPlayer().nav().cancel();
                    }).create();
            alertDialog.show();

    }

    private void readProviders() {

        // The tag code from the shared settings identifies this device in the provider lookup.
        String tagCode = Hub.getSettings(context).getTagCode();
        // The progress dialog needs the activity's fragment manager, so it is added only while the
        // fragment is attached.
        if(this.isAdded() && getActivity()!=null) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        if(context.getResources().getBoolean(R.bool.showProvidersForFenlaLin)){

            ProvidersWS providersWS = new ProvidersWS(context);
            Call<List<FCProviderDto>> call = providersWS.fenlaLinProviders(tagCode);

            call.enqueue(new Callback<List<FCProviderDto>>() {


                @Override
                public void onResponse(Call<List<FCProviderDto>> call, Response<List<FCProviderDto>> response) {

                    // Every HTTP reply, including error statuses, goes to parseFCResponse; only
                    // exceptions such as network errors reach onFailure.
                    parseFCResponse(response);


                }

                @Override
                public void onFailure(Call<List<FCProviderDto>> call, Throwable t) {
                    if (ReadFenlaLinProvidersFragment.this.isAdded() && getActivity()!=null) {
                        ProgressDialog.remove(getActivity().getSupportFragmentManager());
                    }
                    // alertDialog itself returns early when there is no activity, so this call is
                    // harmless after detaching.
                    alertDialog(ErrorUtils.getErrorMessage(context, t));

                }

            });
        } else if (this.isAdded() && getActivity()!=null) {
            ProgressDialog.remove(getActivity().getSupportFragmentManager());
            // With the providers flag off, no request is made and the step is passed straight
            // through.
            getPlayer().nav().goNext();
        }

    }

    private void parseFCResponse(Response<List<FCProviderDto>> response) {
        if (response.isSuccessful()) {
            ArrayList<FCProviderDto> dtos = new ArrayList<>();
            List<FCProviderDto> body = response.body();

            // Single-provider shortcut: for a reply of one provider, the diagnostics provider id
            // is set to that provider's name. The prefs get its region, name, first channel's type
            // and test-selection flag, and its provider id is pushed to the server.
            if(body.size() == 1){
                String providerName = body.get(0).getName();
                Log.d(TAG, "providerName: " + providerName);
                if(!context.getResources().getBoolean(R.bool.show_single_country_and_provider)){
                    new DiagnosticsSettingsAdapter(context).setProviderId(providerName);
                    FenlaLinPrefs providerSettings = new FenlaLinPrefs(context);
                    providerSettings.setProviderCountry(body.get(0).getRegion());
                    providerSettings.setProviderName(body.get(0).getName());
                    providerSettings.setChannelType(body.get(0).getChannels().get(0).getType());
                    // The device update runs in the background and does not delay goNext below.
                    sendSingleProviderToServer(body.get(0).getProviderId());

                    providerSettings.setTestSelectionEnabled(body.get(0).isTestSelectionEnabled());

                }
            }

            // Each provider's first channel name is copied into channelName so the cached list
            // carries it. The list is cached even after a single provider was auto-selected.
            for (FCProviderDto dto : body) {
                String channelName = dto.getChannels().get(0).getName();
                dto.setChannelName(channelName);
                dtos.add(dto);
            }

            Log.d(TAG, "Providers Web Service call success() size: " + dtos.size());
            FenlaLinPrefs providerSettings = new FenlaLinPrefs(context);
            FCProviderList data = new FCProviderList();
            data.setData(dtos);
            // The list is wrapped in FCProviderList and serialized with Gson so the prefs can
            // store it as one string.
            String input = new Gson().toJson(data, FCProviderList.class);
            providerSettings.setProviders(input);
            if (this.isAdded() && getActivity()!=null) {
                ProgressDialog.remove(getActivity().getSupportFragmentManager());
                // The player advances only after the provider list has been written to the prefs.
                getPlayer().nav().goNext();
            }
        } else {
            Log.e(TAG, "Providers Retrofit failure(): " + response.toString());
            if (this.isAdded() && getActivity()!=null) {
                ProgressDialog.remove(getActivity().getSupportFragmentManager());

                // Unlike a transport failure, an HTTP error offers no retry from this fragment;
                // the shared alert is given the player instead.
                Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error), ErrorUtils.getFailureMessage(context, response));
            }
        }
    }

    @Override
    public void selected() {
        super.selected();
        readProviders();
    }

    private void sendSingleProviderToServer(String providerId) {
        ISettings settings = new SettingsAdapter(context);
        String tagCode = settings.getTagCode();

        // Only the provider id is set on the DeviceDTO sent in the device update for this tag
        // code.
        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setFenlaLinProviderId(providerId);

        UpdateDeviceService service = new UpdateDeviceService(context);
        Call<Void> call = service.updateDevice(tagCode, deviceDTO);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Logger.log("providerId sent to server");
                } else {
                    Logger.log("providerId NOT sent to server");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Failures are only logged; the user is not told and the update is not retried.
                Logger.log("error sending providerId%s", t.getLocalizedMessage());
            }
        });

    }

}
