/*
 * Covers the screen for five seconds with a dimmed, full-brightness overlay inflated from
 * home_button_wait_screen, running as a foreground service. onCreate inflates the view.
 * onStartCommand puts the service in the foreground with an ongoing notification, adds the overlay
 * and posts stopSelf after 5000 ms, and onDestroy removes the overlay. The overlay takes neither
 * focus nor touches, so input passes to whatever lies beneath it.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.fenvilix.healthchecker.R;

public class HomeButtonWaitService extends Service {
    private ViewGroup waitingView;
    private static final int NOTIFICATION_ID = 987654;

    /**
     * Picks the overlay window type by API level: application overlay from O, system overlay on
     * N_MR1, toast type below that. Any failure while adding, such as a missing overlay
     * permission, is caught and printed, leaving the service running without a visible overlay.
     */
    private void addWaitingView() {
        try {
            final int apiVersion = Build.VERSION.SDK_INT;
            int layoutParamsType;  // This changed in API 26

            if (apiVersion >= Build.VERSION_CODES.O)
                layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            else if (apiVersion == Build.VERSION_CODES.N_MR1)
                layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            else layoutParamsType = WindowManager.LayoutParams.TYPE_TOAST;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, layoutParamsType, WindowManager
                    .LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.CENTER;
            // Replaces the flags given to the constructor, adding dimming behind, no touch, layout
            // over the whole screen and full screen on top of not focusable.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams
                    .FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Forces maximum screen brightness while the overlay is shown.
            params.screenBrightness = 1.0f;

            // Add the waiting view
            WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);
            windowManager.addView(waitingView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        waitingView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.home_button_wait_screen, null);
    }

    @Override
    public void onDestroy() {
        removeWaitingView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service goes into the foreground before the overlay is added, with an ongoing
        // notification that alerts only once.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(getApplicationContext(), "Device Tests")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build());

        addWaitingView();

        // Stop the service after five seconds
        Handler handler = new Handler(Looper.myLooper());
        // onStartCommand runs on the main thread, so stopSelf is posted there; each start posts
        // its own stop, and onDestroy then removes the overlay.
        handler.postDelayed(this::stopSelf, 5000);

        // If the system recreates the service, onStartCommand runs again and re-adds the overlay.
        return START_STICKY;
    }

    /**
     * Removes the overlay synchronously when called from onDestroy; a failure, such as the view
     * never having been added, is caught and printed.
     */
    public void removeWaitingView() {
        try {
            WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(waitingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
