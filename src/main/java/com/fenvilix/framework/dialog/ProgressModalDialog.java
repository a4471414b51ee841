/*
 * Shows an indeterminate progress dialog that cannot be cancelled and displays a message; it is
 * added and removed through static methods on a FragmentManager. add stores the message in a
 * static field, then queues a new instance under a fixed tag. onCreateDialog reads that field
 * later, so each dialog shows the message from the most recent add before it was created. remove
 * flushes pending transactions, then dismisses every instance it finds. onStart tints the spinner
 * so it stands out against white.
 */
package com.fenvilix.framework.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;

import java.util.Objects;

public class ProgressModalDialog extends DialogFragment {
    private static final String DIALOGTAG = "PROGRESSMODALDIALOG";
    /**
     * Shared by all instances, so a later add overwrites the message of any dialog not yet
     * created.
     */
    private static String mDialogMessage = "";

    /**
     * Add the progress modal dialog to fragment manager
     *
     * @param msg             Message to display
     * @param fragmentManager The fragment manager
     */
    public static void add(String msg, FragmentManager fragmentManager) {
        // No check for an existing dialog, so each call adds another instance under the same tag.
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        mDialogMessage = msg;

        transaction.add(new ProgressModalDialog(), DIALOGTAG);
        // Only queued, not run at once; remove flushes the queue before it searches.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Remove the progress modal dialog from fragment manager
     *
     * @param fragmentManager The fragment manager
     */
    public static void remove(FragmentManager fragmentManager) {
        try {
            // Runs queued adds first, so a dialog added just before remove is found and dismissed.
            fragmentManager.executePendingTransactions();
            final ProgressModalDialog pd = (ProgressModalDialog) fragmentManager.findFragmentByTag(DIALOGTAG);

            if (pd != null) {
                pd.dismissAllowingStateLoss();
            }
            // findFragmentByTag returns just one match, and repeated adds can leave several
            // instances with the same tag, so each remaining one is dismissed here.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof ProgressModalDialog && fragment != pd) {
                    ((ProgressModalDialog) fragment).dismissAllowingStateLoss();
                }
            }
            // any failure while dismissing is ignored
        } catch (Exception ignored) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The retained instance keeps the dialog across configuration changes; onDestroyView
        // relies on this flag.
        setRetainInstance(true);
        return android.app.ProgressDialog.show(getActivity(), "", mDialogMessage, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches cannot close it; only remove does.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // keep a retained dialog from being dismissed when its view is destroyed
        final Dialog dialog = getDialog();

        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        int fillColor = requireContext().getResources().getColor(R.color.primary_color);

        if (FirebaseColor.isCustomisable(requireContext())) {
            fillColor = FirebaseColor.configValues.getPrimaryColor();
        }

        // The 4.5 threshold is inclusive: a ratio of exactly 4.5 still replaces the colour.
        double contrastRatio = FirebaseColor.calculateContrastRatio(fillColor, Color.WHITE);

        // With the isBlancco flag set, display progress dialog in text_grey color
        if (FirebaseColor.isBlancco && contrastRatio <= 4.5) {
            fillColor = requireContext().getResources().getColor(R.color.text_grey);
        }
        // For customisable feature so that progress bar is visible in white background, set it to black
        else if (contrastRatio <= 4.5) {
            fillColor = Color.BLACK;
        }

        final Dialog dialog = getDialog();
        // Throws NullPointerException if the fragment has no dialog.
        Objects.requireNonNull(dialog);
        final Window window = dialog.getWindow();

        if (window != null) {
            final ProgressBar progressBar = window.findViewById(android.R.id.progress);

            if (progressBar != null) {
                final Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();

                if (indeterminateDrawable != null) {
                    // SRC_IN keeps the drawable's shape and alpha but paints it in fillColor.
                    indeterminateDrawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        super.onStart();
    }
}
