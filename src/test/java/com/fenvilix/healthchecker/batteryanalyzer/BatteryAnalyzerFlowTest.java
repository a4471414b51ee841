package com.fenvilix.healthchecker.batteryanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import backend.BackendServer;

import com.diagnosticssdk.common.BatteryInfo;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.feature.BatteryAnalyzerFeature;

import jaltaria.battery.BatteryChargeStatusFragment;
import jaltaria.battery.BatteryIntroFragment;
import jaltaria.battery.BatteryOptimizationFragment;
import jaltaria.battery.BatteryStartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The battery analyser as its feature launches it, for a device that kept its tag code, licence PIN
 * and the config enabling the analyser: the PIN is re-checked and the licence stand-in refuses it.
 * Without the permissions the intro then asks for a valid PIN; with them and a captured IMEI the
 * analyser asks for the battery optimisation exemption and, once the app is exempt, to charge.
 * The measurement itself belongs to the vendor diagnostics SDK, which the optimisation screen
 * registers with its licence key; its stand-in refuses that licence, so no gauge service starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryAnalyzerFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static PlayerActivity launchedPlayer(Application app) throws InterruptedException {
        Intent started = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        return Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
    }

    private static PlayerActivity launch(Application app, BackendServer backend) throws InterruptedException {
        assertFalse(new BatteryAnalyzerFeature(app).launch());
        PlayerActivity player = launchedPlayer(app);
        assertTrue(backend.requests().toString(), backend.requests().stream()
                .anyMatch(r -> r.startsWith("GET /api/v5/subscription/pin/ABCD1234EFGH5678/verify")));
        assertFalse(new SettingsAdapter(app).isLicenceKeyValid());
        return player;
    }

    private static Application device(String imei) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", imei).putString("licensePin", "ABCD1234EFGH5678")
                .putInt("BatteryAnalyzer.state", 2).commit();
        return app;
    }

    @Test
    public void withoutPermissionsTheIntroAsksForAValidPin() throws Exception {
        Application app = device("");
        PlayerActivity player = launch(app, backend);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryIntroFragment);
        assertFalse(player.findViewById(R.id.ok_button).isEnabled());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fault_check__pin_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void refusedLicenceThenOptimisationExemptionLeadsToCharging() throws Exception {
        Application app = device("356938035643809");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        PlayerActivity player = launch(app, backend);
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryOptimizationFragment);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.health_checker__ba_optimization_instructions_title),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        player.findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, settings.getAction());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(player).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryStartFragment);
        TextView subtitle = player.findViewById(R.id.subtitle_text_view);
        // the intro stores the charge threshold only once the licence is valid: none is stored
        assertEquals(String.format(app.getString(R.string.health_checker__ba_charge_your_device_subtitle), 1, 3),
                subtitle.getText().toString());

        // a full battery cannot start a charge measurement: the alert's OK cancels the start play
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100);
        player.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.battery_analyzer_start_alert_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryOptimizationFragment);
    }

    @Test
    public void chargeInRangeAsksTheVendorsUnlicensedGaugeAndWaits() throws Exception {
        Application app = device("356938035643809");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        PlayerActivity player = launch(app, backend);
        // the settings button registers the vendor SDK with its key before the exemption is checked
        player.findViewById(R.id.settings_button).performClick();
        shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        player.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the unregistered vendor SDK starts no gauge service: the start screen waits under the dialog
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals(app.getString(R.string.common__please_wait), shadowOf(wait).getMessage().toString());
        assertFalse(BatteryInfo.getInstance().isFGServiceRunning(app));
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryStartFragment);
    }

    @Test
    public void aReadingUnderWayOpensItsChargeCyclesAndStoppingItReturnsToTheStart() throws Exception {
        Application app = device("356938035643809");
        // the charge status screen marked the reading started on an earlier run
        app.getSharedPreferences("BatteryAnalyzerPrefs", 0).edit().putBoolean("isReadingStarted", true).commit();
        PlayerActivity player = launch(app, backend);
        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryChargeStatusFragment);

        player.findViewById(R.id.stop_monitoring_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.health_checker__ba_stop_monitoring_error),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(player.getCurrentFragment()), player.getCurrentFragment() instanceof BatteryStartFragment);
        assertFalse(app.getSharedPreferences("BatteryAnalyzerPrefs", 0).getBoolean("isReadingStarted", true));
    }
}
