/*
 * Asks the user to confirm capture of the device identifier. On API level Q and above, the confirm
 * button runs a separate device-ID capture play through PlayerActivity. Below Q it captures and
 * uploads the IMEI directly and advances the player. A NoPermissionException triggers a phone
 * permission request, and the permission callback handles three outcomes: on grant it retries the
 * capture; when a rationale should be shown it explains and asks again; otherwise it offers the
 * app's settings page or shutting the player down. The confirm button is disabled during an
 * attempt and re-enabled after a permission request or when the fragment is selected.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.imei.DeviceIDCaptureScene;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.device.HealthCheckDeviceIdentifier;
import com.fenvilix.healthchecker.device.NoPermissionException;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class ImeiCaptureFragment extends PlayerBaseFragment {

    /**
     * Kept as a field so selected() can re-enable it and setArrowListeners can attach its key
     * listener.
     */
    private View confirmBtn;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_imei_capture, container, false);
        // The whole root view is announced to accessibility services as a heading with a localized
        // role description.
        ViewCompat.setAccessibilityDelegate(view,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                            AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setHeading(true);
                        info.setRoleDescription(context.getString(R.string.common__heading));
                    }
                });

        confirmBtn = view.findViewById(R.id.confirmIdBtn);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener((View v) -> {
                // Disabled first so repeated taps cannot start several captures; the catch block
                // or selected() enables it again.
                confirmBtn.setEnabled(false);

                try {
                    // From Q up, capture is handed to DeviceIDCaptureScene's play, and this
                    // fragment does not call goNext itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PlayerActivity.run(context, DeviceIDCaptureScene.get().getPlay(context));
                    } else {
                        HealthCheckDeviceIdentifier.captureAndUploadIMEI(context);
                        getPlayer().nav().goNext();
                    }
                } catch (NoPermissionException e) {
                    PermissionHelper.requestPermissions(getActivity(),
                            new UserPermission[]{UserPermission.PHONE});
                    // Re-enabled after the request so the user can try again once the permission
                    // prompt is answered.
                    confirmBtn.setEnabled(true);
                }
            });
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early on empty result arrays or a detached fragment, because the code below
        // indexes element 0 and needs the activity for the rationale check and dialogs.
        if (permissions.length == 0 || grantResults.length == 0 || getActivity() == null) {
            return;
        }

        // Only the first entry is examined; results for any further permissions in the request are
        // ignored.
        if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    HealthCheckDeviceIdentifier.captureAndUploadIMEI(context);
                    getPlayer().nav().goNext();
                } catch (NoPermissionException e) {
                    // If capture still fails after a grant, the error is only printed and the
                    // player stays on this step.
                    e.printStackTrace();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                showPhonePermissionDialog();
            } else {
                showGoToSettingsDialog();
            }
        }
    }

    private void showGoToSettingsDialog() {
        if (getActivity() == null) {
            return;
        }
        // Not cancelable, so the user must choose between opening this app's details settings and
        // shutting the player down.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(context.getString(R.string.health_checker__phone_permission_always_denied))
                .setCancelable(false).setPositiveButton(context.getString(R.string.common__ok_upper), (dialogInterface, i) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI built from this app's package name points the details
                    // settings screen at this app.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }).setNegativeButton(context.getString(R.string.common__cancel), (dialogInterface, i) -> {
                    getPlayer().nav().shutDown();
                }).create();
        dialog.show();
        // Runs after show(), because an AlertDialog creates its buttons only when it is shown.
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    private void showPhonePermissionDialog() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.health_checker__permission_required_title))
                .setMessage(context.getString(R.string.health_checker__imei_permission_dialog))
                .setCancelable(false).setPositiveButton(context.getString(R.string.common__ok_upper), (dialogInterface, i) -> {
                    PermissionHelper.requestPermissions(getActivity(),
                            new UserPermission[]{UserPermission.PHONE});
                    dialogInterface.dismiss();
                }).create();
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    /**
     * Re-enabling here lets the user retry when this step becomes selected again, for example
     * after the Q-and-above capture play returns.
     */
    @Override
    public void selected() {
        super.selected();
        if (confirmBtn != null) {
            confirmBtn.setEnabled(true);
        }
    }

    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((View v, int keyCode, KeyEvent keyEvent) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
        });
        // The confirm button gets the same handler, so keys pressed while it has focus are handled
        // too.
        confirmBtn.setOnKeyListener((View v, int keyCode, KeyEvent keyEvent) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
        });
    }
}
