/*
 * Shows the device colour options stored in settings as a JSON string, or advances the player at
 * once when there are none. Picking a row sends the chosen colour key to the backend under the hub
 * tag code, with a progress dialog shown while the call runs. On success, and only while this
 * fragment is still added and selected, it saves the key locally and moves to the next step. On an
 * error response or a failed call it removes the dialog and shows an alert. Leaving the screen
 * through unSelected also removes the dialog.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.ModelColourOption;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.adapters.ColourRecyclerAdapter;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.GsonUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment lets user to selected device colour from a list
 * of device colours
 */

public class DeviceColourFragment extends PlayerBaseFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_device_colour_selector, container, false);

        // The options are kept as one serialized array string, and an empty or null value means
        // there is nothing to choose.
        String deviceColourList = new SettingsAdapter(context).getDeviceColourList();

        if (TextUtils.isEmpty(deviceColourList)) {
            // With no options the fragment advances immediately, yet it still returns the inflated
            // view with an unpopulated list.
            getPlayer().nav().goNext();
        } else {
            // The same list object is handed to the adapter and captured by the click listener, so
            // an adapter position indexes it directly.
            List<ModelColourOption> colours = GsonUtils.stringToArrayList(deviceColourList, ModelColourOption[].class);

            RecyclerView recyclerView = view.findViewById(R.id.colourRecyclerView);

            ColourRecyclerAdapter colourRecyclerAdapter = new ColourRecyclerAdapter(context, colours);
            colourRecyclerAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // position comes from the adapter built over colours, so colours.get(position)
                    // is the tapped row.
                    ModelColourOption colour = colours.get(position);
                    updateDeviceColour(colour);
                }

                // Chevron taps have no action on this screen.
                @Override
                public void onChevronClicked(int position, String id) {

                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(colourRecyclerAdapter);
        }

        return view;
    }

    /**
     * Updates device colour to the backend
     */
    private void updateDeviceColour(ModelColourOption colour) {
        // The request is sent under this tag code from hub settings, which is read fresh on every
        // pick.
        final String defaultTagCode = Hub.getSettings(context).getTagCode();

        DeviceDTO dto = new DeviceDTO();
        // Only the colour is set on the DTO, as the option's key rather than its display text.
        dto.setColour(colour.getKey());

        // show loading dialog
        if (getActivity() != null) {
            // The dialog is only added while an activity is attached, because getActivity()
            // returns null after detach.
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        UpdateDeviceService service = new UpdateDeviceService(context);
        Call<Void> call = service.put(defaultTagCode, dto);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The response can arrive after the user has moved on or the fragment has been
                    // detached, so the result is applied only while it is both selected and added.
                    if(DeviceColourFragment.this.isSelected() && isAdded()) {
                        // The key is stored locally only after the backend has accepted it.
                        new DiagnosticsSettingsAdapter(context).setSelectedDeviceColour(colour.getKey());
                        getPlayer().nav().goNext();
                    }
                } else {
                    if(DeviceColourFragment.this.isAdded() && DeviceColourFragment.this.isSelected()) {
                        // remove loading dialog
                        if (getActivity() != null) {
                            ProgressDialog.remove(getActivity().getSupportFragmentManager());
                        }

                        String title = context.getString(R.string.common__error);
                        // The value comes from the failed response and is used as the alert body.
                        String articleId = ErrorUtils.getFailureMessage(context, response);

                        Alerts.alertDialog(getActivity(), getPlayer(), title, articleId);
                    }


                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // remove loading dialog
                if (getActivity() != null) {
                    // Unlike the error-response path, the dialog is removed here before the added
                    // and selected check, so it is cleared even when no alert is shown.
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                }

                if (DeviceColourFragment.this.isAdded() && DeviceColourFragment.this.isSelected()) {
                    String title = context.getString(R.string.common__error);
                    String message = ErrorUtils.getErrorMessage(context, t);

                    Alerts.alertDialog(getActivity(), getPlayer(), title, message);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The key listener is attached again on every resume.
        setArrowListeners();
    }

    /**
     * Method to set listener for
     * key event caught from Remote
     */
    public void setArrowListeners() {
        // The root view must be focusable and focused to receive remote key events through its key
        // listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, keyEvent) -> {
            // The returned boolean tells the view whether AccessibilityOverride consumed the key.
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
        });
    }

    @Override
    public void unSelected(){
        super.unSelected();

        if (getActivity() != null) {
            // This clears any dialog left by a pending update, so it does not cover the next
            // screen.
            ProgressDialog.remove(getActivity().getSupportFragmentManager());
        }
    }
}
