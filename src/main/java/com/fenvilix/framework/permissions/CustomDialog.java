/*
 * Wraps an AlertDialog that shows a message with a single neutral OK button. The dialog is created
 * lazily by the first setter call, so show() and dismiss() need one of setAction,
 * setActionTextColor, setButton, setMessage or setOnClickListener to run first.
 */
package com.fenvilix.framework.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fenvilix.R;

public class CustomDialog {
    private Activity activity;
    private String message;
    private AlertDialog dialog;

    public CustomDialog(Activity activity) {
        super();
        this.activity = activity;
    }

    public CustomDialog(Activity activity, String message) {
        this.message = message;
        this.activity = activity;
    }

    public static CustomDialog CustomDialog(Activity activity, View parent, String message) {
        return new CustomDialog(activity, message);
    }

    /**
     * Creates the dialog only once; later calls return early, so settings made earlier are kept.
     * The default OK button just dismisses the dialog.
     */
    private void initDialog() {
        if (dialog != null) {
            return;
        }
        Context context = activity.getApplicationContext();
        dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme).create();

        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.common__ok_upper), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public android.view.View getView() {
        // mock function
        return null;
    }

    public void setAction(CharSequence text, DialogInterface.OnClickListener listener) {
        initDialog();
        Context context = activity.getApplicationContext();
        // Replaces the neutral button, so the given listener takes over from the default dismiss
        // handler, while the label stays the OK string.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.common__ok_upper), listener);
    }

    public void setActionTextColor(int color) {
        initDialog();
    }


    public void setButton(int type, CharSequence text, DialogInterface.OnClickListener listener) {
        initDialog();
        dialog.setButton(type, text, listener);
    }

    public void setMessage(String msg) {
        initDialog();
        // The field is updated as well, so it matches the text the dialog shows.
        this.message = msg;
        dialog.setMessage(msg);
    }

    public void setOnClickListener(final DialogInterface.OnClickListener listener) {
        initDialog();
        Context context = activity.getApplicationContext();
        // Same replacement of the neutral OK button as in setAction, with the listener handling
        // the tap.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.common__ok_upper), listener);
    }

    public void show() {
        dialog.show();
    }
}
