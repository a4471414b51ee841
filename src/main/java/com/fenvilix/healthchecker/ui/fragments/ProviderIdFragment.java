/*
 * Collects a provider id typed by the user, checks it against a web service and, when it is valid,
 * saves it and advances the player. The keyboard's send action and the submit button both lead
 * into handleSubmission. That method validates the text, shows a progress dialog and starts
 * runIdVerification. The asynchronous callback removes the dialog. It then either stores the id
 * through DiagnosticsSettingsAdapter and calls goNext, or shows a non-cancelable error dialog
 * whose message depends on the kind of failure.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.webservices.ProviderIdWS;
import com.fenvilix.healthchecker.webservices.dto.ProviderIdValidDto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderIdFragment extends PlayerBaseFragment {

    /**
     * Root view from onCreateView, used by setArrowListeners after onResume.
     */
    private View view;

    /**
     * Public and assigned in onCreateView; handleSubmission does nothing while it is still null.
     */
    public TextInputEditText editText;
    public TextInputLayout inputLayout;

    public ProviderIdFragment() {
    }

    /**
     * Hides the keyboard before validating, undoing the always-visible mode set in selected. Text
     * is trimmed, so "   " counts as empty. When it is empty and the layout exists, an error is
     * shown and no request is sent; a non-empty id clears any earlier error.
     */
    private void handleSubmission(){
        if (editText != null) {
            editText.clearFocus();
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }

            final String providerId = editText.getText().toString().trim();
            if (TextUtils.isEmpty(providerId)) {
                if (inputLayout != null) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError(context.getString(R.string.health_checker__enter_cid));
                    return;
                }
            } else {
                if (inputLayout != null) {
                    inputLayout.setErrorEnabled(false);
                }
            }

            // The progress dialog is added before the request, and every callback path below
            // removes it, unless the fragment has left its activity, which took the dialog along.
            ProgressDialog.add(getActivity().getSupportFragmentManager());

            runIdVerification(providerId);
        }
    }

    /**
     * The settings tag code is sent as the token next to the id. A successful response with the
     * valid flag stores the id and goes next, a successful but invalid one repeats the enter
     * prompt, an HTTP error shows a generic message, and a transport failure shows the
     * lost-connection message.
     */
    private void runIdVerification(final String providerId){
        ISettings settings = Hub.getSettings(context);
        String token = settings.getTagCode();
        ProviderIdWS providerIdWS = new ProviderIdWS(context);

        Call<ProviderIdValidDto> call = providerIdWS.verify(token, providerId);
        call.enqueue(new Callback<ProviderIdValidDto>() {

            @Override
            public void onResponse(Call<ProviderIdValidDto> call, Response<ProviderIdValidDto> response) {
                // Callbacks can arrive after the fragment has left its activity; returning early
                // avoids reaching for a fragment manager and player that are gone.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {

                    ProviderIdValidDto providerDto = response.body();
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());

                    if(providerDto.isValid()){
                        DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
                        diagnosticsSettingsAdapter.setProviderId(providerId);
                        // The id is saved before navigating, so the next page can already read it.
                        getPlayer().nav().goNext();
                    }else{
                        showErrorDialog(context.getString(R.string.health_checker__enter_cid));
                    }

                } else {
                    ProgressDialog.remove(getActivity().getSupportFragmentManager());
                    showErrorDialog(context.getString(R.string.common__whoops));
                }
            }

            @Override
            public void onFailure(Call<ProviderIdValidDto> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialog.remove(getActivity().getSupportFragmentManager());
                showErrorDialog(context.getString(R.string.common__lost_wifi_connection));

            }
        });
    }

    /**
     * Not cancelable, so only OK dismisses it; button colours are applied after show, once the
     * dialog's buttons have been created.
     */
    private void showErrorDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), com.fenvilix.R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }


    @Override
    public void selected() {
        super.selected();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_provider_id, container, false);

        inputLayout = (TextInputLayout) view.findViewById(R.id.editTextLayout);
        editText = (TextInputEditText) view.findViewById(R.id.providerIdEditTxt);
        if (editText != null) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the send action submits and is consumed; any other editor action
                    // returns false and keeps its default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        handleSubmission();
                        return true;
                    }
                    return false;
                }
            });
        }

        Button submitButton = (Button) view.findViewById(R.id.submitButton);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSubmission();
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    /**
     * Focus in touch mode lets the root view take key events, which are handed to
     * AccessibilityOverride to consume or pass on.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }
}
