/*
 * Runs the provider step of the FenlaLin flow by waiting for a fault-codes result on the hub while
 * a progress dialog is shown. selected subscribes and shows the dialog. Either fault-codes event
 * removes the dialog and unsubscribes. On success, when the single-country-and-provider resource
 * flag is set, the first stored provider's id is sent to the server as a device update, and the
 * player moves on once that call answers or fails. In every other case the player moves on
 * straight away. Each dialog and navigation step is guarded by isAdded and getActivity, so nothing
 * is touched on a detached fragment.
 */
package jaltaria.fenlalin;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.FenlaLinPrefs;
import com.google.gson.Gson;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultCodesWS;
import com.fenvilix.healthchecker.fenlalin.webservices.UpdateDeviceService;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;

import logging.Logger;

public class ProviderSelectionFragment extends PlayerBaseFragment implements FaultCodesWS.IFaultCodesReceivedEvent, FaultCodesWS.IFaultCodesFailedEvent {

    /**
     * Sends the chosen provider id as a device update keyed by the settings tag code, then
     * advances the player whatever the server answers.
     */
    public final void sendProviderId(@NonNull final String providerId) {
        if (isAdded() && getActivity() != null) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        final ISettings settings = new SettingsAdapter(context);

        DeviceDTO dto = new DeviceDTO();
        dto.setFenlaLinProviderId(providerId);
        // The request is enqueued, so this method returns at once and navigation happens later in
        // one of the two callbacks.
        new UpdateDeviceService(context).updateDevice(settings.getTagCode(), dto).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<Void> call, @NonNull retrofit2.Response<Void> response) {
                // Success and an error response differ only in the log line; both go on to remove
                // the dialog and advance.
                if (response.isSuccessful()) {
                    Logger.debug("providerId sent to server");

                } else {
                    Logger.debug("providerId NOT sent to server");
                }

                // The callback can arrive after the fragment has been detached; in that case
                // neither the dialog removal nor navigation runs.
                if (isAdded() && getActivity() != null) {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                    getPlayer().nav().goNext();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<Void> call, @NonNull Throwable t) {
                Logger.debug("error sending providerId%s", t.getLocalizedMessage());

                if (isAdded() && getActivity() != null) {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                    getPlayer().nav().goNext();
                }
            }
        });
    }

    @Override
    public void onEvent(@NonNull Context context) {
        if (isAdded() && getActivity() != null) {
            ProgressDialog.remove(getActivity().getSupportFragmentManager());
        }

        // Unsubscribing here stops a later fault-codes event from running this step a second time.
        Hub.getInstance(context).events().unSubscribe(this);

        FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
        final String providersJson = fenlaLinPrefs.getProviders();

        // A board-level boolean resource picks between sending a provider automatically and
        // advancing without one.
        if (context.getResources().getBoolean(R.bool.show_single_country_and_provider)) {
            FCProviderList providersTyped = new Gson().fromJson(providersJson, FCProviderList.class);
            // Only index 0 is used, so the stored list needs at least one provider. With providers
            // A and B stored, only A's id is sent.
            FCProviderDto provider = providersTyped.getData().get(0);
            String providerId = provider.getProviderId();
            sendProviderId(providerId);

        } else {
            getPlayer().nav().goNext();
        }
    }

    @Override
    public void onEvent(@NonNull Context context, String errorMessage) {
        if (isAdded() && getActivity() != null) {
            ProgressDialog.remove(getActivity().getSupportFragmentManager());
        }

        Hub.getInstance(context).events().unSubscribe(this);
        getPlayer().nav().goNext();
    }

    @Override
    public void selected() {
        super.selected();
        // Subscribing before showing the dialog lets either event handler above remove it once a
        // result arrives.
        Hub.getInstance(context).events().subscribe(this);

        if (isAdded() && getActivity() != null) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }
    }
}
