/*
 * Fetches the trade-in test configuration each time this step is selected in the player flow and
 * shows a progress dialog while the request runs. On success it writes the journey id, test list
 * and provider list into feature flags and settings, then removes the dialog and moves to the next
 * step. On an HTTP error or a network failure it removes the dialog and shows a dialog whose OK
 * button retries the fetch and whose Cancel button cancels the flow.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TradeInConfigDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.upload.retrofit.TradeWS;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import flags.FeatureFlags;

public class TestsConfigFragment extends PlayerBaseFragment {

    private static final String TAG = "TestsConfigFragment";

    @Override
    public void selected() {
        super.selected();
        // A new request is sent every time the fragment becomes the current step, so returning to
        // this step fetches the configuration again.
        getTests();
    }

    private void getTests() {

        // The fragment manager can only be reached while the fragment is attached; if it is
        // detached, the request still goes out, just without a progress dialog.
        if (isAdded() && getActivity() != null) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        // The callback runs later, after the request completes, and the fragment may be detached
        // by then, which is why each UI step inside it checks isAdded() and getActivity() again.
        new TradeWS(context).getTests().enqueue(new Callback<TradeInConfigDTO>() {
            @Override
            public void onResponse(Call<TradeInConfigDTO> call, Response<TradeInConfigDTO> response) {
                // Retrofit counts only 2xx codes as successful; other status codes take the else
                // branch, while transport errors arrive in onFailure instead.
                if (response.isSuccessful()) {

                    TradeInConfigDTO tradeInConfigDTO = response.body();

                    Log.d(TAG, "getTests() success");
                    FeatureFlags featureFlags = new FeatureFlags(context);

                    assert tradeInConfigDTO != null;
                    List<TestConfigDTO> tests = tradeInConfigDTO.getTests();

                    featureFlags.setJourneyId(tradeInConfigDTO.getJourneyId());

                    // The same journey id is stored both in the feature flags and in the hub
                    // settings.
                    Hub.getSettings(context).setJourneyId(tradeInConfigDTO.getJourneyId());
                    featureFlags.setTests(tests);

                    // Only the first test's USDK flag is read, and the flag is only ever set to
                    // true here, so a false value leaves any earlier stored value unchanged.
                    if (tests.get(0).isUsdk()) {
                        featureFlags.putBoolean("IS_USDK_ENABLED", true);
                    }

                    Log.d(TAG, "getTests() success number of tests: " + tests.size());

                    List<ProviderDto> validProviders = new ArrayList<>();
                    List<ProviderDto> providerDTOs = tradeInConfigDTO.getProviders();

                    // With exactly one provider and the show_single_country_and_provider resource
                    // set to false, that provider's name is stored as the trade provider id; with
                    // zero or several providers nothing is preset.
                    if (providerDTOs.size() == 1) {
                        String providerName = providerDTOs.get(0).getName();
                        Log.d(TAG, "providerName: " + providerName);
                        if (!context.getResources().getBoolean(R.bool.show_single_country_and_provider)) {
                            DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
                            adapter.setTradeProviderId(providerName);
                        }
                    }

                    // each provider takes the name of its first channel
                    for (ProviderDto providerDto : providerDTOs) {
                        String channelName = providerDto.getChannels().get(0).getName();
                        providerDto.setChannelName(channelName);
                        // Every provider is kept, so validProviders ends up the same size as
                        // providerDTOs.
                        validProviders.add(providerDto);
                    }
                    Log.d(TAG, "Number of Providers: " + validProviders.size());
                    // store the providers in the settings as JSON
                    ISettings settings = Hub.getSettings(context);

                    ProviderList providerListData = new ProviderList();
                    providerListData.setData(validProviders);
                    // The list is wrapped in a ProviderList before serializing, so the stored JSON
                    // holds the providers under that wrapper's field, not as a bare array.
                    String providerListJson = new Gson().toJson(providerListData, ProviderList.class);
                    settings.setTradeProviders(providerListJson);

                    // When the fragment is detached, the data above is still stored, but the flow
                    // does not advance.
                    if (isAdded() && getActivity() != null) {
                        ProgressDialog.remove(getActivity().getSupportFragmentManager());
                        getPlayer().nav().goNext();
                    }
                } else {
                    Log.e(TAG, "getTests() failure: " + response.code());

                    if (isAdded() && getActivity() != null) {
                        ProgressDialog.remove(getActivity().getSupportFragmentManager());
                        showErrorDialog(ErrorUtils.getFailureMessage(context, response));
                    }
                }
            }

            @Override
            public void onFailure(Call<TradeInConfigDTO> call, Throwable t) {
                if (isAdded() && getActivity() != null) {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                }
                // This call has no attachment guard; showErrorDialog returns early when there is
                // no activity.
                showErrorDialog(ErrorUtils.getErrorMessage(context, t));
            }
        });
    }

    /**
     * Shows a dialog that offers a retry, which calls getTests again and adds a fresh progress
     * dialog, or a cancel, which ends the player flow.
     */
    private void showErrorDialog(String message) {

        if (getActivity() == null) {
            return;
        }

        // With setCancelable(false), back and outside taps do nothing, so the user must choose
        // either OK or Cancel.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(context.getString(R.string.common__error)).setMessage(message).setCancelable(false).setPositiveButton(context.getString(R.string.common__ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            getTests();
        }).setNegativeButton(context.getString(R.string.common__cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            getPlayer().nav().cancel();
        }).create();

        alertDialog.show();
        // Called after show() because an AlertDialog creates its buttons only once it is shown.
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

}
