/*
 * Collects a device identifier that the user types or pastes (an IMEI, a second IMEI, an MEID or a
 * serial number), checks it, stores it through SettingsAdapter and then calls
 * ImeiUtils.updateDeviceIMEI. onCreateView calls initViews, which reads the phone slot count and
 * phone type once and decides which fields are shown and what they ask for. selected() then reads
 * the clipboard and either pre-fills the first field or opens the keyboard. Text watchers on both
 * fields call updateContinueButton, and the continue button or the auto-paste dialog's OK calls
 * submitEntry, which validates, saves and calls fetchAndSubmitImei. That method waits three
 * seconds, then either broadcasts completion and advances the player or shows the error it got
 * back.
 */
package com.fenvilix.framework.imei;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.ValidateDTO;
import com.fenvilix.framework.webservices.core.v5.ValidateIMEIService;

import java.util.Objects;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("LogNotTimber")
public class ImeiFromSettingsFragment extends PlayerBaseFragment {
    private final String logTag = "ImeiSettingsFragment";
    private View rootView;
    private EditText imeiInput;
    private EditText imei2Input;
    private AppCompatButton continueButton;
    /**
     * Phone type string from DeviceUtils, compared ignoring case to "NONE" (serial-number entry)
     * and "CDMA" (MEID entry). It is set in initViews, so updateContinueButton and submitEntry
     * rely on initViews having run first.
     */
    private String phoneType;
    /**
     * Starts true and is overwritten only by a successful server reply in validateImeiRemotely.
     */
    private boolean imeiValid = true;
    /**
     * Lease flow type that still asks for an IMEI rather than a serial number; it is compared
     * ignoring case.
     */
    private final String auditFlowType = "audit";

    /**
     * Holds the latest error bar so that its OK action and a later successful submission can
     * dismiss it.
     */
    private Snackbar snackBar;

    // Perform sum of the digits in the number
    private int digitSum(int number) {
        // Only the products 0 to 18 reach here. For 14 the loop adds 4, then 1, giving 5. Zero or
        // negative input returns 0 because the loop body never runs.
        int sum = 0;
        while (number > 0) {
            sum = sum + number % 10;
            number /= 10;
        }
        return sum;
    }

