/*
 * Shows and hides one non-cancelable spinner dialog under a fixed tag; add stores the message in a
 * static field that onCreateDialog reads later, so a second add before the dialog is built
 * overwrites the first message.
 */
package com.fenvilix.healthchecker.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressModalDialog  extends DialogFragment {

    private static String mDialogMessage = "";
    public static void add(String msg, FragmentManager fm){
        FragmentTransaction ft = fm.beginTransaction();
        mDialogMessage = msg;
        ft.add(new ProgressModalDialog(), "PROGRESSMODALDIALOG");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }
    public static void remove(FragmentManager fm){
        // Looks the dialog up by the same tag add used; when none is attached, nothing happens.
        DialogFragment pw = (ProgressModalDialog)fm.findFragmentByTag("PROGRESSMODALDIALOG");
        if( pw != null)
            pw.dismiss();;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstState){
        setRetainInstance(true);
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(mDialogMessage);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        return pd;
    }

    @Override
    public void onDestroyView(){
        Dialog dialog = getDialog();
        // A retained fragment's dialog is rebuilt on configuration change, so clearing its dismiss
        // message stops the old view's teardown from dismissing the fragment.
        if((dialog !=null) && getRetainInstance()){
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
