/*
 * Offers three ways to capture the device IMEI and sends each button down its own capture path.
 * The copy-and-paste and work-profile buttons launch a test play from TestLauncher. Before that,
 * they register a broadcast receiver that swaps in the results play once the fetch-complete
 * broadcast arrives. The automatic button needs phone permission instead: with it, both IMEI
 * values are read directly and saved, and the results play replaces the current one. Without it,
 * the code asks for permission and checks again in onRequestPermissionsResult. Only one of the
 * automatic and work-profile buttons stays visible, chosen by API level.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.ArrayList;

public class IntroImeiCaptureFragment extends IntroBaseFragment implements View.OnClickListener {

    /**
     * Root view set in onCreateView; setArrowListeners dereferences it, so it may only run after
     * inflation, which onResume ensures.
     */
    private View view;
    /**
     * Non-null only while a capture is waiting for its completion broadcast; both the receiver
     * itself and unregisterImeiFetchCompleteReceiver reset it to null after unregistering.
     */
    private BroadcastReceiver imeiFetchCompleteReceiver;

    public IntroImeiCaptureFragment() {
    }

    /**
     * A layout without the given id leaves nothing to wire, so the null check lets a layout chosen
     * through the arguments omit a button.
     */
    private void attachOnClick(View parentView, int buttonId) {
        Button button = (Button) parentView.findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    /**
     * Three outcomes: with phone permission the IMEIs are read and stored at once; if the platform
     * says a rationale should be shown, a snackbar explains and requests on OK; otherwise
     * permission is requested directly, and the answer comes back through
     * onRequestPermissionsResult.
     */
    private void checkPermissionGranted(){

        if (PermissionHelper.hasPermission(context, com.fenvilix.framework.hub.enums.UserPermission.PHONE)) {
            // Both IMEI slots are written to two settings stores, the diagnostics one and the
            // shared SettingsAdapter, keeping both in step.
            DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
            diagnosticsSettingsAdapter.setDeviceImei(DeviceUtils.getDeviceIMEI(context));
            diagnosticsSettingsAdapter.setDeviceImei2(DeviceUtils.getDeviceIMEI2(context));

            SettingsAdapter settingsAdapter = new SettingsAdapter(context);
            settingsAdapter.setImei(DeviceUtils.getDeviceIMEI(context));
            settingsAdapter.setImei2(DeviceUtils.getDeviceIMEI2(context));

            getPlayer().nav().replace(getImeiResultsPlay(context));
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this.requireActivity(), Manifest.permission.READ_PHONE_STATE)) {

            showPermissionSnackbar(this.requireActivity(), context.getString(R.string.health_checker__identify_device_permission),
                            new UserPermission[]{UserPermission.PHONE});
        } else{
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.PHONE});
        }
    }

    /**
     * Builds the single results part: ImeiCaptureResultFragment in portrait with no page
     * transition, back arrow and back stack enabled, keyed by ConfigFeature.Core joined with
     * "/ImeiResultScreen".
     */
    private static Part getImeiIntroPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(ImeiCaptureResultFragment.class, ConfigFeature.Core + "/ImeiResultScreen")
                .title(context.getString(com.fenvilix.R.string.common__device_identity_title))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    /**
     * Wraps that one part in a play, the form the player's navigation takes for both replace calls
     * in this class.
     */
    private static Play getImeiResultsPlay(Context context) {
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(getImeiIntroPart(context));
        PlayBuilder fullPlay = new PlayBuilder();
        fullPlay.addParts(parts);
        return fullPlay.build();
    }

    // Once the IMEI fetch completes, the receiver unregisters itself and shows the results
    private void registerImeiFetchCompleteReceiver() {
        // Dropping any earlier receiver first means a capture started before the previous one
        // finished still leaves just one registration.
        unregisterImeiFetchCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter("com.fenvilix.framework.imei.FETCH_COMPLETE");
        imeiFetchCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {

                // Unregistering here makes the receiver one-shot, so a single completion replaces
                // the screen with the results once.
                if(imeiFetchCompleteReceiver != null) {
                    context.unregisterReceiver(imeiFetchCompleteReceiver);
                    imeiFetchCompleteReceiver = null;
                }

                getPlayer().nav().replace(getImeiResultsPlay(context));
            }
        };
        // Registered on the fragment's context; both exit paths unregister through a context as
        // well.
        context.registerReceiver(imeiFetchCompleteReceiver, intentFilter);
    }

    private void unregisterImeiFetchCompleteReceiver() {
        if (imeiFetchCompleteReceiver != null) {
            context.unregisterReceiver(imeiFetchCompleteReceiver);
            imeiFetchCompleteReceiver = null;
        }
    }

    /**
     * The parameter named context is the Activity and shadows the field; its content view hosts
     * the snackbar.
     */
    private void showPermissionSnackbar(final Activity context, String message, final UserPermission[] permissions){
        // Indefinite length keeps the message up until the user taps OK, which is what triggers
        // the permission request.
        Snackbar snackbar = SnackBarProvider.createSnackBar(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (null!=textView) {
            // Allows up to five lines so the longer permission explanation is not cut short.
            textView.setMaxLines(5);
        }
        View.OnClickListener listener = v -> PermissionHelper.requestPermissions(context, permissions);
        snackbar.setAction(context.getString(com.fenvilix.R.string.common__ok_upper), listener)
                .show();
    }

    /**
     * The receiver is registered before the test launches, so it already exists when completion is
     * broadcast; if TestLauncher throws NotAvailableException, the receiver is removed again and
     * nothing launches.
     */
    private void startImeiCapture(TestType testType) {
        PlayBuilder imeiTestPlay = new PlayBuilder();
        try {
            registerImeiFetchCompleteReceiver();
            imeiTestPlay.play(TestLauncher.getTestPlay(context, testType, TestSequencePlay.AllTestsSceneCompleteEvent.class));
            getPlayer().nav().launch(imeiTestPlay.build());
        } catch (NotAvailableException e) {
            unregisterImeiFetchCompleteReceiver();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        TestType testType;
        int id = v.getId();
        // Copy-paste and work-profile go straight to a capture test; the automatic path reads the
        // IMEI itself and so needs phone permission first.
        if (id == R.id.intro_copy_paste_button) {
            testType = TestType.DEVICE_IMEI_COPY_AND_PAST_CAPTURE;
            startImeiCapture(testType);
        } else if (id == R.id.intro_automatically_button) {
                checkPermissionGranted();
        } else if (id == R.id.intro_work_profile_button) {
            testType = TestType.DEVICE_IMEI_WORK_PROFILE_CAPTURE;
            startImeiCapture(testType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the IMEI_CAPTURE_LAYOUT argument, falling back to fragment_intro
        // when the key is absent.
        view = inflater.inflate(getArguments().getInt("IMEI_CAPTURE_LAYOUT", R.layout.fragment_intro), container, false);

        // Marks the root view as a heading for accessibility services, with a localized role
        // description.
        ViewCompat.setAccessibilityDelegate(view, new androidx.core.view.AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
                info.setRoleDescription(context.getString(R.string.common__heading));
            }
        });

        attachOnClick(view, R.id.intro_copy_paste_button);
        ((Button) view.findViewById(R.id.intro_copy_paste_button)).setText(Html.fromHtml(getString(R.string.health_checker__intro_imei_capture_test_one)).toString());
        attachOnClick(view, R.id.intro_automatically_button);
        attachOnClick(view, R.id.intro_work_profile_button);
        TextView button;
        // Below API 29 the work-profile button is hidden, from 29 on the automatic one; on API 28,
        // for example, the user sees copy-paste and automatic.
        if (Build.VERSION.SDK_INT < 29) {
            button = (TextView) view.findViewById(R.id.intro_work_profile_button);
        } else {
            button = (TextView) view.findViewById(R.id.intro_automatically_button);
        }

        if(button != null && button.getVisibility() != View.GONE){
            button.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted result, or a denial that still allows asking again, re-runs the check, whatever
        // the requestCode. A permanent denial ends here instead of asking again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial that still allows a rationale sends checkPermissionGranted into its snackbar
        // branch rather than straight back into a request.
        if (PermissionHelper.hasPermission(context, UserPermission.PHONE)
                || ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE)) {
            checkPermissionGranted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    /**
     * Being focusable in touch mode lets the root view hold focus and receive key events, which go
     * to AccessibilityOverride; its return value decides whether the key is consumed.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }
}