    // Returns whether the input string is a valid IMEI
    /*
        For the Luhn algorithm to work correctly, the digits of the IMEI must be multiplied by the weights 1-2-1-2-1-2... from left to right.
        The weight left alone means the digit is left as it is. 2 means that the digit must be multiplied by 2.

        Then:

        If the product of the multiplication is a single digit, that digit is then put in the sum.

        If instead the product is a two-digit number, the sum of these 2 digits are put in the sum.

        Once this loop ends, the IMEI passes the check if sum % 10 == 0 and sum != 0; it is then also validated by the server.
     */
    private boolean isValidImei(String imei) {
        // Length is checked on the string, so IMEIs that start with a 0 are accounted for
        if (imei.length() != 15) return false;
        // The regex needs at least one character and allows only ASCII 0-9, so signs, spaces and
        // separators are rejected before parsing.
        if (!imei.matches("[0-9]+")) return false;

        // Fifteen digits are at most 999999999999999, well inside the long range, so this parse
        // cannot overflow.
        long tempImei = Long.parseLong(imei);

        // Stores the sum
        int sum = 0;

        // Traversing digits of IMEI
        for (int i = 15; i >= 1; i--) {
            // Separating last digit
            int digit = (int) (tempImei % 10);

            // i counts positions from the left while the loop takes digits from the right. So i=15
            // is the last digit (weight 1) and i=14 the one before it (weight 2), which matches
            // the 1-2-1-2 pattern from the left. Example: a 7 in an even position becomes 14 and
            // adds 1+4=5.
            if (i % 2 == 0) {
                // even position i.e digit
                // Multiply by 2
                digit = digit * 2;
            }

            // Adding digitSum
            sum = sum + digitSum(digit);
            // Reducing last digit
            tempImei /= 10;
        }
        Log.d(logTag, "Output : Sum = " + sum);

        // If sum is divisible by 10
        if (sum % 10 == 0 && sum != 0) {
            // A failed checksum returns false without any network call, and a JSONException while
            // building the request also counts as invalid.
            try {
                return validateImeiRemotely(imei);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Return false
        return false;
    }

    // Outside the lease flow, and with a phone radio: IMEI needs at least 13 digits,
    // a visible second field needs a valid MEID (CDMA) or at least 15 digits
    // Otherwise (serial number): length >= 5
    private void updateContinueButton() {
        String imei = imeiInput.getText().toString();
        String imei2 = imei2Input.getText().toString();

        int color = requireContext().getResources().getColor(R.color.primary_color);
        if (FirebaseColor.isCustomisable(requireContext())) {
            color = FirebaseColor.configValues.getPrimaryColor();
        }

        // This feature check ignores the lease flow type. So in the lease audit flow the length >=
        // 5 rule below applies, although initViews and submitEntry treat that flow as IMEI entry.
        if (!new SettingsAdapter(context).getCurrentFeature().equals("Lease") && !phoneType.equalsIgnoreCase("NONE")) {
            // 13 is only the bar for enabling the button; submitEntry still needs exactly 15
            // digits through isValidImei. isDigitsOnly is true for an empty string, so the length
            // check is what rejects empty input.
            if (TextUtils.isDigitsOnly(imei) && imei.length() >= 13) {
                if (imei2Input.getVisibility() == View.VISIBLE) {
                    // On a CDMA device the second field holds an MEID, which may contain letters,
                    // so it needs only 14 characters. For any other phone type that field needs at
                    // least 15 digits.
                    if ((phoneType.equalsIgnoreCase("CDMA") && isValidMeid(imei2)) || (TextUtils.isDigitsOnly(imei2) && imei2.length() >= 15)) {
                        continueButton.setEnabled(true);
                        FirebaseColor.detectButton(continueButton, color);
                        // toggleKeyboard switches the soft keyboard between shown and hidden. It
                        // runs on each text change while the first field holds 15 or more
                        // characters.
                        if (imei.length() >= 15) {
                            toggleKeyboard();
                        }
                    } else {
                        continueButton.setEnabled(false);
                    }
                } else {
                    continueButton.setEnabled(true);
                    if (imei.length() >= 15) {
                        toggleKeyboard();
                    }
                }
            } else {
                continueButton.setEnabled(false);
            }
        } else {
            // Serial-number case: this branch only ever enables the button.
            if (!TextUtils.isEmpty(imei) && imei.length() >= 5) {
                continueButton.setEnabled(true);
            }
        }

        // The color is applied once more after the enabled state has been set in whichever branch
        // ran.
        FirebaseColor.detectButton(continueButton, color);
    }

    private void onContinueClicked(View view) {
        submitEntry();
    }

    // An MEID is accepted when it has at least 14 characters
    private boolean isValidMeid(String meid) {
        // The length counts characters of any kind; the MEID field uses text input, so letters
        // pass.
        return meid.length() >= 14;
    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 this shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, 0);
    }

    private void showErrorSnackBar(String stringResource) {
        // LENGTH_INDEFINITE keeps the bar up until its OK action or the success path in
        // fetchAndSubmitImei dismisses it. The field keeps only the newest bar, so an earlier one
        // can no longer be dismissed from here.
        snackBar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content), stringResource, Snackbar.LENGTH_INDEFINITE);

