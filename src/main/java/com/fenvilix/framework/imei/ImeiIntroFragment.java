/*
 * Guides the user through obtaining device identifiers (IMEI, second IMEI, serial number) before
 * the player flow moves on. Depending on API level and the configured gathering type, the Continue
 * button sends the user to the "SettingsPart" part, requests contacts permissions, or starts
 * managed-profile provisioning. An OCR type instead launches a screen-recording activity from
 * onResume. After provisioning succeeds, retrieveImei polls every 5 s, up to 10 retries, reading
 * identifiers from the clipboard or from contact entries, while a 90 s timeout falls back to
 * "SettingsPart" if no IMEI was stored. Success is recorded in the player's scratch pad under
 * "SUCCESS", and the context and settingsAdapter fields set in onCreateView are used by every
 * later callback.
 */
package com.fenvilix.framework.imei;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.imeigathering.ScreenRecordingActivity;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.provider.ContactProvider;
import com.fenvilix.framework.receivers.FetchImeiDeviceAdminReceiver;

import java.util.List;

@SuppressLint("LogNotTimber")
public class ImeiIntroFragment extends PlayerBaseFragment {

    /**
     * Obtained in onCreateView; isProfileOwner treats a null manager as not being profile owner.
     */
    private DevicePolicyManager devicePolicyManager;


    private TextView contactsTitle;
    private TextView contactsSubTitle;
    private TextView subDescription;
    /**
     * Number of delayed retrieveImei retries already scheduled. It is capped at 10 and kept for
     * the fragment's lifetime, so every polling round shares the same cap.
     */
    private int retryCount = 0;
    /**
     * Counts contacts-permission denials when manual entry is ignored. The first denial retries
     * startImeiGathering; later ones show the always-denied dialog.
     */
    private int deniedCount = 0;
    /**
     * Set in onCreateView from getContext(). The helpers below read it, so they must not run
     * before the view is created.
     */
    private Context context;
    /**
     * Request code for the managed-profile provisioning activity, matched in onActivityResult.
     */
    private final int REQUEST_ENABLE = 1;

    /**
     * Created in onCreateView and read by startImeiGathering and onResume to learn the configured
     * gathering type.
     */
    private SettingsAdapter settingsAdapter;

    public ImeiIntroFragment() {
    }



    /**
     * Hides the manual entry button when the ignoreManualEntry resource is true or on API levels
     * above R. For example, API 31 returns GONE regardless of the flag.
     */
    private int getManualEntryVisibility() {
        if (context.getResources().getBoolean(R.bool.ignoreManualEntry)) {
            return View.GONE;
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
            return View.GONE;
        }
        return View.VISIBLE;
    }

    /**
     * Entry point for each polling round and the target re-posted by the retry handler, so the
     * player is fetched fresh every time.
     */
    private void retrieveImei(Context context) {
        IPlayer player = getPlayer();
        retrieveImeiAndLaunchResult(context, player);
    }

