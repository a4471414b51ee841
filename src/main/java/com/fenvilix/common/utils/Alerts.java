/*
 * Shows a modal error-style dialog tied to a player. alertDialog offers OK, which only dismisses,
 * and Cancel, which dismisses and calls player.nav().cancel(). alertOkOnlyDialog offers just OK,
 * which dismisses and cancels the player. Both return silently on a null activity, use the common
 * error text when the title is null, and colour the buttons only after the dialog is shown.
 */
package com.fenvilix.common.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.player.interfaces.IPlayer;

public class Alerts {

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Cancel handler for alertDialog: dismissing first closes the dialog before the player's
     * navigation is cancelled.
     */
    private static void dismissAndCancelPlayer(IPlayer player, DialogInterface dialog, int which) {
        dialog.dismiss();
        player.nav().cancel();
    }

    public static void alertDialog(Activity activity, IPlayer player, String title, String message) {

        if (activity == null) return;

        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // one of the buttons is always the way out.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(title != null ? title : activity.getText(R.string.common__error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getText(R.string.common__ok), Alerts::dismissDialog)
                .setNegativeButton(activity.getText(R.string.common__cancel), (d, which) -> dismissAndCancelPlayer(player, d, which))
                .create();

        dialog.show();
        // AlertDialog creates its button views during show(), so colouring the buttons has to come
        // after show().
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    public static void alertOkOnlyDialog(Activity activity, IPlayer player, String title, String message) {
        if (activity == null) return;

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(title != null ? title : activity.getText(R.string.common__error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getText(R.string.common__ok), (d, which) -> dismissAndCancelPlayerOkOnly(player, d, which))
                .create();

        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    /**
     * Same steps as dismissAndCancelPlayer; here it is bound to the only button, so every way of
     * closing this dialog cancels the player.
     */
    private static void dismissAndCancelPlayerOkOnly(IPlayer player, DialogInterface dialog, int which) {
        dialog.dismiss();
        player.nav().cancel();
    }
}
