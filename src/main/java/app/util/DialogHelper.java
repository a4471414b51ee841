/*
 * Shows a non-cancelable error alert with one OK button and keeps it in a shared static slot so
 * other code can dismiss it. The slot is cleared when that same dialog is dismissed. For
 * lifecycle-aware activities, the dialog is also dismissed when the activity is destroyed.
 */
package app.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;

public class DialogHelper {
    public static AlertDialog currentDialog;

    public static void dismissDialog(){
        if (currentDialog != null && currentDialog.isShowing())
            currentDialog.dismiss();
    }

    /**
     * Despite their names, the title and message parameters are plain strings, and a null title
     * falls back to the common error text.
     */
    public static void showErrorDialog(Activity activity, String titleResId, String msgResId) {
        if (activity == null)
            return;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(titleResId != null ? titleResId : activity.getText(R.string.common__error))
                .setMessage(msgResId).setCancelable(false)
                .setPositiveButton(activity.getText(R.string.common__ok), null)
                .create();
        currentDialog = dialog;
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // The identity check stops a newer dialog that has since taken the slot from being
                // cleared.
                if (currentDialog == dialog)
                    currentDialog = null;
            }
        });
        // Without a lifecycle owner, nothing here dismisses the dialog when the activity goes
        // away.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        dialog.dismiss();
                        if (currentDialog == dialog)
                            currentDialog = null;
                    }
                }
            });
        }
        currentDialog.show();
        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }
}
