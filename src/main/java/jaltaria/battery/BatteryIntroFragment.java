/*
 * Runs the battery analyzer intro screen. It controls when the OK button is enabled, requests
 * permissions and then launches either device ID capture or the analyzer flow. When the
 * showLicenceKeyScreen resource flag is set, onResume only enables the button for a valid licence
 * key. Otherwise it shows a dialog whose Enter PIN choice opens a licence PIN play, and that
 * play's completion listener later enables the button or returns home. When an IMEI is already
 * stored, onResume launches the analyzer flow by itself, once per fragment instance.
 */
package jaltaria.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.features.license.LicensePinFragment;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.imei.DeviceIDCaptureScene;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerFlow;
import com.fenvilix.healthchecker.feature.BatteryAnalyzerFeature;

import settings.PreferenceStore;

public class BatteryIntroFragment extends PlayerBaseFragment  {

    public SettingsAdapter settingsAdapter;
    public Button okButton;
    /**
     * Guards the automatic launch in onResume so that returning to this fragment does not start
     * the flow again.
     */
    public boolean launched = false;

    /**
     * Completion event for the licence PIN play. It reaches the fragment's settings and button
     * through owner via the static accessors. A forward completion enables OK only if the key is
     * now valid, and a backward one sends the user home.
     */
    public class LicenseCompleteListener implements ICompleteEvent {
        public BatteryIntroFragment owner;

        @Override public void onEvent(Context context, IPlayer hub, boolean next) {
            if (next) {
                // An invalid key leaves the button disabled, and no dialog is shown again from
                // here.
                if (getSettingsAdapter(owner).isLicenceKeyValid()) {
                    Button button = getOkButton(owner);
                    button.setEnabled(true);

                }
            } else {
                Hub.getInstance(context).goHome();
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_analyzer_intro, container, false);
        // This is also recreated in onResume if it is still null, so both lifecycle paths can use
        // it.
        settingsAdapter = new SettingsAdapter(context);
        okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener((v) -> onOkClick(v));

        return view;
    }

    private void onOkClick(View view){

        checkPermissionsAndLaunch();

    }

    @Override
    public void selected() {
        super.selected();

    }

    @Override
    public void unSelected() {
        super.unSelected();
    }

    /**
     * The request code is not checked, and the permissions are checked again directly. If they are
     * still missing, nothing happens and the user stays on this screen.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(PermissionHelper.hasRequiredPermissions(context, BatteryAnalyzerFeature.ID)) {
            // A missing IMEI sends the user to device ID capture first. Otherwise the analyzer
            // flow starts, and neither replaces the back stack entry.
            if (TextUtils.isEmpty(settingsAdapter.getImei())) {
                getPlayer().nav().backStack(false).launch(DeviceIDCaptureScene.get().getPlay(context));
            } else {
                getPlayer().nav().backStack(false).launch(new BatteryAnalyzerFlow().getPlay(context));
            }
        }
    }

    @Override public void onResume() {
        super.onResume();

        if (settingsAdapter == null) {
            settingsAdapter = new SettingsAdapter(context);
        }

        // The boolean resource decides whether the licence gate applies at all.
        if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {

            if(settingsAdapter.isLicenceKeyValid()){
                okButton.setEnabled(true);
                // Both enabling paths record that the analyzer has started and copy the
                // difference_threshold integer resource into preferences for later parts to read.
                PreferenceStore.putBoolean(context, "isBaStarted", true);
                PreferenceStore.putInt(context, "difference_threshold", context.getResources().getInteger(R.integer.difference_threshold));
            } else {
                okButton.setEnabled(false);
                if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen) && !settingsAdapter.isLicenceKeyValid()){
                    showPinRequiredDialog(context.getString(R.string.registration__pin_required), context.getString(R.string.fault_check__pin_required));
                }
            }
        }
        else {
            PreferenceStore.putBoolean(context, "isBaStarted", true);
            PreferenceStore.putInt(context, "difference_threshold", context.getResources().getInteger(R.integer.difference_threshold));
            okButton.setEnabled(true);
        }

        // If an IMEI is already stored, the flow launches without waiting for OK. The launched
        // flag limits this to one launch per instance.
        if (!TextUtils.isEmpty(settingsAdapter.getImei()) && !launched) {
            getPlayer().nav().backStack(false).launch(new BatteryAnalyzerFlow().getPlay(context));
            launched = true;
        }
    }

    ////////////// License check ////////////////

    public final void showPinRequiredDialog(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        alert.setTitle(title);
        alert.setMessage(message);
        // Because the dialog cannot be cancelled, it can only close through one of its two
        // buttons.
        alert.setCancelable(false);
        // The positive button is labelled Cancel and leaves the feature for home.
        alert.setPositiveButton(context.getText(R.string.common__cancel), (dialog, which) -> exitToHome(dialog, which));
        alert.setNeutralButton(context.getText(R.string.common__enter_pin), (dialog, which) -> openLicensePin(dialog, which));
        alert.create().show();
    }

    private void exitToHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        Hub.getInstance(context).goHome();
    }

    private void openLicensePin(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Builds a one-part play around LicensePinFragment with no transition and no back stack,
        // and attaches LicenseCompleteListener as its completion event. It then runs the play in
        // PlayerActivity.
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder
                .addPart(PartBuilder.Builder()
                        .fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen")
                        .title(getString(R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .transition(PagerTransition.None)
                        .backStack(false)
                        .build())
                .addEvent(LicenseCompleteListener.class)
                .build();
        PlayerActivity.run(context, playBuilder.build());
    }

    public final void checkPermissionsAndLaunch() {
        if (!PermissionHelper.hasRequiredPermissions(context, BatteryAnalyzerFeature.ID)) {
            // Request code 101 identifies this permission request.
            PermissionHelper.requestPermissions(this.getActivity(), getRequiredPermissions(), 101);
        } else {

            if (TextUtils.isEmpty(settingsAdapter.getImei())) {
                // Unlike the permission-result path, the capture scene is launched here without
                // backStack(false).
                getPlayer().nav().launch(DeviceIDCaptureScene.get().getPlay(context));
            } else {
                getPlayer().nav().backStack(false).launch(new BatteryAnalyzerFlow().getPlay(context));
            }
        }
    }

    /**
     * Builds the four permissions requested when the feature's required permissions are missing.
     */
    public final UserPermission[] getRequiredPermissions() {
        return UserPermission.builder()
                .add(UserPermission.STORAGE)
                .add(UserPermission.CONTACTS_WRITE)
                .add(UserPermission.CONTACTS)
                .add(UserPermission.PHONE)
                .build();
    }

    /**
     * These static accessors let LicenseCompleteListener read a given fragment's adapter and
     * button.
     */
    public static SettingsAdapter getSettingsAdapter(BatteryIntroFragment fragment) {
        return fragment.settingsAdapter;
    }

    public static Button getOkButton(BatteryIntroFragment fragment) {
        return fragment.okButton;
    }
}
