/*
 * Fetches the provider list whenever this page is selected, stores it in settings as JSON and
 * advances the player. readProviders shows a progress dialog and sends the request with the
 * settings tag code. An HTTP 200 goes to parseResponse, and anything else goes to an error alert.
 * parseResponse copies each provider's first channel name onto it and records a lone provider's
 * name as the trade provider id unless a resource flag asks to show it. It then saves the wrapped
 * list.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.core.v5.ProvidersWS;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadProvidersFragment extends PlayerBaseFragment {

    private static final String TAG = "ReadProvidersFragment";

    public ReadProvidersFragment() {
    }

    /**
     * The isAdded and activity checks guard each dialog and navigation step because callbacks can
     * return while the fragment is detached; the request itself is sent either way.
     */
    private void readProviders() {
        ISettings settings = Hub.getSettings(context);
        String token = settings.getTagCode();

        if (isAdded() && getActivity() != null) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        ProvidersWS providersWS = new ProvidersWS(context);
        Call<List<ProviderDto>> providers = providersWS.providers(token);
        providers.enqueue(new Callback<List<ProviderDto>>() {
            @Override
            public void onFailure(Call<List<ProviderDto>> call, Throwable t) {
                if (isAdded() && getActivity() != null) {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                    Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error), ErrorUtils.getErrorMessage(context, t));
                }
            }

            @Override
            public void onResponse(Call<List<ProviderDto>> call, Response<List<ProviderDto>> response) {
                // Requires exactly 200 rather than any 2xx: a 204, for example, is successful to
                // Retrofit but lands in the error branch here.
                if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                    parseResponse(response);
                }
                else if (isAdded() && getActivity() != null) {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                    Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error), ErrorUtils.getFailureMessage(context, response));

                }
            }
        });
    }

    @Override
    public void selected() {
        super.selected();
        readProviders();
    }

    private void parseResponse(Response<List<ProviderDto>> response) {
        if (response.isSuccessful()) {
            List<ProviderDto> channelsAllProvidersList = new ArrayList<>();
            List<ProviderDto> allProviders = response.body();

            // With exactly one provider its name is stored directly as the trade provider id,
            // unless show_single_country_and_provider is true.
            if(allProviders.size() == 1){
                String providerName = allProviders.get(0).getName();
                Log.d(TAG, "providerName: " + providerName);

                if (!context.getResources().getBoolean(R.bool.show_single_country_and_provider)) {
                    DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
                    diagnosticsSettingsAdapter.setTradeProviderId(providerName);
                }
            }

            for (ProviderDto item : allProviders) {
                // Each provider's channelName is taken from the first entry of its channels list.
                item.setChannelName(item.getChannels().get(0).getName());
                channelsAllProvidersList.add(item);
            }

            Log.d(TAG, "Providers Web Service call success() size: " + channelsAllProvidersList.size());

            ISettings settings = Hub.getSettings(context);
            ProviderList providerList = new ProviderList();
            providerList.setData(channelsAllProvidersList);
            // Serialized with Gson through the ProviderList wrapper and saved as the trade
            // providers setting.
            settings.setTradeProviders(new Gson().toJson(providerList, ProviderList.class));

            // Settings are written even if the fragment detached meanwhile; only dialog removal
            // and navigation wait for it to be attached.
            if (isAdded() && getActivity() != null) {
                ProgressDialog.remove(getActivity().getSupportFragmentManager());
                getPlayer().nav().goNext();
            }
        } else {
            Log.e(TAG, "Providers Retrofit failure(): " + response);
            if (isAdded() && getActivity() != null) {
                ProgressDialog.remove(getActivity().getSupportFragmentManager());
                Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error),
                        ErrorUtils.getFailureMessage(context, response));
            }
        }

    }
}
