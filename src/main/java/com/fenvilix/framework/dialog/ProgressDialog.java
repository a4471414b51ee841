package com.fenvilix.framework.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;

import java.util.Objects;

/**
 * Shows one retained, indeterminate platform progress dialog, tracked by the PROGRESS_DIALOG tag.
 */
public class ProgressDialog extends DialogFragment {
    static final String PROGRESS_DIALOG = "PROGRESS_DIALOG";

    /**
     * Add progress dialog to FragmentManager if not present
     *
     * @param fragmentManager The fragment manager of view
     */
    public static void add(FragmentManager fragmentManager) {
        final ProgressDialog pd = (ProgressDialog) fragmentManager.findFragmentByTag(PROGRESS_DIALOG);
        // Repeated calls while a dialog with this tag exists add nothing, so only one spinner is
        // shown.
        if (pd == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(new ProgressDialog(), ProgressDialog.PROGRESS_DIALOG);
            try {
                // Runs at once, so that the next add or remove finds the dialog by its tag.
                transaction.commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                // While the manager runs its own transactions (e.g. from a fragment's
                // onCreateView), the dialog can only be queued.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Remove progress dialog from FragmentManager if present
     *
     * @param fragmentManager The fragment manager of view
     */
    public static void remove(FragmentManager fragmentManager) {
        final ProgressDialog pd = (ProgressDialog) fragmentManager.findFragmentByTag(PROGRESS_DIALOG);
        if (pd != null) {
            // Dismissing with state loss allowed avoids an IllegalStateException when called after
            // the activity state is saved.
            pd.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment is retained across configuration changes; onDestroyView relies on this
        // flag.
        setRetainInstance(true);

        return android.app.ProgressDialog.show(getActivity(), "", getString(R.string.common__please_wait), true);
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

        // A fill whose contrast against white is 4.5 or less, such as a light primary color, would
        // hardly show on the dialog, so it is replaced below.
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
        // Throws NullPointerException if no dialog exists by onStart.
        Objects.requireNonNull(dialog);
        final Window window = dialog.getWindow();

        if (window != null) {
            final ProgressBar progressBar = window.findViewById(android.R.id.progress);

            if (progressBar != null) {
                final Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();

                if (indeterminateDrawable != null) {
                    // SRC_IN keeps the spinner's shape and paints its opaque pixels in fillColor.
                    indeterminateDrawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        // Tinting is done before super.onStart, which shows the dialog.
        super.onStart();
    }
}
