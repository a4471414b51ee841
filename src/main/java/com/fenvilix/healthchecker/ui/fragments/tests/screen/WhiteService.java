/*
 * Each start request posts a foreground notification and reads the Mirrored, ScreenBrightness and
 * Delay extras. It mirrors the overlay text if asked and adds the white layout as an overlay
 * window at the given brightness. 700 ms later the text is hidden and a local
 * WHITE_SERVICE_IS_READY broadcast tells listeners the plain white screen is up. The stop timer
 * then ends the service, and onDestroy removes the window; the layout is inflated once in onCreate
 * and reused across starts.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.ui.views.IMirrorTextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.Logger;

/**
 * Foreground service that covers the screen with a full-screen white overlay and stops itself
 * after the requested delay (FAILSAFE_DELAY by default).
 */
public class WhiteService extends Service {
    private static final int NOTIFICATION_ID = 987015;
    /**
     * Lifetime in milliseconds used when a start request carries no Delay extra.
     */
    public static final int FAILSAFE_DELAY = 10000;

    private ViewGroup whiteView;
    public IMirrorTextView textView;
    private int delaySafe = FAILSAFE_DELAY;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Inflated without a parent so it can be added directly as a window's root view.
        whiteView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.white_screen, null);


    }

    /**
     * Runs 700 ms after a start and hides the steady text so only white remains.
     */
    public void hideTextView(){
        textView = (IMirrorTextView) whiteView.findViewById(R.id.steadyText);
        textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        removeWhiteView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "Device Tests").setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true).setOnlyAlertOnce(true).build();

        // Promoted to foreground before any other work; the notification is ongoing while the
        // service runs.
        startForeground(NOTIFICATION_ID, notification);

        boolean mirrored = intent.getBooleanExtra("Mirrored", false);
        // Defaults to 1f, full brightness for this window.
        float brightness = intent.getFloatExtra("ScreenBrightness", 1f);
        delaySafe = intent.getIntExtra("Delay", FAILSAFE_DELAY);

        textView = (IMirrorTextView) whiteView.findViewById(R.id.steadyText);
        textView.setMirrored(mirrored);

        ViewGroup currentView = (ViewGroup) LayoutInflater.from(getBaseContext()).inflate(R.layout.white_screen, null);

        if (currentView.getWindowToken() == null) {
            addWhiteView(brightness);
        }

        //delay 700ms then hide the text view
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            hideTextView();

            Intent broadcast = new Intent("WHITE_SERVICE_IS_READY");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
        },700);

        // delaySafe ms after the latest start the service stops, and onDestroy removes the overlay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            stopSelf(startId);
        }, delaySafe);

        // The service is not recreated after being killed, so onStartCommand gets no null intent
        // from a restart.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    private void addWhiteView(float brightness) {

        // Window type by API level: application overlay on 26 and up, system overlay on 25, toast
        // below that.
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            type =  WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        } else {
            type =  WindowManager.LayoutParams.TYPE_TOAST;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,    // full screen
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.CENTER;
        // Replaces the constructor's flags. The window is fullscreen, laid out over the whole
        // screen, passes touches through and never takes focus.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // Ranges from 0 to 1 and applies only while this window is shown.
        params.screenBrightness = brightness;
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (manager != null) {
            try {
                // isShown is false for an unattached view, so a repeated start does not add the
                // same view a second time.
                if (!whiteView.isShown()) {
                    manager.addView(whiteView, params);
                }
            } catch (Exception e) {
                AnalyticsTracker.sendAnalyticsEvent(getApplicationContext(), HealthAnalyticsEvent.MIRROR_TEST_COULD_NOT_DISPLAY_WHITE_SCREEN, "");
                Logger.error("addWhiteView - " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * removeViewImmediate throws if the view is not attached, for example after a failed add; the
     * exception is caught.
     */
    public void removeWhiteView() {
        Log.d("Default", "removing white screen");

        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (manager != null) {
            try {
                manager.removeViewImmediate(whiteView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