    /**
     * Reads identifiers, stores them and advances the flow. Any exception thrown here is printed,
     * and the round ends without navigating or scheduling another retry.
     */
    private void retrieveImeiAndLaunchResult(final Context context, IPlayer player) {
        try {
            SettingsAdapter adapter = new SettingsAdapter(context); //todo IMEI from SettingsAdapter or SharedPreferences?
            String imei = null;
            String imei2 = null;
            String serialNumber = null;

            // The clipboard takes priority: contacts are consulted only when its text is null or
            // does not start with '@'.
            String pasteData = readClipboardText();

            if (pasteData != null && pasteData.startsWith("@")) {
                // For text such as "@A@B@C", split yields an empty first element, then IMEI "A",
                // second IMEI "B" and serial "C" at indexes 1 to 3.
                String[] splitDeviceIdentifiersData = pasteData.split("@");

                if (splitDeviceIdentifiersData.length > 0) {
                    imei = splitDeviceIdentifiersData[1];
                    imei2 = splitDeviceIdentifiersData[2];
                    serialNumber = splitDeviceIdentifiersData[3];
                    Log.d("ImeiIntroFragment", "Profile - Clipboard");
                    adapter.setDeviceIdGatheringMethod("Profile - Clipboard");
                }
            } else {
                // Each lookup returns a contact value whose identifier follows the first '-'; for
                // example, "x-12345" gives "12345". The second IMEI and serial stay null when
                // absent or without a '-'.
                String imeiString = ContactProvider.retrieveContacts("bl", context);
                String imei2String = ContactProvider.retrieveContacts("num2", context);
                String serialNumberString = ContactProvider.retrieveContacts("sn", context);
                if (imeiString != null) {
                    String[] splitImeiString = imeiString.split("-");
                    // An IMEI must be found here; without it, the second IMEI and serial are not
                    // taken from contacts at all.
                    if (splitImeiString.length > 1) {
                        Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() success imei: " + splitImeiString[1]);
                        imei = splitImeiString[1];
                        String[] splitImei2String = (imei2String != null) ? imei2String.split("-") : null;
                        imei2 = (splitImei2String != null && splitImei2String.length > 1) ? splitImei2String[1] : null;
                        String[] splitSerialNumberString = (serialNumberString != null) ? serialNumberString.split("-") : null;
                        serialNumber = (splitSerialNumberString != null && splitSerialNumberString.length > 1) ? splitSerialNumberString[1] : null;
                        Log.d("ImeiIntroFragment", "Profile - Contact");
                        adapter.setDeviceIdGatheringMethod("Profile - Contact");
                    }
                }
            }
            Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() name: " + imei);
            Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() imei2: " + imei2);
            Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() serialNumber: " + serialNumber);


            // Retries in 5 s unless an earlier round already recorded SUCCESS or 10 retries have
            // been scheduled. After the 10th retry, an empty IMEI falls through to the failure
            // branch below. Handler() binds to the calling thread's looper.
            if (TextUtils.isEmpty(imei)
                    && player.getScratchPad().get("SUCCESS") == null && retryCount < 10) {
                Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() attempt : " + retryCount);
                new Handler().postDelayed(() -> {
                    retrieveImei(context);
                }, 5 * 1000);
                retryCount = retryCount + 1;
                return;
            }
            // && binds tighter than ||, so either an IMEI or a serial number longer than one
            // character counts as success. All three values are then saved, even those that are
            // null.
            if (imei != null && imei.length() > 1 || serialNumber != null && serialNumber.length() > 1) {
                Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() success imei");
                adapter.setImei(imei);
                adapter.setImei2(imei2);
                adapter.setSerialNumber(serialNumber);
                player.getScratchPad().putItem("SUCCESS", true);

                // Runs only after the adapter holds the new values.
                ImeiUtils imeiUtils = new ImeiUtils();
                imeiUtils.updateDeviceIMEI(context);
            } else {
                Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() failure");
                player.getScratchPad().putItem("SUCCESS", false);
            }

            boolean isImeiDetailsPageEnabled = context.getResources().getBoolean(R.bool.launch_imei_result_page);
            // SUCCESS was written just above, so the cast never sees null. On failure nothing
            // navigates here; the 90 s timeout posted in onActivityResult handles the empty-IMEI
            // case.
            if(!(Boolean) player.getScratchPad().get("SUCCESS")){
                Log.d("ImeiIntroFragment", "retrieveContactAndLaunchImeiResult() failure -> return");
                return;
            }
            // The launch_imei_result_page resource chooses between showing the next part and
            // finishing the flow. Finishing sends a FETCH_COMPLETE broadcast through the
            // application context.
            if (isImeiDetailsPageEnabled) {
                // The progress dialog from onActivityResult is removed before navigating.
                ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
                player.nav().backStack(false).goNext();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.fenvilix.framework.imei.FETCH_COMPLETE");
                context.getApplicationContext().sendBroadcast(intent);
                ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
                getPlayer().nav().complete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Positive-button handler of the rationale dialog. It uses request code 101, which
     * onRequestPermissionsResult handles.
     */
    private void requestContactsPermission(DialogInterface dialog, int which) {
        PermissionHelper.requestPermissions(getActivity(), getContactPermissions(), 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request 101 is handled, and within it only the READ_CONTACTS or contacts-group
        // entries are acted on; other entries in the result are skipped.
        if (requestCode == 101) {

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS) ||
                        permission.equalsIgnoreCase("android.permission-group.CONTACTS")) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        // With manual entry ignored, a denial has no manual fallback. The first
                        // denial retries the gathering path, which may show the rationale dialog;
                        // later ones offer app settings or shutdown. Otherwise the user is sent to
                        // SettingsPart.
                        if(context.getResources().getBoolean(R.bool.ignoreManualEntry)) {
                           if (deniedCount == 0) {
                                startImeiGathering();
                                }
                           else{
                               showPermissionDeniedDialog();

                           }
                            deniedCount++;
                        }else {
                        getPlayer().nav().goPart("SettingsPart");
                        }
                    }else{
                        // Granted: continue with the profile check, just as when the permissions
                        // were already held.
                        checkProfileAndComplete();
                    }
                }
            }
        }
    }

    private void onContinueClick(View view) {
        startImeiGathering();
    }

    /**
     * Returns the first item's text from a plain-text primary clip, with double quotes stripped.
     * It returns null when there is no clip, the clip is not plain text or the item has no text.
     * On API 28 and above the clip is cleared after reading, so a value is consumed once.
     */
    private String readClipboardText() {
        String pasteData = null;
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        Log.d("ImeiIntroFragment", "doClipboardCheck()");
        assert clipboard != null;
        if (!(clipboard.hasPrimaryClip())) {
            Log.d("ImeiIntroFragment", "doClipboardCheck() contains data");
        } else {
            assert clipboard.getPrimaryClipDescription() != null;
            if (!(clipboard.getPrimaryClipDescription().hasMimeType(
                    ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                Log.d("ImeiIntroFragment", "doClipboardCheck() contains plain text()");
            } else {

                Log.d("ImeiIntroFragment", "doClipboardCheck() contains data but not plain text()");
                // Gets the clipboard as a ClipData object.
                ClipData clip = clipboard.getPrimaryClip();
                assert clip != null;

                // Gets the first item from the clipboard data
                ClipData.Item item = clip.getItemAt(0);


                if (item.getText() != null) {
                    String clipboardText = item.getText().toString();
                    pasteData = clipboardText.replace("\"", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        clipboard.clearPrimaryClip();
                    }
                }
            }
        }

        Log.d("ImeiIntroFragment", "doClipboardCheck() pasteData: " + pasteData);
        return pasteData;
    }


    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private void openSettingsPart(View view) {
        getPlayer().nav().goPart("SettingsPart");
    }

    /**
     * Routes to SettingsPart with backStack(false) on API above R, for the CopyAndPaste type, or
     * when the server URL contains "retailpartner". Otherwise it checks that both contacts
     * permissions are held, then whether to show the rationale, and finally requests them with
     * code 101.
     */
    private void startImeiGathering() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R || settingsAdapter.gatherImeiType().equalsIgnoreCase("CopyAndPaste") || context.getResources().getString(R.string.common__server_url).contains("retailpartner")) {
            getPlayer().nav().backStack(false).goPart("SettingsPart");
        } else if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS) && PermissionHelper.hasPermission(context, UserPermission.CONTACTS_WRITE)) {
            checkProfileAndComplete();

        } else if ((androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission-group.CONTACTS"))) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setCancelable(true);
            builder.setTitle(context.getString(R.string.common__contacts_permission_title));
            builder.setMessage(context.getString(R.string.common__contacts_permission_subtitle));
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> requestContactsPermission(dialog, which));
            androidx.appcompat.app.AlertDialog contactsPermissionDialog = builder.create();
            contactsPermissionDialog.show();
            // Button colours are applied after show(), once the dialog's buttons exist.
            FirebaseColor.applyColorToAlertButtons(contactsPermissionDialog);
        } else {
            PermissionHelper.requestPermissions(getActivity(), getContactPermissions(), 101);
        }
    }

    /**
     * Opens this app's system details screen, where the user can grant the permission that the
     * dialog reports as always denied.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * isManagedProfile holds the system managed-users feature check, not the current user's
     * status. Without the feature, a saved identifier completes the flow and a missing one sends
     * the user to SettingsPart. With the feature, provisioning starts unless this app already owns
     * the profile, in which case SettingsPart is shown.
     */
    private void checkProfileAndComplete() {
        boolean isManagedProfile = hasManagedUsersFeature();
        if (!isManagedProfile) {
            ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());
            String imei = DeviceUtils.getSavedDeviceIdentifier(context);
            // if deviceIdentifier already existed
            if(!TextUtils.isEmpty(imei)){
                // then just complete the flow to jump to the next part
                getPlayer().nav().complete();
            } else {
                getPlayer().nav().goPart("SettingsPart");
            }
        } else {
            if (!isProfileOwner()) {
                startProfileProvisioning();
            } else {
                getPlayer().nav().backStack(false).goPart("SettingsPart");
            }
        }
    }

    private void shutDownFlow(DialogInterface dialog, int which) {
        getPlayer().nav().shutDown();
    }

    /**
     * Read and write contacts are requested together, matching the two checks in
     * startImeiGathering.
     */
    private UserPermission[] getContactPermissions() {
        return UserPermission.builder()
                .add(UserPermission.CONTACTS)
                .add(UserPermission.CONTACTS_WRITE)
                .build();
    }

    /**
     * True only when this package is profile owner of the current user. A null manager counts as
     * not owner, so provisioning is attempted.
     */
    private boolean isProfileOwner() {
        if (devicePolicyManager == null) {
            Log.d("ImeiIntroFragment", "manager is null");
            return false;
        }
        return devicePolicyManager.isProfileOwnerApp(context.getPackageName());
    }

    private boolean hasManagedUsersFeature() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS);
    }


    /**
     * Posted 90 s after successful provisioning. It acts only if no IMEI has been stored by then:
     * it drops the progress dialog, records failure and opens SettingsPart.
     */
    private void handleProvisioningTimeout() {
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        String imei = settingsAdapter.getImei(); //todo IMEI from SettingsAdapter or SharedPreferences?
        if(TextUtils.isEmpty(imei)){
            ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
            getPlayer().getScratchPad().putItem("SUCCESS", false);
            getPlayer().nav().goPart("SettingsPart");
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void startProfileProvisioning() {
        Intent enableIntent;
        try {
            enableIntent = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                enableIntent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME,
                        new ComponentName(context, FetchImeiDeviceAdminReceiver.class));
            } else {
                enableIntent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME,
                        context.getPackageName());
            }
            if (enableIntent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(enableIntent, REQUEST_ENABLE);
            } else {
                ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());
                getPlayer().nav().backStack(false).goNext();
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The dialog is not cancelable, so the user must choose app settings or shutting down the
     * flow. Its message is formatted with the contacts group name.
     */
    private void showPermissionDeniedDialog() {

        AlertDialog permissionDeniedDialog = new androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(String.format(
                        context.getString(R.string.common__permission_always_denied),
                        "android.permission-group.CONTACTS"
                ))
                .setCancelable(false)
                .setPositiveButton(
                        context.getString(R.string.common__ok_upper),
                        (dialog, which) -> {
                            openAppSettings(dialog, which);
                        }
                )
                .setNegativeButton(
                        context.getString(R.string.common__cancel),
                        (dialog, which) -> {
                            shutDownFlow(dialog, which);
                        }
                ).create();
        permissionDeniedDialog.show();
        FirebaseColor.applyColorToAlertButtons(permissionDeniedDialog);
    }


        @Override
        @SuppressLint("NewApi")
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            if (requestCode == REQUEST_ENABLE) {
                if (resultCode == Activity.RESULT_OK) {
                    ProgressModalDialog.add(
                            context.getResources().getString(R.string.common__please_wait),
                            requireActivity().getSupportFragmentManager());
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(
                            this::handleProvisioningTimeout,
                            1000 * 90
                    );
                    //start IMEI Gathering
                    retrieveImei(context);
                } else {
                    ProgressModalDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
                    getPlayer().nav().goPart("SettingsPart");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup group, Bundle state){
            // Inflates the view and captures context before any helper can run.
            View view = inflater.inflate(R.layout.fragment_imei_intro, group, false);
            context = getContext();
            AppCompatButton newWorkProfileButton = view.findViewById(R.id.new_work_profile);
            // On API above R the button reads Continue, because startImeiGathering routes those
            // levels straight to SettingsPart rather than to a work profile.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
                newWorkProfileButton.setText(R.string.common__continue);
            }
            AppCompatButton manualEntryButton = view.findViewById(R.id.manual_entry);
            contactsTitle = view.findViewById(R.id.contacts_title);
            contactsSubTitle = view.findViewById(R.id.contacts_sub_title);
            subDescription = view.findViewById(R.id.sub_description);
            newWorkProfileButton.setOnClickListener(this::onContinueClick);
            manualEntryButton.setOnClickListener(this::openSettingsPart);


            manualEntryButton.setVisibility(getManualEntryVisibility());
            devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

            // Warn when a work profile already exists on the device
            UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // getUserProfiles includes the calling user, so two or more entries mean another
            // profile already exists. The user is warned but not blocked.
            List<UserHandle> list = manager.getUserProfiles();
            if (list.size() >= 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setCancelable(true);
                builder.setTitle(context.getString(R.string.common__warning));
                builder.setMessage(context.getString(R.string.common__existing_work_profile));
                builder.setPositiveButton(context.getString(R.string.common__understand), (dialog, which) -> dismissDialog(dialog, which));
                AlertDialog warningDialog = builder.create();
                warningDialog.show();
                FirebaseColor.applyColorToAlertButtons(warningDialog);
            }
            settingsAdapter = new SettingsAdapter(context);
            return view;
        }

        @Override
        public void onResume () {
            super.onResume();
            // The OCR path runs only when the type is OCR and screen recording is both permitted
            // and supported by the OS; otherwise the intro text is set up below.
            if (settingsAdapter.gatherImeiType().equalsIgnoreCase("OCR") && ScreenRecordingActivity.isScreenRecordingPermissionsGranted() && ScreenRecordingActivity.isOSScreenRecordingSupported(getContext())) {
                if (ScreenRecordingActivity.isScreenRecordingSupported(getContext())) {
                    // Saved OCR data finishes the flow the same way as the non-result-page path in
                    // retrieveImeiAndLaunchResult. Without saved data, ScreenRecordingActivity
                    // starts with request code 405.
                    if (ScreenRecordingActivity.hasSavedData(getContext())) {
                        Intent intent = new Intent();
                        intent.setAction("com.fenvilix.framework.imei.FETCH_COMPLETE");
                        context.getApplicationContext().sendBroadcast(intent);
                        ProgressModalDialog.remove(
                                getPlayer().getActivity().getSupportFragmentManager());
                        getPlayer().nav().complete();
                    } else {
                        //Start Screen Recording and OCR Gathering Flow
                        Intent intent = new Intent(context, ScreenRecordingActivity.class);
                        startActivityForResult(intent, 405);
                    }
                } else {
                    //Move to the next part if OCR is not available on the device
                    ProgressModalDialog.remove(
                            getPlayer().getActivity().getSupportFragmentManager());
                    // When OCR is unsupported on the device, failure is recorded before moving on.
                    getPlayer().getScratchPad().putItem("SUCCESS", false);
                    getPlayer().nav().backStack(false).goNext();
                }

            } else {
                // CopyAndPaste shows the manual-entry description without the contacts title.
                // Granted contacts or accounts permission hides only the subtitle. Otherwise, API
                // R and below shows the profile description, while newer levels show the
                // manual-entry text with both contact labels hidden.
                if (settingsAdapter.gatherImeiType().equalsIgnoreCase("CopyAndPaste")) {

                    subDescription.setText(getResources().getString(R.string.common__device_identifier_manual_entry_description));
                    contactsTitle.setVisibility(View.GONE);

                } else if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS_GROUP) || PermissionHelper.hasPermission(context, UserPermission.ACCOUNTS)) {
                    contactsSubTitle.setVisibility(View.GONE);
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {

                        subDescription.setText(getResources().getString(R.string.common__device_identifier_profile_description));
                        if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS_GROUP) || PermissionHelper.hasPermission(context, UserPermission.ACCOUNTS)) {
                            contactsSubTitle.setVisibility(View.GONE);
                            contactsTitle.setVisibility(View.GONE);
                        } else {
                            contactsSubTitle.setVisibility(View.VISIBLE);
                            contactsTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subDescription.setText(getResources().getString(R.string.common__device_identifier_manual_entry_description));
                        contactsSubTitle.setVisibility(View.GONE);
                        contactsTitle.setVisibility(View.GONE);
                    }
                }
            }
        }
}
