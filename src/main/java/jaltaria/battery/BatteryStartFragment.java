/*
 * Entry screen for a battery analysis run. On view creation it writes a session count of 3 to
 * preferences and formats the subtitle with the stored difference threshold and that count.
 * Tapping Start first checks that the battery level lies strictly between 10 and 95 percent. If it
 * does not, an alert appears whose OK clears the isReadingStarted flag and cancels the player's
 * navigation. If the level is in range and the foreground service is already running, the flow
 * goes to the charge status part. Otherwise a please-wait dialog is shown and fuel gauge details
 * are requested from BatteryInfo.
 */
package jaltaria.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.diagnosticssdk.common.BatteryInfo;
import com.diagnosticssdk.common.FuelGuageListner;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerFlow;

import androidx.appcompat.app.AlertDialog;

import settings.PreferenceStore;

public class BatteryStartFragment extends PlayerBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session count is reset to 3 each time the view is built. The subtitle reads it back,
        // and the summary screen uses it later to work out how many readings are done.
        PreferenceStore.saveInt(context, "session_count", 3);


        View layout = inflater.inflate(R.layout.fragment_battery_analyzer_start, container, false);
        TextView subTitle = layout.findViewById(R.id.subtitle_text_view);
        String string = String.format(getString(R.string.health_checker__ba_charge_your_device_subtitle),
                PreferenceStore.getInt(context, "difference_threshold"), PreferenceStore.getInt(context, "session_count"));
        subTitle.setText(string);

        Button startButton = layout.findViewById(R.id.start_button);
        startButton.setOnClickListener(this::onStartClicked);
        return layout;
    }

    @Override
    public void selected() {
        super.selected();
    }

    private void onStartClicked(View view) {
        try{
            // The charge level is checked before anything touches the foreground service, so an
            // out-of-range level only shows the alert.
            boolean isChargingWithInRange = isChargeInRange();
            if(isChargingWithInRange) {
                boolean isFGServiceRunning = BatteryInfo.getInstance().isFGServiceRunning(context);
                if(!isFGServiceRunning) {
                    // A service that is already running means a reading is under way, so that case
                    // skips the fuel gauge request and goes straight to the charge status part.
                    showFuelGaugeDetail();
                }else{
                    PlayBuilder paths = new PlayBuilder().play(new PlayBuilder().addPart(new BatteryAnalyzerFlow().getChargeStatusPart(context)).build());
                    getPlayer().nav().launch(paths.build());
                }
            } else {
                showChargeAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showFuelGaugeDetail() {
        try {
            // The progress dialog is added before the request is made, so it is already on screen
            // while the fuel gauge details are fetched.
            ProgressModalDialog.add(context.getResources().getString(R.string.common__please_wait), requireActivity().getSupportFragmentManager());
            BatteryInfo.getInstance().getFuelGuageDetail(context, new FuelGuageListner() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public final boolean isChargeInRange() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage from 0 to 100.
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Both bounds are exclusive: 10 and 95 fail, while 11 and 94 pass.
        return batLevel > 10 && batLevel < 95;
    }

    public final void showChargeAlert() {
        // The dialog has an empty title and cannot be cancelled, so the OK button is the only way
        // out and always leads to onCancelClicked.
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), com.fenvilix.R.style.AppCompatAlertDialogStyle)
                .setTitle("")
                .setMessage(getString(R.string.battery_analyzer_start_alert_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.common__ok), this::onCancelClicked)
                .create();
        alertDialog.show();
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        // Clears the started flag, closes the dialog, then cancels the player's navigation,
        // leaving the analyzer flow.
        PreferenceStore.putBoolean(context, "isReadingStarted", false);
        dialog.dismiss();
        getPlayer().nav().cancel();
    }

}
