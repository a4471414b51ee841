/*
 * Collects a licence PIN typed as four groups of four characters and either stores it unchecked or
 * verifies it with the subscription code service. Each field drops whitespace as it is typed,
 * moves focus to the next field at four characters, and re-enables and recolours the verify button
 * on every edit. On verify, a boolean resource chooses between saving the raw PIN and completing
 * navigation at once, or a network check. A successful check stores the returned licence data,
 * then reports the manual gathering method to the device service before navigation completes.
 */
package com.fenvilix.features.license;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LicensePinFragment extends PlayerBaseFragment {

    private static final String logTag = "LibraryCodeFragment";

    private Button verifyButton;
    private View rootView;
    private EditText codeEntryOne;
    private EditText codeEntryTwo;
    private EditText codeEntryThree;
    private EditText codeEntryFour;
    private SettingsAdapter settings;
    /**
     * Built by onVerifyClicked just before verifyCode runs, and verifyCode sends whatever value it
     * holds at that moment.
     */
    private String enteredCode;
    private ConstraintLayout rootLayout;

    private void bindVerifyButton() {
        verifyButton = rootView.findViewById(R.id.verify_button);
        verifyButton.setOnClickListener(this::onVerifyClicked);
    }

    /**
     * Does nothing unless all four fields are complete; for example "ABCD", "EFGH", "IJKL" and
     * "MNOP" join in field order to "ABCDEFGHIJKLMNOP".
     */
    private void onVerifyClicked(View view) {

        hideKeyboard();
        if (isPinComplete()) {
            enteredCode = codeEntryOne.getText().toString()
                    .concat(codeEntryTwo.getText().toString())
                    .concat(codeEntryThree.getText().toString())
                    .concat(codeEntryFour.getText().toString());

            // With earlyPinEntry set, the PIN is saved under "PIN_ENTERED" without any network
            // call and the flow moves straight on.
            if (context.getResources().getBoolean(R.bool.earlyPinEntry)) {

                settings.setAttribute("PIN_ENTERED", enteredCode);
                getPlayer().nav().complete();
            } else {
                verifyCode();
            }
        }

    }

    private void setupCodeEntry(EditText editText) {

        InputFilter filter = (source, start, end, dest, dstart, dend) -> {

            return stripWhitespace(source, start, end, dest, dstart, dend);
        };

        // The length filter allows up to six characters, but both the focus jump and isPinComplete
        // need exactly four, so a field holding five or six characters leaves the PIN incomplete.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), filter});
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Focus moves in the fixed order one, two, three, four, and only when a field
                // reaches exactly four characters, so typing past four does not move it again.
                if (editable.length() == 4) { // Move to next EditText once 4 digits are entered
                    if (editText.getId() == R.id.code_entry_one) {
                        codeEntryTwo.requestFocus();
                    } else {
                        if (editText.getId() == R.id.code_entry_two) {
                            codeEntryThree.requestFocus();
                        } else {
                            if (editText.getId() == R.id.code_entry_three) {
                                codeEntryFour.requestFocus();
                            }
                        }
                    }
                    // The last field has no next field, so reaching four characters there closes
                    // the keyboard instead.
                    if (editText.getId() == R.id.code_entry_four) {
                        hideKeyboard(); // Close keyboard when 4 digits are entered
                    }

                }
                // Recomputed on every change, including deletions, so clearing any field disables
                // the button again.
                verifyButton.setEnabled(isPinComplete());
                int color = context.getResources().getColor(R.color.primary_color);
                // A primary colour from remote configuration replaces the resource colour only
                // when customisation is allowed for this context.
                if(FirebaseColor.isCustomisable(context)) {
                    color = FirebaseColor.configValues.getPrimaryColor();
                }
                FirebaseColor.detectButton(verifyButton, color);
            }
        });
    }

    /**
     * Returns the inserted slice with whitespace removed, so pasting "12 34" inserts "1234".
     * Because it always returns a string rather than null, the result replaces the source even
     * when nothing was removed.
     */
    private static CharSequence stripWhitespace(CharSequence source, int start, int end,
                                                Spanned dest, int dstart, int dend) {

        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isWhitespace(c)) { // If char is not whitespace
                sb.append(c); // Add it to string builder
            }
        }
        return sb.toString();
    }

    /**
     * Uses the root layout's window token, so it needs bindViews to have run first.
     */
    private void hideKeyboard() {

        InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(
                rootLayout.getWindowToken(), 0);
    }

    /**
     * Tapping the background outside the fields dismisses the keyboard.
     */
    private void onRootClicked(View view) {

        hideKeyboard();
    }

    /**
     * An empty or partly filled field makes the whole PIN incomplete.
     */
    private boolean isPinComplete() {

        String codeOne = codeEntryOne.getText().toString().trim();
        String codeTwo = codeEntryTwo.getText().toString().trim();
        String codeThree = codeEntryThree.getText().toString().trim();
        String codeFour = codeEntryFour.getText().toString().trim();

        return codeOne.length() == 4 && codeTwo.length() == 4 && codeThree.length() == 4 && codeFour.length() == 4;
    }

    /**
     * Records "Manual" locally and then sends it to the device service under the tag code. This
     * call also closes the progress dialog that verifyCode opened.
     */
    private void updateManualPinMethod() {
        settings.setPinGatheringMethod("Manual");
        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setPinGatheringMethod("Manual");

        Call<Void> call = new UpdateDeviceService(context).put(settings.getTagCode(), deviceDTO);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                // A non-success HTTP status leaves the user on this screen with the dialog closed
                // and nothing more done.
                if (response.isSuccessful()) {
                    getPlayer().nav().complete();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                String errMsg = ErrorUtils.getErrorMessage(context, t);
                // Throws NullPointerException if no error message could be produced, before the
                // log and navigation below.
                Objects.requireNonNull(errMsg);
                Log.e(logTag, errMsg);
                // A network failure is only logged; the method is stored again and the flow
                // completes as if the update had worked.
                settings.setPinGatheringMethod("Manual");
                getPlayer().nav().complete();
            }
        });
    }

    /**
     * Shows a progress dialog and sends enteredCode for checking. Each outcome closes the dialog,
     * either here or, on the valid path, in updateManualPinMethod.
     */
    @SuppressLint("LogNotTimber")
    private void verifyCode() {

        Log.d(logTag, "submit()");

        ProgressDialog.add(requireActivity().getSupportFragmentManager());

        SubscriptionCodeVerifyService verifyCodeRequest = new SubscriptionCodeVerifyService(context);

        Call<SubscriptionCodeDTO> callVerifyCode = verifyCodeRequest.verifySubscriptionCode(enteredCode);
        callVerifyCode.enqueue(new Callback<SubscriptionCodeDTO>() {

            @Override
            public void onResponse(Call<SubscriptionCodeDTO> call,
                                   Response<SubscriptionCodeDTO> response) {


                // Requires a success status, a body and a code of exactly 200, so another 2xx
                // status such as 204 takes the error branch.
                if (response.isSuccessful() && (response.body() != null) && (response.code() == 200)) {
                    Gson gsresp = new Gson();
                    String vibMessage = gsresp.toJson(response.body());
                    // The serialised body is stored before the PIN is checked, so a reply without
                    // a PIN is still saved; its alert text comes from fetchLicenceErrorResponse.
                    settings.setLicenceResponse(vibMessage);

                    if(response.body().getPin() == null) {
                        ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                        Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error),
                                settings.fetchLicenceErrorResponse());
                    } else {
                        settings.setLicenceResponse(vibMessage);
                        // On the valid path the dialog stays open until the device update
                        // finishes.
                        settings.setIsLicenceKeyValid(true);
                        settings.setLicensePin(response.body().getPin());
                        updateManualPinMethod();
                    }
                } else {
                    ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                    Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error),
                            ErrorUtils.getFailureMessage(context, response));
                }
            }

            @Override
            public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error),
                        ErrorUtils.getErrorMessage(context, t));
            }
        });
    }

    /**
     * The text watchers read verifyButton and the other entry fields, so every one must be
     * assigned here before the user can type.
     */
    private void bindViews() {

        bindVerifyButton();

        codeEntryOne = rootView.findViewById(R.id.code_entry_one);
        codeEntryTwo = rootView.findViewById(R.id.code_entry_two);
        codeEntryThree = rootView.findViewById(R.id.code_entry_three);
        codeEntryFour = rootView.findViewById(R.id.code_entry_four);

        setupCodeEntry(codeEntryOne);
        setupCodeEntry(codeEntryTwo);
        setupCodeEntry(codeEntryThree);
        setupCodeEntry(codeEntryFour);

        // hideKeyboard needs this layout's window token.
        rootLayout = rootView.findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(this::onRootClicked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the same instance, with its settings and enteredCode, across configuration
        // changes, while onCreateView binds fresh views each time.
        setRetainInstance(true);

        // Created once per instance, before onCreateView binds the views whose handlers use it.
        settings = new SettingsAdapter(context);

    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_license_pin, container, false);
        bindViews();

        return rootView;
    }

}
