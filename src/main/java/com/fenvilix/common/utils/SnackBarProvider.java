/*
 * Shows Material Snackbars on a view or an activity's content, or sends a local broadcast with
 * action "snackbar-broadcast" and the message in the "text" extra, for a receiver elsewhere to
 * display. The delayed variant posts that broadcast to the main thread.
 */
package com.fenvilix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SnackBarProvider {

    //Handle delayed broadcast
    private static void broadcastDelayedSnackBar(Context context, String score) {
        broadcastSnackBar(context, score);
    }

    public static void broadcastSnackBar(Context context, String score) {
        Intent intent = new Intent("snackbar-broadcast");
        intent.putExtra("text", score);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastSnackBar(Context context, String score, long milliseconds) {
        // A Handler on the main looper sends the broadcast on the main thread after the delay,
        // whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(() -> broadcastDelayedSnackBar(context, score), milliseconds);
    }

    public static Snackbar createSnackBar(View rootView, String text, int duration) {
        // Returns null when the view is null or not attached to a parent, so callers must check
        // before calling show().
        if(rootView == null || rootView.getParent() == null)
            return null;

        Snackbar snackbar = Snackbar.make(rootView, text, duration);

        return snackbar;
    }

    public static void showSnackBar(Activity act, String text) {

        if(act == null)
            return;

        // android.R.id.content is the root of the activity's content views.
        View view = act.findViewById(android.R.id.content);

        showSnackBar(view, text);
    }

    public static void showSnackBar(View rootView, String msg) {

        if (rootView == null || rootView.getParent() == null) {
            return;
        }

        Snackbar snackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG);
        snackbar.show();

    }
}
