/*
 * Tells the user how to clear a device lock before a trade-in quote, choosing the text and the
 * settings screen from the LOCK_TYPE value in the player's scratch pad. PIN_LOCK gets instructions
 * to disable the PIN and a button to the security settings. Any other value gets Google sign-out
 * instructions and the sync settings screen.
 */
package jaltaria.tradein;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;

public class QuoteHelpFragment extends PlayerBaseFragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quote_help, container, false);

        TextView title = rootView.findViewById(R.id.title);
        TextView subTitle = rootView.findViewById(R.id.sub_title);

        // equals is called on the stored value, so LOCK_TYPE must be present in the scratch pad
        // when the view is created.
        if (getPlayer().getScratchPad().get("LOCK_TYPE").equals("PIN_LOCK")) {
            title.setText(getResources().getString(R.string.health_checker__disable_your_pin_lock));
            subTitle.setText(getResources().getString(R.string.health_checker__disable_your_pin_lock_details));
        } else {
            title.setText(getResources().getString(R.string.health_checker__sign_out_of_google));
            subTitle.setText(getResources().getString(R.string.health_checker__sign_out_of_google_details));
        }

        AppCompatButton settingsButton = (AppCompatButton) rootView.findViewById(R.id.settings_button);
        settingsButton.setOnClickListener((View v) -> onSettingsClicked(v));
        return rootView;
    }

    private void onSettingsClicked(View view) {
        // With the constant first, a missing LOCK_TYPE falls through to the sync settings branch.
        if ("PIN_LOCK".equals(getPlayer().getScratchPad().get("LOCK_TYPE"))) {
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } else {
            openSyncSettings();
        }
    }

    /**
     * The sign-out case leads to this system sync settings screen.
     */
    public final void openSyncSettings() {
        startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
    }
}