        snackBar.setActionTextColor(getResources().getColor(R.color.snackbar_action_text_color));
        snackBar.setAction(requireActivity().getString(R.string.common__ok_upper), this::onSnackBarOkClicked);
        snackBar.show();
    }

    private void onSnackBarOkClicked(View view) {
        snackBar.dismiss();
    }

    private void showKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the keyboard open for imeiInput's window; focusing imeiInput afterwards sends
        // typing to the first field.
        inputMgr.toggleSoftInputFromWindow(
                imeiInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        imeiInput.requestFocus();
    }


    private boolean validateImeiRemotely(String imei) throws JSONException {
        // The callbacks remove this progress dialog only while the fragment is still added;
        // otherwise onPause removes it.
        ProgressDialog.add(requireActivity().getSupportFragmentManager());

        ValidateIMEIService service = new ValidateIMEIService(context);
        // The tag code from the hub settings goes with the request, whose body carries only the
        // IMEI.
        String tagCode = Hub.getSettings(context).getTagCode();

        ValidateDTO dto = new ValidateDTO();
        dto.setImei(imei);

        // enqueue sends the request in the background and returns at once; the callbacks run
        // later.
        service.post(tagCode, dto).enqueue(new Callback<ValidateDTO>() {
            @Override
            public void onResponse(Call<ValidateDTO> call, Response<ValidateDTO> response) {
                // The user may have left the screen before the response arrived: then there is
                // nothing to act on.
                if (!isAdded()) {
                    return;
                }
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                if (response.isSuccessful()) {
                    ValidateDTO res = response.body();
                    assert res != null;
                    // A successful response updates the shared imeiValid field; a non-successful
                    // HTTP status leaves it as it was.
                    imeiValid = res.getValid();
                }
            }

            @Override
            public void onFailure(Call<ValidateDTO> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                Log.e(logTag, "update device failed" + t.getLocalizedMessage());
            }

        });
        // Returns whatever imeiValid holds when enqueue returns: true at first, or the result of
        // an earlier response.
        return imeiValid;
    }

    private void showAutoPasteDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is not cancelable, so OK is the only way out, and OK submits the pasted
        // value.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.common__awesome_text))
                .setMessage(context.getString(R.string.common__imei_auto_pasted))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok), this::onAutoPasteDialogOk)
                .create();
        dialog.show();

        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    private void onAutoPasteDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        submitEntry();
    }

    private void scheduleKeyboard() {
        if (rootView != null && imeiInput != null) {
            // The post runs showKeyboard after the layout pass, so imeiInput is attached and has
            // a window token by then.
            rootView
                    .findViewById(R.id.constraintLayout)
                    .post(this::showKeyboard);
        }
    }

    private void fetchAndSubmitImei() {
        // Each call adds one progress dialog, which onFinish or onPause removes.
        ProgressDialog.add(requireActivity().getSupportFragmentManager());
        // must set gathering method to manual
        SettingsAdapter settings = new SettingsAdapter(context);
        settings.setDeviceIdGatheringMethod("Manual");

        final ImeiUtils imeiUtils = new ImeiUtils();
        // submitEntry saves the entered values before calling this method. The Bundle returned
        // here is read only when the timer ends.
        Bundle res = imeiUtils.updateDeviceIMEI(context);

        // 3000 ms in total with 1000 ms ticks. The ticks do nothing, so the only effect is a
        // three-second delay before onFinish.
        CountDownTimer countDowntimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // The user may have left the screen during the wait: then there is nothing to act
                // on.
                if (!isAdded()) {
                    return;
                }
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                // Bundle.getBoolean returns false for a missing key, so a non-null Bundle without
                // "success" takes the error branch. A null Bundle takes neither branch, and only
                // the progress dialog goes away.
                if (res != null && res.getBoolean("success")) {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.fenvilix.framework.imei.FETCH_COMPLETE");
                    // The broadcast is sent through the application context with only the action
                    // set.
                    context.getApplicationContext().sendBroadcast(intent1);

                    // An error bar still showing from an earlier attempt is dismissed before the
                    // player moves on.
                    if (snackBar != null && snackBar.isShown()) {
                        snackBar.dismiss();
                    }
                    getPlayer().nav().complete();
                } else if (res != null && !res.getBoolean("success")) {
                    showErrorSnackBar(context.getString(R.string.common__failed_to_connect_error_generic));
                    // The alert shows the text from the Bundle's "error" entry.
                    Alerts.alertDialog(getActivity(), getPlayer(), getString(R.string.common__error), res.getString("error"));
                }
            }
        };
        countDowntimer.start();
    }

    private void submitEntry() {
        int color = requireContext().getResources().getColor(R.color.primary_color);
        if (FirebaseColor.isCustomisable(requireContext())) {
            color = FirebaseColor.configValues.getPrimaryColor();
        }

        String imei = imeiInput.getText().toString();
        String imei2 = imei2Input.getText().toString();
        SettingsAdapter adapter = new SettingsAdapter(context);
        //Case - 1 Lease flow other than audit: the entry is a serial number
        if (new SettingsAdapter(context).getCurrentFeature().equals("Lease") && !adapter.getLeaseFlowType().equalsIgnoreCase(auditFlowType)) {
            SettingsAdapter settings = new SettingsAdapter(context);
            // In this flow the text is saved as a serial number with no format check beyond the
            // 5-character bar in updateContinueButton.
            settings.setSerialNumber(imei);
            fetchAndSubmitImei();
        }
        //Case - 2 Lease audit flow or other features
        else {
            if (!phoneType.equalsIgnoreCase("NONE")) {
                // The comparison ignores case, so identical entries are refused before any
                // checksum or server call. This return also skips the color call at the end.
                if (imei2Input.getVisibility() == View.VISIBLE && imei2Input.getText().toString().equalsIgnoreCase(imeiInput.getText().toString())) {
                    continueButton.setEnabled(false);

                    // This imei and imei2 are the same
                    showErrorSnackBar(context.getString(R.string.common__enter_unique_imei));
                    return;
                }
                //Case - 1 = CDMA
                if (phoneType.equalsIgnoreCase("CDMA")) {
                    // With no phone slots the second field is hidden and the first one holds the MEID.
                    // Otherwise the first field holds an IMEI, checked and saved as in the other case.
                    boolean bothFieldsShown = imei2Input.getVisibility() == View.VISIBLE;
                    String meid = bothFieldsShown ? imei2 : imei;
                    // Example: with both fields shown, a 15-digit IMEI that passes isValidImei
                    // plus a 14-character MEID is accepted. With one field, only the 14-character
                    // length is checked and no IMEI is saved.
                    if ((!bothFieldsShown || (TextUtils.isDigitsOnly(imei) && isValidImei(imei))) && isValidMeid(meid)) {
                        SettingsAdapter settings = new SettingsAdapter(context);
                        if (bothFieldsShown) {
                            settings.setImei(imei);
                        }
                        settings.setMeid(meid);
                        fetchAndSubmitImei();
                    } else {
                        continueButton.setEnabled(false);
                        showErrorSnackBar(context.getString(R.string.common__enter_valid_imei));
                    }
                }
                //Case - 2 = other
                else {
                    // isValidImei may add a progress dialog and start a server request for each
                    // field it checks, so two fields can start two.
                    if (TextUtils.isDigitsOnly(imei) && isValidImei(imei)) {
                        SettingsAdapter settings = new SettingsAdapter(context);
                        // The first IMEI is saved before the second is checked, so it stays saved
                        // even when the second is rejected.
                        settings.setImei(imei);

                        if (imei2Input.getVisibility() != View.VISIBLE) {
                            fetchAndSubmitImei();
                        } else if (TextUtils.isDigitsOnly(imei2) && isValidImei(imei2)) {
                            SettingsAdapter settings2 = new SettingsAdapter(context);
                            settings2.setImei2(imei2);

                            fetchAndSubmitImei();
                        } else {
                            continueButton.setEnabled(false);
                            showErrorSnackBar(context.getString(R.string.common__enter_valid_imei));
                        }
                    } else {
                        continueButton.setEnabled(false);
                        showErrorSnackBar(context.getString(R.string.common__enter_valid_imei));
                    }
                }
            } else {
                // Phone type NONE: the text is saved as a serial number, as in the lease case.
                SettingsAdapter settings = new SettingsAdapter(context);
                settings.setSerialNumber(imei);
                fetchAndSubmitImei();
            }
        }

        FirebaseColor.detectButton(continueButton, color);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        imeiInput = rootView.findViewById(R.id.imei);
        imeiInput.setFocusable(true);
        imeiInput.setFocusableInTouchMode(true);

        imei2Input = rootView.findViewById(R.id.imei2);
        imei2Input.setFocusable(true);
        imei2Input.setFocusableInTouchMode(true);

        TextView instruction1 = rootView.findViewById(R.id.imei_instruction_step_one);
        TextView instruction2 = rootView.findViewById(R.id.imei_instruction_step_two);
        TextView subtitle2 = rootView.findViewById(R.id.imei_instruction_heading);
        TextView subtitle = rootView.findViewById(R.id.sub_title);


        // The slot count drives the layout: more than one slot shows the second IMEI field, and
        // zero switches the CDMA layout below to MEID-only entry.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneCount = telephonyManager.getPhoneCount();

        phoneType = DeviceUtils.getPhoneType(context);
        Log.d(logTag, "DeviceUtils.getPhoneType(context): " + phoneType);
        Log.d(logTag, "telephonyManager.getPhoneCount(): " + phoneCount);

        if (phoneCount > 1) {
            imei2Input.setVisibility(View.VISIBLE);
        } else {
            imei2Input.setVisibility(View.GONE);
        }


        continueButton = rootView.findViewById(R.id.continue_button);

        if (phoneCount > 0) {
            instruction1.setText(HtmlUtils.fromHtml(context, context.getString(R.string.common__imei_instruction_step_one)));
        }

        if (phoneCount > 1) {
            subtitle.setText(context.getString(R.string.common__imeis_entry_only_instruction));
            subtitle2.setText(context.getString(R.string.common__imeis_instruction_heading));
            instruction2.setText(context.getString(R.string.common__imeis_instruction_step_two));
        }

        SettingsAdapter adapter = new SettingsAdapter(context);
        //Case - 1 Lease flow other than audit, or no phone radio: ask for a serial number
        if ((new SettingsAdapter(context).getCurrentFeature().equals("Lease") && !adapter.getLeaseFlowType().equalsIgnoreCase(auditFlowType)) || phoneType.equalsIgnoreCase("NONE")) {
            imeiInput.setInputType(InputType.TYPE_CLASS_TEXT);
            imeiInput.setHint(imeiInput.getHint().toString().replace("IMEI", "Serial"));
            subtitle.setText(subtitle.getText().toString().replace("IMEI", "serial"));
            subtitle2.setText(subtitle2.getText().toString().replace("IMEI", "Serial Number"));
            instruction1.setText(HtmlUtils.fromHtml(context, context.getString(R.string.common__serial_instruction_step_one)));
            instruction2.setText(instruction2.getText().toString().replace("IMEI", "Serial"));
            imei2Input.setVisibility(View.GONE);
        }

        // This block runs after the serial block. On a CDMA device with a slot it therefore makes
        // the second field visible again, even when the serial case had hidden it.
        if (phoneType.equalsIgnoreCase("CDMA")) {
            //Case - 1 CDMA with at least one phone slot: the second field takes the MEID
            if (phoneCount > 0) {
                imei2Input.setVisibility(View.VISIBLE);
                imei2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                imei2Input.setHint(imei2Input.getHint().toString().replace("IMEI2", "MEID"));
                subtitle.setText(context.getString(R.string.common__imei_and_meid_entry_only_instruction));
                subtitle2.setText(context.getString(R.string.common__imei_meid_instruction_heading));
                instruction2.setText(context.getString(R.string.common__imei_and_meid_instruction_step_two));
            }
            //Case - 2 CDMA without phone slots: the first field takes the MEID
            else {
                imeiInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // The first field switches to text input because an MEID may contain letters.
                imeiInput.setHint(imeiInput.getHint().toString().replace("IMEI", "MEID"));
                subtitle.setText(subtitle.getText().toString().replace("IMEI", "MEID"));
                subtitle2.setText(subtitle2.getText().toString().replace("IMEI", "MEID"));
                instruction2.setText(instruction2.getText().toString().replace("IMEI", "MEID"));
            }
        }
        // Both watchers re-run updateContinueButton on every edit, including the setText from a
        // clipboard paste.
        imeiInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        imei2Input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void checkClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // pasteData stays null when there is no clip, the clip is not plain text, or its first
        // item has no text; in those cases the keyboard is opened instead.
        String pasteData = null;

        Log.d(logTag, "doClipboardCheck()");
        assert clipboard != null;
        if (!clipboard.hasPrimaryClip()) {
            Log.d(logTag, "contains data");
        } else {
            ClipDescription description = Objects.requireNonNull(clipboard.getPrimaryClipDescription());
            boolean isPlainText = description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
            Log.d(logTag, "contains data but not plain text()");
            if (isPlainText) {
                ClipData clipboardData = Objects.requireNonNull(clipboard.getPrimaryClip());
                ClipData.Item item = clipboardData.getItemAt(0);
                if (item.getText() != null) {
                    pasteData = item.getText().toString();
                    // Strip any quotes if any
                    pasteData = pasteData.replace("\"", "");
                }
            }
        }
        Log.d(logTag, "selected() pasteData: " + pasteData);
        if (pasteData != null) {
            try {
                // The paste needs 15 or more digits here, but submitEntry then needs exactly 15. A
                // 16-digit paste therefore fills the field and later fails isValidImei.
                if (pasteData.matches("[0-9]+") && pasteData.length() >= 15) {
                    imeiInput.setText(pasteData);
                    // With one field, the dialog submits the pasted value straight away; with two,
                    // the user still fills in the second field.
                    if (imei2Input.getVisibility() != View.VISIBLE) {
                        showAutoPasteDialog();
                    }
                } else {
                    // Any other plain-text clipboard content shows the invalid-IMEI bar each time
                    // the screen is selected.
                    showErrorSnackBar(context.getString(R.string.common__enter_valid_imei));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showErrorSnackBar(context.getString(R.string.common__enter_valid_imei));
            }
        } else {
            Log.d(logTag, "showKeyboard()");
            scheduleKeyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initViews reads views from rootView, so it runs right after inflation.
        rootView = layoutInflater.inflate(R.layout.fragment_imei_from_settings, viewGroup, false);

        initViews();

        return rootView;
    }

    @Override
    public void selected() {
        super.selected();
        Log.d(logTag, "selected()");
        // checkClipboard uses the fields that initViews sets up, and each selection checks the
        // clipboard again.
        checkClipboard();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Removes a progress dialog left by a request or by the timer when the user leaves.
            // Any exception, such as requireActivity failing when the fragment is not attached, is
            // printed and ignored.
            ProgressDialog.remove(requireActivity().getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
