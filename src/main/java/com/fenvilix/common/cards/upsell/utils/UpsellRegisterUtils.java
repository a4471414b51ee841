/*
 * Decides, for a card's feature, whether to show a registration dialog or an upsell dialog, and
 * shows it on the card's activity. launchRegOrUpsell reads the registered flag and the feature
 * state from the hub settings. Unregistered users get the RegisterCard registration fragment, with
 * the feature passed as an argument. Registered users get UpsellDialogFragment, but only when the
 * feature is AVAILABLE. The upsell fragment reads SettingsAdapter when it is created: if sign-up
 * may be offered, its positive button starts a registration scene in the player; otherwise the
 * message becomes an info text and the single button just closes the dialog.
 */
package com.fenvilix.common.cards.upsell.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvilix.R;
import com.fenvilix.common.cards.upsell.UpsellCards;
import com.fenvilix.common.cards.upsell.cards.RegisterCard;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;

/**
 * Utilities to launch the registration or upsell dialog for a feature
 */
public class UpsellRegisterUtils
{
    /**
     * These are scene names looked up under "Registration"; the phone variant is chosen only when
     * settings use the phone as the auth code.
     */
    public static final String REGISTRATION_FLOW_PHONEVERIFY = "PHONEVERIFY";
    public static final String REGISTRATION_FLOW_POLICYVERIFY = "POLICYVERIFY";


    /**
     * Shows the upsell dialog through the activity's support fragment manager under a fixed tag.
     */
    private static void showUpsellDialog(AppCompatActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();

        UpsellDialogFragment editNameDialog = new UpsellDialogFragment();
        editNameDialog.show(fm, "com.inhance.core.UpsellDialog");
    }


    /**
     * The buttons and message depend on sign-up settings read at creation time, so the content is
     * not refreshed if those settings change while the dialog is open.
     */
    public static class UpsellDialogFragment extends DialogFragment
    {

        @Override
        public Dialog onCreateDialog(Bundle savedInst)
        {
            // Keeps the fragment instance across activity re-creation, such as rotation, instead
            // of rebuilding it.
            this.setRetainInstance(true);

            // Inflated without a parent because the AlertDialog supplies the container for the
            // view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.upsell_alertdialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);

            SettingsAdapter settingsAdapter = new SettingsAdapter(getContext());
            // The register path is chosen when sign-up is allowed or when the auth field is not
            // hidden; for example, sign-up disabled with a visible auth field still gives true.
            Boolean showRegister = settingsAdapter.isSignUpAllowed() || !settingsAdapter.hideAuthField();

            if (showRegister)
            {
                builder.setPositiveButton(getContext().getString(R.string.common__reg_dialog_positive_btn), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // The default holds the same value as REGISTRATION_FLOW_POLICYVERIFY.
                        String registrationScene = "POLICYVERIFY";

                        // Select which player scene to use for the sign up flow
                        if (Hub.getSettings(getContext()).usePhoneAsAuthCode())
                            registrationScene = REGISTRATION_FLOW_PHONEVERIFY;

                        // Fetches the chosen scene from the hub's "Registration" group and hands
                        // it to the player activity.
                        Play play = Hub.getInstance(getContext()).getScene("Registration", registrationScene);

                        PlayerActivity.run(getContext(), play);
                    }
                });

                builder.setNegativeButton(getContext().getString(R.string.common__reg_dialog_negative_btn), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Records the "Not now" press before closing, so declined upsells show up
                        // in analytics.
                        AnalyticsTracker.sendAnalyticsEvent(getContext(), AnalyticsTracker.EventAction.BUTTON_PRESS, "Not now clicked on Upsell dialog");
                        dialogInterface.dismiss();
                    }
                });
            }
            else
            {
                // Info-only branch: replaces the message only if the layout has that view; the
                // null check lets layouts without it still show.
                TextView textView = (TextView)view.findViewById(R.id.message_text);
                if (textView != null)
                    textView.setText(R.string.common__upsell_info);

                // The single button reuses the positive label but does nothing except dismiss.
                builder.setPositiveButton(getContext().getString(R.string.common__reg_dialog_positive_btn),new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                });
            }

            return builder.create();
        }
    }


    /**
     * The feature is stored as a Serializable under "CONFIG_FEATURE" in the fragment's arguments.
     */
    private static void showRegistrationDialog(AppCompatActivity activity, ConfigFeature feature)
    {
        FragmentManager fm = activity.getSupportFragmentManager();

        RegisterCard.RegistrationDialogFragment editNameDialog = new RegisterCard.RegistrationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CONFIG_FEATURE", feature);
        editNameDialog.setArguments(bundle);
        editNameDialog.show(fm, "com.inhance.core.RegisterDialog");
    }


    /**
     * Returns true only when a dialog was shown. For example, a registered user whose feature is
     * not AVAILABLE gets false and no dialog. The parent's context must be an AppCompatActivity,
     * or the casts below throw ClassCastException.
     */
    public static boolean launchRegOrUpsell(Card parentCard, ConfigFeature feature)
    {
        // Without a parent there is no context to show a dialog from.
        if (parentCard.getParent() == null)
            return false;

        Context context = parentCard.getParent().getContext();
        ISettings settings = Hub.getSettings(context);

        if (!settings.getRegistered())
        {
            // An unregistered user is offered registration when the feature is available or when
            // it needs an account.
            if (settings.getFeatureState(feature) == ConfigFeatureState.AVAILABLE || UpsellCards.featureNeedsAccount(context, feature))
            {
                showRegistrationDialog((AppCompatActivity)context, feature);
                return true;
            }
        }
        else if (settings.getFeatureState(feature) == ConfigFeatureState.AVAILABLE)
        {
            // A registered user with an available feature gets the upsell dialog instead of
            // registration.
            showUpsellDialog((AppCompatActivity)context);
            return true;
        }

        return false;
    }
}
