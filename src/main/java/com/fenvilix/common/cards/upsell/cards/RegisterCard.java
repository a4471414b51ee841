package com.fenvilix.common.cards.upsell.cards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.fenvilix.R;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;

/**
 * The prompt to register before using a feature that needs an account.
 */
public class RegisterCard {

    /**
     * Asks the user to register (argument CONFIG_FEATURE: the feature that asked); yes opens the
     * registration scene.
     */
    public static class RegistrationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getContext())
                    .setMessage(R.string.common__upsell_info)
                    .setPositiveButton(R.string.common__reg_dialog_positive_btn, (dialog, which) ->
                            PlayerActivity.run(getContext(), Hub.getInstance(getContext()).getScene("Registration", "POLICYVERIFY")))
                    .setNegativeButton(R.string.common__reg_dialog_negative_btn, (dialog, which) -> dialog.dismiss())
                    .create();
        }
    }
}
