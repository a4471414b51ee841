/*
 * Takes the user to the system battery-optimization screen and moves on to the start part once the
 * app is exempt. Each tap on the settings button first registers with DiagnosticsSDK, using the
 * IMEI from SettingsAdapter, and then opens settings under request code 1100. onActivityResult
 * acts only on that code with a cancelled result, and then checks whether the package now ignores
 * battery optimization. Selecting the fragment posts an instructions notification, and once
 * exemption is confirmed, notification id 10001 is cancelled before navigating.
 */
package jaltaria.battery;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.common.RegistrationListener;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Notifications;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerFlow;

public class BatteryOptimizationFragment extends PlayerBaseFragment implements RegistrationListener {

    /**
     * Passed unchanged as the key argument to DiagnosticsSDK.register on every settings tap.
     */
    public final String encodedKey = "YOUR_DIAGNOSTICS_SDK_KEY";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_battery_analyzer_settings, container, false);
        Button settingsButton = layout.findViewById(R.id.settings_button);
        // One adapter is created per inflated view and captured by the click lambda, so every tap
        // reuses it for the IMEI lookup.
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        settingsButton.setOnClickListener(v -> openBatterySettings(settingsAdapter, v));
        return layout;
    }

    private void openBatterySettings(SettingsAdapter settingsAdapter, View v) {
        DiagnosticsSDK diagnosticsSDK = DiagnosticsSDK.getInstance();
        String str = settingsAdapter.getImei();
        // Registration happens on every tap, before settings open, with a fixed transaction id
        // string and the server URL from resources.
        diagnosticsSDK.register(context, encodedKey, "HC_TransactionId", str, getResources().getString(R.string.common__server_url));

        Intent intent;
        // API 23 and later get the battery-optimization exemption list; older versions get the
        // general settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        // This request code must match the check in onActivityResult, or the return from settings
        // is ignored.
        startActivityForResult(intent, 1100);
    }

    @Override
    public void selected() {
        super.selected();
        // Posts the notification every time the fragment is selected, not just the first time.
        Notifications.createNotification(context,
                getString(R.string.health_checker__ba_optimization_instructions_title),
                getString(R.string.health_checker__ba_optimization_instructions));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final boolean isBatteryOptimizationIgnored(Context context) {
        String packageName = context.getPackageName();
        PowerManager pwMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        assert pwMgr != null;
        // Battery optimization does not exist before API 23 (M), so every package is exempt there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pwMgr.isIgnoringBatteryOptimizations(packageName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and non-cancelled results are ignored. If the app is still not
        // exempt, the user stays on this screen and can tap the button again.
        if (requestCode == 1100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                boolean status = isBatteryOptimizationIgnored(context);
                if (status) {
                    NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    assert notificationManager != null;
                    notificationManager.cancel(10001);
                    PlayBuilder paths = new PlayBuilder().play(new PlayBuilder().addPart(new BatteryAnalyzerFlow().getStartPart(context)).build());
                    // Uses backStack(false) on the navigator before launching the start part.
                    getPlayer().nav().backStack(false).launch(paths.build());
                }
            }
        }
    }
}
